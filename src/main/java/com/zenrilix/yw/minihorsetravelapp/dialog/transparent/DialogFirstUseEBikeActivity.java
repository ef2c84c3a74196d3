/*
 * Shows a four-page swipeable guide with four checkbox page indicators and a close icon. onCreate
 * runs initView before initData, because the adapter and the page listener need the page list and
 * the views that initView finds. Each page change updates the indicators. Reaching the last page
 * reveals the close icon, which finishes the activity with a slide-out-to-the-right exit.
 */
package com.zenrilix.yw.minihorsetravelapp.dialog.transparent;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.adapter.NewUserInstrucAdapter;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.dialog.AutofitViewPager;

import java.util.ArrayList;

/**
 * 第一次使用电单车的引导弹窗
 */
public class DialogFirstUseEBikeActivity extends Activity {
    public View view;
    private AutofitViewPager vp_use_instruct;
    private CheckBox cb_user_ins1, cb_user_ins2, cb_user_ins3, cb_user_ins4;
    private ArrayList<View> views;
    private NewUserInstrucAdapter adapter;
    private ImageView img_user_ins_close;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_use_ebike);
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
                // The last index is 3 for the four pages. The icon is only ever made visible,
                // never hidden again, so it stays after the user swipes back.
                if(position==views.size()-1) {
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
     * 切换页面指示器
     */
    private void changeIndicat(int position) {
        // Positions 0 to 2 check boxes 1 to 3, and every other position, including 3, checks box
        // 4, so exactly one box is checked after each call. Before the first page change, the
        // indicators keep the states set in the layout.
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
        vp_use_instruct = (AutofitViewPager) findViewById(R.id.vp_use_instruct);
        cb_user_ins1 = (CheckBox) findViewById(R.id.cb_user_ins1);
        cb_user_ins2 = (CheckBox) findViewById(R.id.cb_user_ins2);
        cb_user_ins3 = (CheckBox) findViewById(R.id.cb_user_ins3);
        cb_user_ins4 = (CheckBox) findViewById(R.id.cb_user_ins4);
        img_user_ins_close = (ImageView) findViewById(R.id.img_user_ins_close);
        img_user_ins_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // overridePendingTransition must follow finish(). The 0 gives the screen
                // underneath no enter animation, and this screen slides out to the right.
                finish();
                overridePendingTransition(0, R.anim.slide_out_right);
            }
        });

        views = new ArrayList<>();
        // Pages appear in the order they are added below, not in variable-number order: layout 00
        // first, then 01, 03 and 02.
        View view1 = LayoutInflater.from(MyApp.appContext).inflate(R.layout.layout_user_guide_view01, null);
        View view2 = LayoutInflater.from(MyApp.appContext).inflate(R.layout.layout_user_guide_view03, null);
        View view3 = LayoutInflater.from(MyApp.appContext).inflate(R.layout.layout_user_guide_view02, null);
        View view4 = LayoutInflater.from(MyApp.appContext).inflate(R.layout.layout_user_guide_view00, null);

        views.add(view4);
        views.add(view1);
        views.add(view2);
        views.add(view3);

    }
}
