/*
 * Shows and edits the signed-in user's profile: nickname, real-name authentication, sex and a
 * masked phone number. On creation the views are injected, the sex popup views are built, click
 * listeners are wired and a profile request is sent. Replies come back through one shared Handler
 * that switches on the request tag: 99 for the profile and 100 for a sex update. Sex picks arrive
 * through the EditSexReceiver callback, which keeps the old value in previousUserSex so a rejected
 * update can be rolled back. onResume restores the nickname from preferences and reloads the
 * profile after the authentication screen has been opened.
 */
package com.zenrilix.yw.minihorsetravelapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.base.BaseActivity;
import com.zenrilix.yw.minihorsetravelapp.bean.UserInfoBean;
import com.zenrilix.yw.minihorsetravelapp.bean.XEBean;
import com.zenrilix.yw.minihorsetravelapp.dialog.PwEditUserSexMenu;
import com.zenrilix.yw.minihorsetravelapp.function.change_user_phone_by_photo.ChangeUserPhoneMenuActivity;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.user_ebike_info.UserManager;
import com.zenrilix.yw.minihorsetravelapp.function.register.RegisterActivity;
import com.zenrilix.yw.minihorsetravelapp.reciver.EditSexReceiver;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NetUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.SherfUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import app.analytics.AnalyticsHelper;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.List;

/**
 * 个人信息
 */

@ContentView(R.layout.activity_edit_myself)
public class EditMyselfActivity extends BaseActivity implements View.OnClickListener, EditSexReceiver {
    @ViewInject(R.id.ll_parent_AEM)
    public LinearLayout parentLayout;

    @ViewInject(R.id.iv_avatar_AEM)
    public ImageView avatarImg;
    @ViewInject(R.id.ll_avatar_AEM)
    public LinearLayout avatarLayout;
    @ViewInject(R.id.tv_nickname_AEM)
    public TextView nickNameText;
    @ViewInject(R.id.ll_nickname_AEM)
    public LinearLayout nickNameLayout;
    @ViewInject(R.id.tv_auth_AEM)
    public TextView authText;
    @ViewInject(R.id.ll_auth_AEM)
    public LinearLayout authLayout;
    @ViewInject(R.id.tv_sex_AEM)
    public TextView sexText;
    @ViewInject(R.id.ll_sex_AEM)
    public LinearLayout sexLayout;
    @ViewInject(R.id.tv_phone_AEM)
    public TextView phoneText;
    @ViewInject(R.id.ll_phone_AEM)
    public LinearLayout phoneLayout;


    /**
     * Last parsed profile reply, which stays null until the tag-99 reply arrives, so onResume
     * checks it before reading the phone number.
     */
    public UserInfoBean userInfo;
    //传0是女，1是男
    public int userSex;
    /**
     * Value of userSex before the pending submit, restored if the server rejects the change.
     */
    private int previousUserSex;
    public PopupWindow sexPopupWindow;
    public PwEditUserSexMenu sexMenu;
    public FrameLayout popupLayout;
    public TextView popupFemaleText;
    public TextView popupMaleText;
    public TextView popupCancelText;

    /**
     * Set when the authentication screen is launched, so the next onResume reloads the profile and
     * picks up a new real name.
     */
    public boolean needRefresh = false;

    /**
     * Must run after initView because it registers listeners on the popup views that initView
     * creates; a null view throws, the catch only logs it, and the profile request further down is
     * then never sent.
     */
    public final void initData() {
        try {
            avatarLayout.setOnClickListener(this);
            nickNameLayout.setOnClickListener(this);
            authLayout.setOnClickListener(this);
            sexLayout.setOnClickListener(this);
            phoneLayout.setOnClickListener(this);

            popupLayout.setOnClickListener(this);
            popupFemaleText.setOnClickListener(this);
            popupMaleText.setOnClickListener(this);
            popupCancelText.setOnClickListener(this);

            Utils.initTitleBarOne(this, "个人信息");
            // The dialog stays up until the tag-99 reply is handled, which hides it on success, on
            // an error code and on an exception.
            Utils.showProgressDialog(this, "数据初始化中...");

            requestPersonalInfo();

        } catch (Exception e) {
            Utils.LogUtils("EditMyselfActivity initData " + e.toString());
        }
    }

