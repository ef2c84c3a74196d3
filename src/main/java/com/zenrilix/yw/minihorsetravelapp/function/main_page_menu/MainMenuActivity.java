/*
 * Shows the user's profile summary with counters and auth status, and sends each menu-row tap to
 * another screen. onCreate binds the views and asks the presenter for a key through getX8Data.
 * When that reply carries the zero code, showX8Data passes its message as the "Accesskey" header
 * to getUserInfoData. showUserInfoData then fills the views and the shared account and notice
 * state through setMyInfoData. isNeedRefresh is set before some screens open, so onResume repeats
 * the two-step fetch once on return. A result code of 60 or 61 clears the session and closes the
 * menu.
 */
package com.zenrilix.yw.minihorsetravelapp.function.main_page_menu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.activity.ActivityInstruction;
import com.zenrilix.yw.minihorsetravelapp.activity.ActivityMyMessage;
import com.zenrilix.yw.minihorsetravelapp.activity.ActivityShareFriend;
import com.zenrilix.yw.minihorsetravelapp.activity.ActivityUserServiceCenter;
import com.zenrilix.yw.minihorsetravelapp.activity.ActivityXYRule;
import com.zenrilix.yw.minihorsetravelapp.activity.EditMyselfActivity;
import com.zenrilix.yw.minihorsetravelapp.activity.JourneyDetailsActivity;
import com.zenrilix.yw.minihorsetravelapp.activity.SetActivity;
import com.zenrilix.yw.minihorsetravelapp.activity.WalletActivity;
import com.zenrilix.yw.minihorsetravelapp.base.BaseActivity;
import com.zenrilix.yw.minihorsetravelapp.bean.MyInfoBean;
import com.zenrilix.yw.minihorsetravelapp.bean.XEBean;
import com.zenrilix.yw.minihorsetravelapp.function.card_coupons.CardCouponsActivity;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.user_ebike_info.UserManager;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.LocationGPSUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.NewMessageNoticeUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.NoDoubleClickListener;
import com.zenrilix.yw.minihorsetravelapp.utils.PresenterUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import app.ad.AdManager;
import app.account.AccountStatusNotifier;

/**
 * 首页菜单
 */

public class MainMenuActivity extends BaseActivity implements MainMenuConstruct.MainMenuView {


    private TextView main_menu_tv_user_name,tv_main_menu_back,tv_main_menu_ride_num,tv_main_menu_xy_num,
            main_menu_tv_isauth,tv_main_menu_red_packet,tv_main_menu_share_remark;
    private LinearLayout main_menu,ll_main_menu_pic,ll_main_menu_my_wallet,ll_main_menu_card_coupons,ll_main_menu_journey_details,
            ll_main_menu_my_news,ll_main_menu_use_instruct,ll_main_menu_xy_rule,ll_main_menu_share,ll_main_menu_set,
            ll_main_menu_custom_service
            ;
    private FrameLayout fl_main_menu_ad_container;
    private MainMenuPresenterImp mainMenuPresenterImp;

