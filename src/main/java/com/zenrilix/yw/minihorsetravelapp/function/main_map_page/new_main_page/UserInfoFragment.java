/*
 * Shows the signed-in user's profile summary in the main menu and routes menu taps to other
 * screens. Once the view exists it asks the presenter for the profile, wires one shared
 * no-double-click listener to every menu row and registers with the account notifier. The
 * presenter later calls showUserInfoData, which fills the views, stores values in UserManager and
 * notifies account listeners. Two flags decide whether the profile is fetched again when the
 * fragment becomes visible: isPageInitSuccess after a failed load or logout, and isNeedRefresh
 * after opening the messages or profile screens. A result code of 60 or 61 from a started activity
 * resets the page to its logged-out look.
 */
package com.zenrilix.yw.minihorsetravelapp.function.main_map_page.new_main_page;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.activity.ActivityMyMessage;
import com.zenrilix.yw.minihorsetravelapp.activity.ActivityShareFriend;
import com.zenrilix.yw.minihorsetravelapp.activity.EditMyselfActivity;
import com.zenrilix.yw.minihorsetravelapp.activity.JourneyDetailsActivity;
import com.zenrilix.yw.minihorsetravelapp.activity.SetActivity;
import com.zenrilix.yw.minihorsetravelapp.base.BaseViewFragment;
import com.zenrilix.yw.minihorsetravelapp.bean.MyInfoBean;
import com.zenrilix.yw.minihorsetravelapp.function.card_coupons.CardCouponsActivity;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.user_ebike_info.UserManager;
import com.zenrilix.yw.minihorsetravelapp.function.user_instruct.UserGuideActivity;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NewMessageNoticeUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.NoDoubleClickListener;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import app.account.AccountStatusListener;
import app.account.AccountStatusNotifier;
import app.ad.AdManager;
import app.promo.PromoBanner;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 用户信息fragment
 */
