/*
 * Shows a status strip at the top of the main map that tells a logged-out or unverified user what
 * to do next, or, for a verified user who is not riding, a promotion banner with a round picture
 * and titles. The view is inflated from XML, binds its children in onFinishInflate, and must
 * receive the owning UseEBikeFragment through registerUseEBikeFragment before it loads the banner
 * picture or handles a click. Banner data is pushed in with refreshTopActivitiesViewBean, but it
 * only appears after a later call to initTopInstruction. A tap on the status strip goes to the
 * fragment, and a tap on the banner opens the activity page for the stored URL.
 */
package com.zenrilix.yw.minihorsetravelapp.function.main_map_page;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.activity.ActivityUseCarTop;
import com.zenrilix.yw.minihorsetravelapp.adapter.CircleTransform;
import com.zenrilix.yw.minihorsetravelapp.bean.TopActivitiesViewBean;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.new_main_page.RegisterUseEBikeFragmentInterface;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.new_main_page.UseEBikeFragment;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.user_ebike_info.UserManager;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.UsingCarCacheUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

public class MainMapTopStatusAndActivityView extends RelativeLayout implements RegisterUseEBikeFragmentInterface,View.OnClickListener{

    private LinearLayout ll_top_account_status;
    private LinearLayout ll_top_activity;
    private TextView tv_use_instruction;
    private TextView tv_use_instruction_operate;
    private ImageView img_top_activity;
    private TextView tv_top_activity;
    private TextView tv_top_activity_highlight;
    /**
     * Latest banner data handed in by refreshTopActivitiesViewBean; only initTopInstruction reads
     * it, and null means no banner.
     */
    private TopActivitiesViewBean topActivitiesViewBean;
    /**
     * Supplies the Activity used as the Picasso context and to start screens, so it has to be
     * registered before initTopInstruction reaches the banner branch or before any click.
     */
    private UseEBikeFragment useEBikeFragment;
    /**
     * Taken from the banner data each time the banner is shown and kept until the next one; it
     * stays null until a banner has been shown once, which is why onClick checks it.
     */
    private String activityUrl;
    public MainMapTopStatusAndActivityView(Context context) {
        super(context);
    }

    public MainMapTopStatusAndActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainMapTopStatusAndActivityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MainMapTopStatusAndActivityView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * init view
     */
    private void initView(){
        // These ids must be in the inflated layout; the lookup runs from onFinishInflate because
        // the children exist only after inflation.
        ll_top_account_status = (LinearLayout) findViewById(R.id.ll_top_account_status);
        ll_top_activity = (LinearLayout) findViewById(R.id.ll_top_activity);
        tv_use_instruction = (TextView) findViewById(R.id.tv_use_instruction);
        tv_use_instruction_operate = (TextView) findViewById(R.id.tv_use_instruction_operate);
        img_top_activity = (ImageView) findViewById(R.id.img_top_activity);
        tv_top_activity = (TextView) findViewById(R.id.tv_top_activity);
        tv_top_activity_highlight = (TextView) findViewById(R.id.tv_top_activity_highlight);
        ll_top_account_status.setOnClickListener(this);
        ll_top_activity.setOnClickListener(this);

    }

    /**
     * 隐藏使用单车,顶部视图
     */
    public void hideViewUsingEBike(){
        // Only the banner is hidden, not the account strip; INVISIBLE still keeps the banner's
        // layout space.
        ll_top_activity.setVisibility(View.INVISIBLE);
    }

    /**
     * 刷新顶部活动数据
     * @param topActivitiesViewBean
     */
    public void refreshTopActivitiesViewBean(TopActivitiesViewBean topActivitiesViewBean){
        // Only stores the data; nothing on screen changes until initTopInstruction runs.
        this.topActivitiesViewBean = topActivitiesViewBean;
    }

    /**
     * 当无使用订单的时候,才刷新顶部
     */
    public void initTopInstruction(){

        // The banner is hidden first, so every early return below leaves it hidden; only the
        // full-data path at the end shows it again.
        if(ll_top_activity.getVisibility()==View.VISIBLE){
            ll_top_activity.setVisibility(View.INVISIBLE);
        }

        // Login is checked before verification, so a user who is neither logged in nor verified
        // sees the login prompt.
        if(!UserManager.AccountStatus.getIsAccountLogin()){//未登录
            if(ll_top_account_status.getVisibility() != View.VISIBLE) {
                ll_top_account_status.setVisibility(View.VISIBLE);
            }

            tv_use_instruction.setText(Constant.USERCAR_TOP_NOTICE_NOLOGIN);
            tv_use_instruction_operate.setText(Constant.USERCAR_TOP_NOTICE_NOLOGIN_OPERATE);
        }else if(!UserManager.AccountStatus.getIsAccountAuthentication()){//未认证
            if(ll_top_account_status.getVisibility() != View.VISIBLE) {
                ll_top_account_status.setVisibility(View.VISIBLE);
            }

            tv_use_instruction.setText(Constant.USERCAR_TOP_NOTICE_NOAUTH);
            tv_use_instruction_operate.setText(Constant.USERCAR_TOP_NOTICE_NOAUTH_OPERATE);
        }else{
            ll_top_account_status.setVisibility(View.INVISIBLE);

            // While the cached flag says a ride is in progress, both the strip and the banner stay
            // hidden.
            if(UsingCarCacheUtils.getIsUsingCar())return;

            if(topActivitiesViewBean==null)return;
            if(topActivitiesViewBean.getData() ==null)return;
            // A blank GUID counts as no active promotion, just like missing data.
            if(Utils.isStringNull(topActivitiesViewBean.getData().getGUID())) return;
            ll_top_activity.setVisibility(View.VISIBLE);

            activityUrl = topActivitiesViewBean.getData().getActivityUrl();
            RequestCreator rc = Picasso.with(useEBikeFragment.getActivity()).
                    load(topActivitiesViewBean.getData().getPictureUrl());

            // Both NO_CACHE policies skip the memory cache and the HTTP cache, so the picture is
            // fetched again on every call; it is cropped to a circle, and default_image replaces
            // it if loading fails.
            rc.memoryPolicy(MemoryPolicy.NO_CACHE);
            rc.networkPolicy(NetworkPolicy.NO_CACHE);
            rc.transform(new CircleTransform());
            rc.error(R.drawable.default_image);
            rc.into(img_top_activity);

            tv_top_activity.setText(topActivitiesViewBean.getData().getTitle());
            tv_top_activity_highlight.setText(topActivitiesViewBean.getData().getHighlightTitle());
        }

    }
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_top_account_status:
                // The fragment chooses the register or verification screen from the account
                // status.
                useEBikeFragment.jumpRegisterActivityByAccountStatus();//跳转到注册认证页
                break;
            case R.id.ll_top_activity:
                // With no URL stored, the user gets a toast instead of an empty page.
                if(activityUrl != null){
                    Intent intent = new Intent(useEBikeFragment.getActivity(), ActivityUseCarTop.class);
                    intent.putExtra(Constant.INTENT_ACTIVITY_URL, activityUrl);
                    useEBikeFragment.getActivity().startActivity(intent);
                }else{
                    Utils.ToastUtils("抱歉，跳转活动出现问题");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void registerUseEBikeFragment(UseEBikeFragment useEBikeFragment) {
        this.useEBikeFragment = useEBikeFragment;
    }
}