    /**
     * One listener is shared by every row and the back text, and onNoDoubleClick dispatches on the
     * tapped view's id. Ids without a case do nothing.
     */
    public NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            int id = v.getId();
            Intent intent;
            switch (id) {

                case R.id.ll_main_menu_pic:
                    // Set before launching so onResume fetches the profile again when the editor
                    // returns.
                    isNeedRefresh = true;
                    intent = new Intent(MainMenuActivity.this, EditMyselfActivity.class);
                    // The request code 999 is not checked on return, because onActivityResult
                    // switches only on resultCode.
                    startActivityForResult(intent,999);
                    break;
                case R.id.ll_main_menu_my_wallet:
                    // An account that is not authenticated goes to registration with the no-auth
                    // constant and returns early, so the wallet is not opened and no refresh is
                    // flagged.
                    if(!UserManager.AccountStatus.getIsAccountAuthentication()){
                        Utils.startRegisterActivity(MainMenuActivity.this, Constant.ACCOUNT_NOAUTH);
                        return;
                    }
                    // If the location/GPS check fails, nothing opens and isNeedRefresh stays as it
                    // was.
                    if (LocationGPSUtils.isLocationAndGPSOpen(MainMenuActivity.this)){
                        isNeedRefresh = true;
                        intent = new Intent(MainMenuActivity.this, WalletActivity.class);
                        startActivity(intent);
                    }

                    break;
                case R.id.ll_main_menu_card_coupons:
                    intent = new Intent(MainMenuActivity.this, CardCouponsActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_main_menu_journey_details:
                    intent = new Intent(MainMenuActivity.this, JourneyDetailsActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_main_menu_my_news:
                    isNeedRefresh = true;
                    intent = new Intent(MainMenuActivity.this, ActivityMyMessage.class);
                    startActivity(intent);
                    break;
                case R.id.ll_main_menu_use_instruct:
                    intent = new Intent(MainMenuActivity.this, ActivityInstruction.class);
                    startActivity(intent);
                    break;
                case R.id.ll_main_menu_xy_rule:
                    // The notice is marked as clicked before the screen opens, whether or not the
                    // user stays there.
                    NewMessageNoticeUtils.setXYRuleNoticeHasClick(true);
                    intent = new Intent(MainMenuActivity.this, ActivityXYRule.class);
                    startActivity(intent);
                    break;
                case R.id.ll_main_menu_share:
                    NewMessageNoticeUtils.setShareFriendNoticeHasClick(true);
                    intent = new Intent(MainMenuActivity.this, ActivityShareFriend.class);
                    startActivity(intent);
                    break;

                case R.id.ll_main_menu_set:
                    intent = new Intent(MainMenuActivity.this, SetActivity.class);
                    // Opened for a result so that the sign-out result codes 60 and 61 from
                    // settings reach onActivityResult.
                    startActivityForResult(intent,999);
                    break;
                case R.id.ll_main_menu_custom_service:
                    intent = new Intent(MainMenuActivity.this, ActivityUserServiceCenter.class);
                    startActivity(intent);
                    break;
                case R.id.tv_main_menu_back:
                    finish();
                    break;
            }
        }
    };
    /**
     * Consumed and reset by onResume. It starts false, so the first resume after onCreate does not
     * fetch a second time.
     */
    private boolean isNeedRefresh = false;
    private boolean isFirstOpen = true;

    /**
     * The first two-step profile fetch starts here, before any listener is attached. The reply
     * arrives later through showX8Data, so initView must already have run.
     */
    private void initData() {
        mainMenuPresenterImp.getX8Data(Constant.ACCESSKEY_GETMYINFO);

        ll_main_menu_pic.setOnClickListener(noDoubleClickListener);
        tv_main_menu_back.setOnClickListener(noDoubleClickListener);
        ll_main_menu_my_wallet.setOnClickListener(noDoubleClickListener);
        ll_main_menu_card_coupons.setOnClickListener(noDoubleClickListener);
        ll_main_menu_journey_details.setOnClickListener(noDoubleClickListener);
        ll_main_menu_my_news.setOnClickListener(noDoubleClickListener);
        ll_main_menu_xy_rule.setOnClickListener(noDoubleClickListener);
        ll_main_menu_use_instruct.setOnClickListener(noDoubleClickListener);
        ll_main_menu_share.setOnClickListener(noDoubleClickListener);
        ll_main_menu_set.setOnClickListener(noDoubleClickListener);
        ll_main_menu_custom_service.setOnClickListener(noDoubleClickListener);

    }