    public final void initView() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_edit_sex, null);
        sexPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        sexMenu = new PwEditUserSexMenu(userSex == 0 ? "女" : "男", this);

        popupLayout = (FrameLayout) view.findViewById(R.id.fl_popup_PES);
        popupFemaleText = (TextView) view.findViewById(R.id.tv_female_PES);
        popupMaleText = (TextView) view.findViewById(R.id.tv_male_PES);
        popupCancelText = (TextView) view.findViewById(R.id.tv_cancel_PES);
    }

    /**
     * Sends the already updated userSex as text, so 1 becomes "1"; the tag 100 routes the reply to
     * the sex branch of the handler.
     */
    public final void submitUserSex() {
        RequestParams params = new RequestParams(URLUtils.URL_EDITUSERSEX);
        Utils.setUrlParams(params, "UserSex", userSex + "");
        NetUtils.postRequest(handler, params, 100);
    }


    //获取用户信息
    public final void requestPersonalInfo() {
        RequestParams params = new RequestParams(URLUtils.URL_GETPERSONALINFORMATION);
        Utils.setUrlParams(params, "mmcx", "mmcx");
        // Tag 99 routes the reply to the profile branch of the handler.
        NetUtils.postRequest(handler, params, 99);
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            try {
                String jsonString = (String) msg.obj;
                // arg1 carries the tag given to postRequest, 99 or 100; any other tag falls
                // through the switch and nothing happens.
                int type = msg.arg1;
                switch (type) {
                    case 99:
                        //获取用户个人信息
                        userInfo = JSON.parseObject(jsonString, UserInfoBean.class);
                        Utils.hideProgressDialog();
                        // Only a return code equal to Constant.RETURN_CODE_ZERO counts as success;
                        // any other code shows the server's message as a toast.
                        if (Constant.RETURN_CODE_ZERO.equals(userInfo.getReturnCode())) {
                            showUserInfo(userInfo);
                        } else {
                            Utils.ToastUtils(userInfo.getReturnMsg());
                        }
                        break;
                    case 100:
                        //更改用户性别
                        XEBean xeBean = JSON.parseObject(jsonString, XEBean.class);
                        Utils.hideProgressDialog();
                        if (Constant.RETURN_CODE_ZERO.equals(xeBean.getReturnCode())) {
                            // userSex already holds the new value, set in userSexSubmit, so on
                            // success only the label needs redrawing.
                            showSex(userSex);
                        } else {
                            // Undoes the early change so the next pick is compared against the
                            // value the server still holds.
                            userSex = previousUserSex;
                            Utils.ToastUtils(xeBean.getReturnMsg());
                        }
                        break;
                }
            } catch (Exception e) {
                // A failed cast or parse is logged and the progress dialog is hidden.
                Utils.LogUtils("EditMyselfActivity handler " + e.toString());
                Utils.hideProgressDialog();
            }
        }
    };

    //显示昵称，真实姓名，性别，电话
    public final void showUserInfo(UserInfoBean uif) {

        // A missing reply or missing data leaves every label unchanged.
        if (uif != null && uif.getData() != null) {
            UserInfoBean.DataBean dataBean = uif.getData();

            if (Utils.isStringNull(dataBean.getUserNickName())) {
                // Masks the middle four of eleven digits: "13812345678" matches as 138, 1234 and
                // 5678 and becomes "138****5678"; a string with no run of eleven digits is shown
                // unchanged.
                String prePhone = dataBean.getUserPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                //昵称为空显示手机号
                nickNameText.setText(prePhone);
            } else {
                nickNameText.setText(dataBean.getUserNickName());
                //存到pref
                SherfUtils.setStringData("SHERF_KEY_NICK_NAME", dataBean.getUserNickName());
            }
            // A non-empty real name is shown in grey; otherwise a yellow "未认证" label marks the
            // account as not authenticated.
            if (!Utils.isStringNull(dataBean.getUserRealName())) {
                authText.setTextColor(Color.parseColor("#8d8d8d"));
                authText.setText(dataBean.getUserRealName());
            } else {
                authText.setTextColor(Color.parseColor("#fdd000"));
                authText.setText("未认证");
            }
            userSex = dataBean.getUserSex();
            showSex(userSex);

            String prePhone = dataBean.getUserPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            phoneText.setText(prePhone);
            //存到全局
            UserManager.Info.setIdCardNum(dataBean.getUserIDCard());
        }
    }

    /**
     * Any value other than 0, not only 1, is shown as "男".
     */
    public final void showSex(int userSex) {
        //0是女1是男
        if (userSex == 0) {
            sexText.setText("女");
        } else {
            sexText.setText("男");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 0 && resultCode == Activity.RESULT_OK && data != null) {

            List<String> pathList = data.getStringArrayListExtra("result");
            for (String path : pathList) {
                Utils.LogUtils("path " + path);
                Bitmap bm = BitmapFactory.decodeFile(path);
                avatarImg.setImageBitmap(bm);
            }
        }else if (requestCode == 999 &&
        resultCode == 1){
            // When the phone-change screen, started with request code 999, returns result 1, this
            // screen passes 60 to its own caller and closes.
            setResult(60);
            finish();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_avatar_AEM:
                //头像
                break;
            case R.id.ll_nickname_AEM:
                //昵称
                startActivity(new Intent(this, ResetNickNameActivity.class));
                break;
            case R.id.ll_auth_AEM:
                //认证
                if (UserManager.AccountStatus.getIsAccountAuthentication()){
                    //已认证
                    Utils.LogUtils("已认证");
                }else {
                    // Only accounts that are not yet authenticated reach here; the flag makes
                    // onResume reload the profile after the user returns.
                    needRefresh = true;
                    Intent intent = new Intent(this, RegisterActivity.class);
                    intent.putExtra(Constant.SATRT_TYPE,Constant.ACCOUNT_NOAUTH);
                    startActivity(intent);
                }
                break;
            case R.id.ll_sex_AEM:
                //性别
                sexMenu = new PwEditUserSexMenu(userSex == 0 ? "女" : "男", this);
                sexMenu.showAtLocation(parentLayout, Gravity.NO_GRAVITY, 0, 0);
                break;
            case R.id.ll_phone_AEM:
                //手机号码
                startActivityForResult(new Intent(this, ChangeUserPhoneMenuActivity.class),999);
                break;
            // A tap on the popup backdrop falls through to the cancel case, so both dismiss the
            // popup if it is showing.
            case R.id.fl_popup_PES:
                //cancel
            case R.id.tv_cancel_PES:
                //cancel
                if (sexPopupWindow.isShowing()){
                    sexPopupWindow.dismiss();
                }
                break;
            case R.id.tv_female_PES:
                //女
                break;
            case R.id.tv_male_PES:
                //男
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come first because it fills the @ViewInject fields that initView and
        // initData use.
        x.view().inject(this);
        initView();
        initData();
        AnalyticsHelper.countPersonInfo(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        String sherfString = SherfUtils.getStringData("SHERF_KEY_NICK_NAME");
        // "ERROR" is treated as having no stored nickname: the label falls back to the masked
        // phone from the last loaded profile, or to empty text if no profile has loaded yet.
        if ("ERROR".equals(sherfString)) {
            if (userInfo != null && userInfo.getData() != null) {
                String prePhone = userInfo.getData().getUserPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                nickNameText.setText(prePhone);
            } else {
                nickNameText.setText("");
            }
        } else {
            nickNameText.setText(SherfUtils.getStringData("SHERF_KEY_NICK_NAME"));
        }
        if (needRefresh){
            // The flag is cleared before the request, so repeated resumes send only one refresh.
            needRefresh = false;
            requestPersonalInfo();
        }
    }

    @Override
    public void userSexSubmit(int sex) {
        // Picking the value already set sends nothing and only shows the "已设置" toast.
        if (userSex != sex) {
            // The old value must be saved before userSex is overwritten; otherwise a rollback
            // would restore the new value.
            previousUserSex = userSex;
            userSex = sex;
            submitUserSex();
            Utils.showProgressDialog(this, Constant.PROGRESSDIALOG_SETTING);
        } else {
            Utils.ToastUtils("已设置");
        }
    }

}
