/*
 * Full-screen new-user guide: a pager of four inflated instruction pages, four check boxes used as
 * page indicators, and a close image. The constructor runs initView, which builds the views list,
 * before initData, which hands that list to NewUserInstrucAdapter and listens for page changes;
 * reversing that order would pass a null list. Selecting the last page makes the close image
 * visible, and nothing here hides it again. showSystem passes the root view to SystemBarHelper.
 */
package com.zenrilix.yw.minihorsetravelapp.dialog;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.adapter.NewUserInstrucAdapter;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;

import common.ui.system.bar.helper.SystemBarHelper;
import common.widget.popup.base.BasePopupWindow;

import java.util.ArrayList;

public class PwNewUserInstruct extends BasePopupWindow {

    /**
     * Pages in pager order; the order they are added, not the layout names, decides which page
     * comes first.
     */
    private ArrayList<View> views;
    private AutofitViewPager vp_use_instruct;
    private CheckBox cb_user_ins1;
    private CheckBox cb_user_ins2;
    private CheckBox cb_user_ins3;
    private CheckBox cb_user_ins4;
    private ImageView img_user_ins_close;
    private NewUserInstrucAdapter adapter;
    /**
     * Root content view, kept as a field for showSystem.
     */
    public View view;

    public PwNewUserInstruct() {
        super();
        initView();
        initData();
    }


    private void initData() {
        adapter = new NewUserInstrucAdapter(views);
        vp_use_instruct.setAdapter(adapter);
        vp_use_instruct.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With four pages views.size() - 1 is 3, so only the last page makes the close
                // image visible.
                if (position == views.size() - 1) {
                    img_user_ins_close.setVisibility(View.VISIBLE);
                }
                changeIndicat(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Checks exactly one box per position: 0, 1 and 2 map to the first three boxes, and any other
     * position, such as 3, checks the fourth.
     */
    private void changeIndicat(int position) {
        if (position == 0) {
            cb_user_ins1.setChecked(true);
            cb_user_ins2.setChecked(false);
            cb_user_ins3.setChecked(false);
            cb_user_ins4.setChecked(false);
        } else if (position == 1) {
            cb_user_ins1.setChecked(false);
            cb_user_ins2.setChecked(true);
            cb_user_ins3.setChecked(false);
            cb_user_ins4.setChecked(false);
        } else if (position == 2) {
            cb_user_ins1.setChecked(false);
            cb_user_ins2.setChecked(false);
            cb_user_ins3.setChecked(true);
            cb_user_ins4.setChecked(false);
        } else {
            cb_user_ins1.setChecked(false);
            cb_user_ins2.setChecked(false);
            cb_user_ins3.setChecked(false);
            cb_user_ins4.setChecked(true);
        }
    }

    private void initView() {
        view = View.inflate(MyApp.appContext,R.layout.pw_new_user_instruct,null);
        setContentView(view);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        vp_use_instruct = (AutofitViewPager) view.findViewById(R.id.vp_use_instruct);
        cb_user_ins1 = (CheckBox) view.findViewById(R.id.cb_user_ins1);
        cb_user_ins2 = (CheckBox) view.findViewById(R.id.cb_user_ins2);
        cb_user_ins3 = (CheckBox) view.findViewById(R.id.cb_user_ins3);
        cb_user_ins4 = (CheckBox) view.findViewById(R.id.cb_user_ins4);
        img_user_ins_close = (ImageView) view.findViewById(R.id.img_user_ins_close);
        img_user_ins_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        views = new ArrayList<View>();
        View view1 = LayoutInflater.from(MyApp.appContext).inflate(R.layout.user_instruct_1, null);
        View view2 = LayoutInflater.from(MyApp.appContext).inflate(R.layout.user_instruct_2, null);
        View view3 = LayoutInflater.from(MyApp.appContext).inflate(R.layout.user_instruct_3, null);
        View view4 = LayoutInflater.from(MyApp.appContext).inflate(R.layout.user_instruct_4, null);
        // user_instruct_4 is added first, so it is page 0, and user_instruct_3 is the last page,
        // the one that makes the close image visible.
        views.add(view4);
        views.add(view1);
        views.add(view2);
        views.add(view3);
    }

    /**
     * Shows the system bars for the root view; view is set in initView, so this works only after
     * construction.
     */
    public void showSystem() {
        new SystemBarHelper().show(view);
    }

}
