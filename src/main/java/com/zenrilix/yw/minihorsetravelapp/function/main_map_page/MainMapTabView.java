/*
 * Two-tab switch, vehicles and points, that slides an indicator image between the tabs and tells
 * the registered UseEBikeFragment which kind to show. Child views are looked up in
 * onFinishInflate, so the view must be inflated from a layout containing those ids. A fragment
 * must be registered through registerUseEBikeFragment before the first tab click, because the
 * click handler calls it directly. currentType holds 0 for vehicles and 1 for points.
 */
package com.zenrilix.yw.minihorsetravelapp.function.main_map_page;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.new_main_page.RegisterUseEBikeFragmentInterface;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.new_main_page.UseEBikeFragment;
import com.zenrilix.yw.minihorsetravelapp.utils.NoDoubleClickListener;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

/**
 * desc   : 车辆和网点切换视图
 */
public class MainMapTabView extends LinearLayout implements RegisterUseEBikeFragmentInterface {


    private ImageView img_main_page_tab_move;
    private FrameLayout main_page_tab_bike;
    private FrameLayout main_page_tab_park_point;
    private TextView tv_main_page_tab_bike;
    private TextView tv_main_page_tab_park_point;
    private boolean currentIsEBike = true;
    //类型，0是车，1是网点
    private int currentType = 0;

    private UseEBikeFragment useEBikeFragment;

    public MainMapTabView(Context context) {
        super(context);
    }

    public MainMapTabView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MainMapTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MainMapTabView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 切换要用的控件初始化
     */
    private void initView() {
        img_main_page_tab_move = findViewById(R.id.img_main_page_tab_move);
        main_page_tab_bike = findViewById(R.id.main_page_tab_bike);
        main_page_tab_park_point = findViewById(R.id.main_page_tab_park_point);
        tv_main_page_tab_bike = findViewById(R.id.tv_main_page_tab_bike);
        tv_main_page_tab_park_point = findViewById(R.id.tv_main_page_tab_park_point);
        // Both tabs share one listener, which tells them apart by view id.
        main_page_tab_bike.setOnClickListener(noDoubleClickListener);
        main_page_tab_park_point.setOnClickListener(noDoubleClickListener);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // initView runs here because findViewById can only find the children once inflation has
        // added them.
        initView();
    }

    /**
     * 车辆和网点标签的点击切换
     */
    public NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.main_page_tab_bike:
                    // The chosen tab is disabled so a second click on it does nothing, and the
                    // other tab is enabled again.
                    main_page_tab_bike.setEnabled(false);
                    main_page_tab_park_point.setEnabled(true);
                    // The indicator moves from one full image height back to 0, with 120 as the
                    // last argument; the park-point branch runs the same move in reverse.
                    Utils.moveVertical(img_main_page_tab_move, img_main_page_tab_move.getHeight(), 0, 120);
                    //之前是点击网点按钮
                    currentType = 0;
                    // The fragment receives 0 from this branch and 1 from the park-point branch.
                    useEBikeFragment.showBicycleOrParkPoint(currentType);
                    //tab字体颜色
                    tv_main_page_tab_bike.setTextColor(Color.parseColor("#000000"));
                    tv_main_page_tab_park_point.setTextColor(Color.parseColor("#b8b8bc"));
                    break;
                case R.id.main_page_tab_park_point:
                    main_page_tab_bike.setEnabled(true);
                    main_page_tab_park_point.setEnabled(false);
                    //执行动画，使用 y值，每次需要位移距离为 整个动画控件高度，因为只有两个，瞬时动为 1被选中，0不被选中
                    Utils.moveVertical(img_main_page_tab_move, 0, img_main_page_tab_move.getHeight(), 120);
                    currentType = 1;
                    useEBikeFragment.showBicycleOrParkPoint(currentType);
                    tv_main_page_tab_park_point.setTextColor(Color.parseColor("#000000"));
                    tv_main_page_tab_bike.setTextColor(Color.parseColor("#b8b8bc"));
                    break;
            }
        }
    };

    @Override
    public void registerUseEBikeFragment(UseEBikeFragment fragment) {
        // Must be called before any tab click; the same method on MainMapTitleView takes the same
        // fragment.
        this.useEBikeFragment = fragment;
    }

}