    /**
     * Puts the menu into the signed-out state: it clears the session key, blanks the name, zeroes
     * the counters and shows the unauthenticated badge. It then resets the account through Utils
     * and closes the screen with no transition animation.
     */
    private void initNoLoginStatus() {
        // Logs only whether a session key is present, never its value.
        Utils.LogUtils("sessionkey  before quit: "+ (UserManager.Info.getUserSessionKey() != null ? "present" : "null"));
        //清除登录状态
        UserManager.Info.setUserSessionKey(null);
        //退出登录，把信息清除掉
        main_menu_tv_user_name.setText("");
        tv_main_menu_ride_num.setText(Constant.RETURN_CODE_ZERO);
        tv_main_menu_red_packet.setText(Constant.RETURN_CODE_ZERO);
        tv_main_menu_xy_num.setText(Constant.RETURN_CODE_ZERO);
        main_menu_tv_isauth.setText("未认证");
        main_menu_tv_isauth.setTextColor(Color.parseColor("#ffffff"));
        main_menu_tv_isauth.setBackgroundResource(R.drawable.bg_main_map_status_not);
        Utils.initAccountNoLoginStatus();
        finish();
        overridePendingTransition(0,0);
    }

    private void initView() {
        main_menu = findViewById(R.id.main_menu);
        tv_main_menu_back = findViewById(R.id.tv_main_menu_back);

        fl_main_menu_ad_container = findViewById(R.id.fl_main_menu_ad_container);

        main_menu_tv_user_name = findViewById(R.id.main_menu_tv_user_name);
        main_menu_tv_isauth = findViewById(R.id.main_menu_tv_isauth);
        tv_main_menu_ride_num = findViewById(R.id.tv_main_menu_ride_num);
        tv_main_menu_xy_num = findViewById(R.id.tv_main_menu_xy_num);
        tv_main_menu_red_packet = findViewById(R.id.tv_main_menu_red_packet);
        tv_main_menu_share_remark = findViewById(R.id.tv_main_menu_share_remark);

        ll_main_menu_pic = findViewById(R.id.ll_main_menu_pic);
        ll_main_menu_my_wallet = findViewById(R.id.ll_main_menu_my_wallet);
        ll_main_menu_card_coupons = findViewById(R.id.ll_main_menu_card_coupons);
        ll_main_menu_journey_details = findViewById(R.id.ll_main_menu_journey_details);
        ll_main_menu_my_news = findViewById(R.id.ll_main_menu_my_news);
        ll_main_menu_use_instruct = findViewById(R.id.ll_main_menu_use_instruct);
        ll_main_menu_xy_rule = findViewById(R.id.ll_main_menu_xy_rule);
        ll_main_menu_share = findViewById(R.id.ll_main_menu_share);
        ll_main_menu_set = findViewById(R.id.ll_main_menu_set);
        ll_main_menu_custom_service = findViewById(R.id.ll_main_menu_custom_service);
    }

