/*
 * Shows a two-page usage guide in a ViewPager, with two check boxes as page indicators. initView
 * inflates both page layouts into views and must run before initData, which gives that list to
 * NewUserInstrucAdapter and keeps the indicators in step through a page change listener. The back
 * button finishes the activity, and the activity is registered with ActivityManager in onCreate
 * and removed in onDestroy.
 */
package com.zenrilix.yw.minihorsetravelapp.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.adapter.NewUserInstrucAdapter;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.utils.ActivityManager;

import java.util.ArrayList;

/**
 * 使用说明界面
 *
 */

public class ActivityUseInstruction extends AppCompatActivity {

    public ViewPager mViewPager;
    public CheckBox mIndicatorOne;
    public CheckBox mIndicatorTwo;
    public NewUserInstrucAdapter adapter;
    public ImageView backButton;

    /**
     * Filled by initView with the two page views in display order; the adapter is built from this
     * list.
     */
    public ArrayList<View> views;

    /**
     * Position 0 checks the first box and any other position checks the second. With two pages
     * each has its own indicator, and a third page would share the second.
     */
    public final void updateIndicators(int position) {
        switch (position) {
            case 0:
                mIndicatorOne.setChecked(true);
                mIndicatorTwo.setChecked(false);
                break;

            default:
                mIndicatorOne.setChecked(false);
                mIndicatorTwo.setChecked(true);
                break;
        }
    }


    public final void initData(){
        adapter = new NewUserInstrucAdapter(views);
        mViewPager.setAdapter(adapter);
        // The listener only reports page changes, so until the first swipe the check boxes keep
        // the state the layout gives them.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateIndicators(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    public final void initView() {
        mViewPager = (ViewPager) findViewById(R.id.activity_newuser_instruction_viewpager);
        mIndicatorOne = (CheckBox) findViewById(R.id.activity_newuser_instruction_indicator1);
        mIndicatorTwo = (CheckBox) findViewById(R.id.activity_newuser_instruction_indicator2);
        backButton = (ImageView) findViewById(R.id.activity_newuser_instruction_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUseInstruction.this.finish();
            }
        });
        views = new ArrayList<View>();
        // Inflated with the application context and no parent, so the pages get their layout
        // params from the ViewPager when the adapter adds them.
        View view1 = LayoutInflater.from(MyApp.appContext).inflate(R.layout.fragment_newuser_guide_step2, null);
        View view2 = LayoutInflater.from(MyApp.appContext).inflate(R.layout.fragment_newuser_guide_step4,null);
        views.add(view1);
        views.add(view2);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_instruction);
        ActivityManager.getActivityManager().addActivity(this);
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityManager.getActivityManager().removeActivity(this);
    }
}