@ContentView(R.layout.fragment_my_info)
public class UserInfoFragment extends BaseViewFragment<UserInfoConstruct.UserInfoView,UserInfoConstruct.UserInfoPresenter>
        implements UserInfoConstruct.UserInfoView,AccountStatusListener {

    /**
     * The view fields below are filled by xUtils injection in onCreateView, so they are null until
     * that has run and must not be touched before onViewCreated.
     */
    @ViewInject(R.id.ll_main_menu_journey_details)
    private LinearLayout ll_main_menu_journey_details;

    @ViewInject(R.id.tv_main_menu_ride_num)
    private TextView tv_main_menu_ride_num;

    @ViewInject(R.id.tv_main_menu_xy_num)
    private TextView tv_main_menu_xy_num;

    @ViewInject(R.id.ll_main_menu_card_coupons)
    private LinearLayout ll_main_menu_card_coupons;

    @ViewInject(R.id.tv_main_menu_red_packet)
    private TextView tv_main_menu_red_packet;

    @ViewInject(R.id.ll_main_menu_my_news)
    private LinearLayout ll_main_menu_my_news;

    @ViewInject(R.id.ll_main_menu_use_instruct)
    private LinearLayout ll_main_menu_use_instruct;

    @ViewInject(R.id.ll_main_menu_share)
    private LinearLayout ll_main_menu_share;

    @ViewInject(R.id.ll_main_menu_set)
    private LinearLayout ll_main_menu_set;

    @ViewInject(R.id.tv_main_menu_share_remark)
    private TextView tv_main_menu_share_remark;

    @ViewInject(R.id.main_menu_tv_user_name)
    private TextView main_menu_tv_user_name;

    @ViewInject(R.id.main_menu_tv_isauth)
    private TextView main_menu_tv_isauth;

    @ViewInject(R.id.ll_main_menu_pic)
    private LinearLayout ll_main_menu_pic;

    @ViewInject(R.id.tv_user_info_qiandao)
    private TextView tv_user_info_qiandao;

    @ViewInject(R.id.fl_main_menu_ad_container)
    private FrameLayout fl_main_menu_ad_container;

    /**
     * Starts true and becomes false when a profile response has a non-zero return code or the
     * account logs out, which makes onHiddenChanged fetch again the next time the page is shown.
     */
    private boolean isPageInitSuccess = true;


    /**
     * One listener serves every menu row and dispatches on the view id; onDestroy sets it to null,
     * so it cannot be attached again after destruction.
     */
    public NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.ll_main_menu_card_coupons://卡券
                    Intent cardCouponsintent = new Intent(getUserInfoContext(), CardCouponsActivity.class);
                    startActivity(cardCouponsintent);
                    break;
                case R.id.ll_main_menu_journey_details://行程
                    Intent journeyedtailsintent = new Intent(getUserInfoContext(), JourneyDetailsActivity.class);
                    startActivity(journeyedtailsintent);
                    break;
                case R.id.ll_main_menu_my_news://我的消息
                    // The profile carries the unread-message flag, so it is fetched again in
                    // onHiddenChanged when this page is shown next.
                    isNeedRefresh = true;
                    Intent myMessageintent = new Intent(getUserInfoContext(), ActivityMyMessage.class);
                    startActivity(myMessageintent);
                    break;
                case R.id.ll_main_menu_use_instruct://使用说明
                    Intent instructintent = new Intent(getUserInfoContext(), UserGuideActivity.class);
                    startActivity(instructintent);
                    break;

                case R.id.tv_user_info_qiandao://签到
                	// Check-in is handed to the promo banner library with the host activity; no
                	// screen of this app is started here.
                	PromoBanner.getInstance().launchLottery(getActivity());
                    break;
                case R.id.ll_main_menu_share://分享
                    // Records that the share notice was tapped before the share screen opens.
                    NewMessageNoticeUtils.setShareFriendNoticeHasClick(true);//分享好友的新消息提示
                    Intent shareintent = new Intent(getUserInfoContext(), ActivityShareFriend.class);
                    startActivity(shareintent);
                    break;
                case R.id.ll_main_menu_set://设置
                    Intent setintent = new Intent(getUserInfoContext(), SetActivity.class);
                    // Started for a result so onActivityResult can see result code 60 or 61 and
                    // reset the page to logged-out.
                    startActivityForResult(setintent, 999);
                    break;
                case R.id.ll_main_menu_pic://用户头像 查看个人信息 编辑修改
                    // Editing the profile can change the name and other shown values, so a refetch
                    // is requested for the next time this page is shown.
                    isNeedRefresh = true;
                    Intent myInfoIntent = new Intent(getUserInfoContext(), EditMyselfActivity.class);
                    startActivityForResult(myInfoIntent, 999);
                    break;
            }
        }
    };

    private FragmentActivity getUserInfoContext(){
        return getActivity();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData uses the injected views, so it runs here, after the view exists, and not
        // earlier in the lifecycle.
        initData();
        //在容器中加载广告
        AdManager.getInstance().loadAd(getActivity(),fl_main_menu_ad_container,null);
    }

    private void initData() {
        // Starts the asynchronous profile request; the answer arrives later through
        // showUserInfoData, and until then the views keep their layout defaults.
        presenter.getUserInfoData(URLUtils.URL_GETMYINFO,MyInfoBean.class,"Accesskey", "YOUR_ACCESS_KEY");

        ll_main_menu_pic.setOnClickListener(noDoubleClickListener);
        tv_user_info_qiandao.setOnClickListener(noDoubleClickListener);
        ll_main_menu_journey_details.setOnClickListener(noDoubleClickListener);
        ll_main_menu_my_news.setOnClickListener(noDoubleClickListener);
        ll_main_menu_use_instruct.setOnClickListener(noDoubleClickListener);
        ll_main_menu_card_coupons.setOnClickListener(noDoubleClickListener);
        ll_main_menu_share.setOnClickListener(noDoubleClickListener);
        ll_main_menu_set.setOnClickListener(noDoubleClickListener);
        // Registered here and unregistered in onDestroy; while registered, the notifyListeners
        // call at the end of setMyInfoData also reaches this fragment's own accountStatusChange.
        AccountStatusNotifier.getInstance().register(this);
    }

    @Override
    public UserInfoConstruct.UserInfoPresenter getPresenter() {
        // Returns a new presenter object on every call.
        return new UserInfoPresenterImp();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // xUtils inflates the layout named in @ContentView and fills the @ViewInject fields in one
        // step.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters first so no later account event calls back into this fragment, then drops
        // the shared click listener and releases the ad and the presenter's view.
        AccountStatusNotifier.getInstance().unregister(this);
        noDoubleClickListener = null;
        AdManager.getInstance().release();
        presenter.destroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Acts only when the fragment becomes visible; the two checks are independent, so a failed
        // earlier load plus a pending refresh sends two requests.
        if(!hidden){
            if(!isPageInitSuccess){
                presenter.getUserInfoData(URLUtils.URL_GETMYINFO,MyInfoBean.class,"Accesskey", "YOUR_ACCESS_KEY");
            }
            if(isNeedRefresh){
                // Cleared before the request is sent, so each flagged visit triggers one refresh.
                isNeedRefresh = false;
                presenter.getUserInfoData(URLUtils.URL_GETMYINFO,MyInfoBean.class,"Accesskey", "YOUR_ACCESS_KEY");
            }
        }
    }

    /**
     * Resets the page to its logged-out look: clears the stored session key, shows an empty name
     * and zero counters, marks the account as not verified, then calls
     * Utils.initAccountNoLoginStatus.
     */
    private void initNoLoginStatus() {
        // Logs only whether a session key existed, never the key itself.
        Utils.LogUtils("sessionkey  before quit: "+ (UserManager.Info.getUserSessionKey() != null));
        UserManager.Info.setUserSessionKey(null);

        main_menu_tv_user_name.setText("");
        tv_main_menu_ride_num.setText(Constant.RETURN_CODE_ZERO);
        tv_main_menu_red_packet.setText(Constant.RETURN_CODE_ZERO);
        tv_main_menu_xy_num.setText(Constant.RETURN_CODE_ZERO);
        main_menu_tv_isauth.setText("未认证");
        main_menu_tv_isauth.setTextColor(Color.parseColor("#ffffff"));
        main_menu_tv_isauth.setBackgroundResource(R.drawable.main_menu_identity_no);

        Utils.initAccountNoLoginStatus();
    }

    /**
     * Copies one successful profile response into the views and UserManager, then notifies account
     * listeners; every field is read from getData, so it is called only for the zero return code.
     */
    private void setMyInfoData(MyInfoBean resultdata) {
        MyInfoBean.DataBean data = resultdata.getData();
        String userPhone = data.getUserPhone();

        // A blank phone value leaves the stored phone unchanged.
        if(!Utils.isStringNull(userPhone))
            UserManager.Info.setUserPhone(userPhone);

        // The nickname is shown if present, otherwise the masked phone; with neither, the name
        // view keeps its previous text.
        if(!Utils.isStringNull(data.getUserNickName())){
            main_menu_tv_user_name.setText(data.getUserNickName());
            UserManager.Info.setUserNickName(data.getUserNickName());
        }else if(!Utils.isStringNull(userPhone)){
            // Hides the middle four of eleven digits, e.g. 12345678901 becomes 123****8901; text
            // with no run of eleven digits is shown unchanged.
            String newphone = data.getUserPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
            main_menu_tv_user_name.setText(newphone);
        }

        // The distance is parsed as a double and cast to int, which drops the fraction: "12.7" is
        // shown as 12.
        tv_main_menu_ride_num.setText(""+ (int)Double.parseDouble(data.getTotalKM()));
        tv_main_menu_xy_num.setText(""+data.getCreditLine());
        tv_main_menu_red_packet.setText(data.getThrift());

        tv_main_menu_share_remark.setText(data.getInviteRewardStr() !=null? data.getInviteRewardStr():"");

        // Only the value 1 counts as verified; any other value sets the unverified status and
        // style.
        if (data.getIsAuth() == 1){//用户已经认证了
            UserManager.AccountStatus.setAccountStatus(UserManager.AccountStatus.ACCOUNT_STATUS_AUTHENTICATION);
            main_menu_tv_isauth.setText("已认证");
            main_menu_tv_isauth.setTextColor(Color.parseColor("#333947"));
            main_menu_tv_isauth.setBackgroundResource(R.drawable.main_menu_identity);
        }else {
            UserManager.AccountStatus.setAccountStatus(UserManager.AccountStatus.ACCOUNT_STATUS_NO_AUTHENTICATION);
            main_menu_tv_isauth.setText("未认证");
            main_menu_tv_isauth.setTextColor(Color.parseColor("#ffffff"));
            main_menu_tv_isauth.setBackgroundResource(R.drawable.main_menu_identity_no);
        }

        //钱包页面的红点提醒    0 不显示 1显示
        if(data.getIsShowRechargeActivitiesReddot() ==0){
            // Only 0 turns the wallet notice off; any other value, not just 1, turns it on.
            NewMessageNoticeUtils.setWalletNeedNotice(false);
        }else {
            NewMessageNoticeUtils.setWalletNeedNotice(true);
        }

        //判断是否有我的消息的新的消息  0 不显示 1显示
        if(data.getIsShowUnreadMessagesReddot()==0){
            NewMessageNoticeUtils.setMyMessageNeedNotice(false);
        }else {
            NewMessageNoticeUtils.setMyMessageNeedNotice(true);
        }

        // Runs after UserManager is updated so listeners read the new account status; this
        // fragment is one of them.
        AccountStatusNotifier.getInstance().notifyListeners();
    }


    @Override
    public void showUserInfoData(Object resulObject) {
        MyInfoBean resultdata = (MyInfoBean) resulObject;
        // Any return code other than the zero code only marks the page as not loaded and leaves
        // the views as they were, so the next show retries.
        if (Constant.RETURN_CODE_ZERO.equals(resultdata.getReturnCode())) {//用户信息
            setMyInfoData(resultdata);
            isPageInitSuccess = true;
        }else {
            isPageInitSuccess = false;
        }
    }

    @Override
    public void accountStatusChange() {
        // Only a logout changes state here, forcing a fetch the next time the page is shown.
        if(!UserManager.AccountStatus.getIsAccountLogin()) {
            isPageInitSuccess =false;
        }
    }

    /**
     * Set when the messages or profile screen is opened and cleared in onHiddenChanged once the
     * refetch is sent.
     */
    private boolean isNeedRefresh = false;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 60 and 61 both reset the page to logged-out; the request code is not
        // checked, so any started activity returning them has this effect.
        if(resultCode == 60 || resultCode == 61){
            initNoLoginStatus();
        }
    }
}