    /**
     * Expects getData() to be non-null; a null data block throws on the first getter.
     */
    private void setMyInfoData(MyInfoBean myInfoBean) {
        MyInfoBean.DataBean myInfoData = myInfoBean.getData();

        String userPhone = myInfoData.getUserPhone();
        // The stored phone is updated only when the reply has a non-empty one, so an empty value
        // keeps the earlier phone.
        if (!Utils.isStringNull(userPhone)){
            UserManager.Info.setUserPhone(userPhone);
        }

        // The shown name prefers the nickname, then the masked phone. If both are empty, the label
        // keeps its previous text.
        if (!Utils.isStringNull(myInfoData.getUserNickName())){
            main_menu_tv_user_name.setText(myInfoData.getUserNickName());
            UserManager.Info.setUserNickName(myInfoData.getUserNickName());
        }else if (!Utils.isStringNull(userPhone)){
            // Masks the middle four of an 11-digit run, e.g. 12345678901 becomes 123****8901. A
            // shorter number does not match and is shown unchanged.
            String regex = "(\\d{3})\\d{4}(\\d{4})";
            String replacement = "$1****$2";
            String phone = myInfoData.getUserPhone().replaceAll(regex, replacement);
            main_menu_tv_user_name.setText(phone);
        }
        // Parses the distance as a double and truncates it toward zero, so "12.9" shows 12. A null
        // or non-numeric value throws.
        tv_main_menu_ride_num.setText(""+(int)Double.parseDouble(myInfoData.getTotalKM()));
        tv_main_menu_xy_num.setText(""+myInfoData.getCreditLine());
        tv_main_menu_red_packet.setText(myInfoData.getThrift());
        tv_main_menu_share_remark.setText(myInfoData.getInviteRewardStr()!= null?myInfoData.getInviteRewardStr():"");

        // Only isAuth == 1 counts as authenticated; every other value sets the not-authenticated
        // status and badge.
        if (myInfoData.getIsAuth() == 1){ //已认证
            UserManager.AccountStatus.setAccountStatus(UserManager.AccountStatus.ACCOUNT_STATUS_AUTHENTICATION);
            main_menu_tv_isauth.setText("已认证");
            main_menu_tv_isauth.setTextColor(Color.parseColor("#333947"));
            main_menu_tv_isauth.setBackgroundResource(R.drawable.bg_main_map_status_ok);
        }else {
            UserManager.AccountStatus.setAccountStatus(UserManager.AccountStatus.ACCOUNT_STATUS_NO_AUTHENTICATION);
            main_menu_tv_isauth.setText("未认证");
            main_menu_tv_isauth.setTextColor(Color.parseColor("#ffffff"));
            main_menu_tv_isauth.setBackgroundResource(R.drawable.bg_main_map_status_not);
        }

        // A zero flag clears the wallet red dot and any nonzero value sets it; the same rule
        // applies to the message dot below.
        if ( myInfoData.getIsShowRechargeActivitiesReddot()==0){
            NewMessageNoticeUtils.setWalletNeedNotice(false);
        }else {
            NewMessageNoticeUtils.setWalletNeedNotice(true);
        }
        if ( myInfoData.getIsShowUnreadMessagesReddot()==0){
            NewMessageNoticeUtils.setMyMessageNeedNotice(false);
        }else {
            NewMessageNoticeUtils.setMyMessageNeedNotice(true);
        }
        // Listeners are notified last, so they read the account status and notice flags set above.
        AccountStatusNotifier.getInstance().notifyListeners();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, so 60 or 61 from any screen opened for a result signs the user
        // out here.
        switch (resultCode){
            case 60: //退出登录后返回
                initNoLoginStatus();
                break;
            case 61: //退出登录后返回
                initNoLoginStatus();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        mainMenuPresenterImp = new MainMenuPresenterImp(this);
        // initView must run before initData, because initData attaches listeners to the views
        // found here.
        initView();
        initData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        noDoubleClickListener = null;
        PresenterUtils.destroyView(mainMenuPresenterImp);
        AdManager.getInstance().release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the fetch, so each return from a flagged screen triggers
        // exactly one refresh.
        if (isNeedRefresh){
            isNeedRefresh = false;
            mainMenuPresenterImp.getX8Data(Constant.ACCESSKEY_GETMYINFO);
        }
    }

    @Override
    public void showX8Data(Object itemsEntityData) {
        // The cast assumes the presenter parsed the reply as XEBean. A non-zero return code ends
        // the chain silently.
        XEBean xeBean = (XEBean) itemsEntityData;
        if (Constant.RETURN_CODE_ZERO.equals(xeBean.getReturnCode())){
            // The key from the first reply becomes the "Accesskey" header value. MyInfoBean.class
            // tells the presenter how to parse the profile reply.
            mainMenuPresenterImp.getUserInfoData(URLUtils.URL_GETMYINFO, MyInfoBean.class,"Accesskey",xeBean.getReturnMsg());
        }
    }

    /**
     * 显示个人页面信息
     */
    @Override
    public void showUserInfoData(Object itemsEntityData) {
        final MyInfoBean myInfoBean = (MyInfoBean) itemsEntityData;
        // The zero code fills the screen and the negative-hundred code closes the menu. Any other
        // code leaves the views unchanged.
        if (Constant.RETURN_CODE_ZERO.equals(myInfoBean.getReturnCode())){
            setMyInfoData(myInfoBean);
        }else if (Constant.RETURN_CODE_NEGATIVE_HUNDRED.equals(myInfoBean.getReturnCode())){
            finish();
        }
    }

}
