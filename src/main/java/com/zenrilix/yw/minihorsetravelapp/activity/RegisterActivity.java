/*
 * Drives a three-step sign-up screen: phone login with an SMS code, deposit payment, then
 * real-name verification. Each step is a layout that is shown or slid in, chosen by the server's
 * login reply or by the start type in the launching intent. Every server call has two stages. A
 * click posts an X8 request, responseHandler receives its reply under arg1 1, and handleX8Result
 * uses the returned message as the access key for the real request, whose reply comes back tagged
 * 3, 4 or 5. The phone watcher and countdownHandler share countdown and counting to run the resend
 * timer. Payment results arrive through the AliPay callback or a broadcast.
 */
package com.zenrilix.yw.minihorsetravelapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.bean.LoginBean;
import com.zenrilix.yw.minihorsetravelapp.bean.XEBean;
import com.zenrilix.yw.minihorsetravelapp.utils.ActivityManager;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NetUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.PayUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.SherfUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import org.xutils.http.RequestParams;

/**
 * Implements the AliPay callback so the payment helper can report the deposit result back through
 * psotAlipayResult.
 */
public class RegisterActivity extends BaseActivity implements PayUtils.AliPayCallBack {
    private TextView titleView;
    private TextView submitView;
    private TextView getCheckNumView;
    private TextView userAgreementView;
    private TextView pledgeView;
    private TextView authenticationView;
    private Button cancelButton;
    private EditText phoneEdit;
    private EditText checkNumEdit;
    private EditText realNameEdit;
    private EditText idCardEdit;
    private CheckBox alipayCheckBox;
    private CheckBox wxPayCheckBox;
    private LinearLayout alipayLayout;
    private LinearLayout wxPayLayout;

    private LinearLayout registerLayout;
    private LinearLayout pledgeLayout;
    private LinearLayout authenticationLayout;

    /**
     * Set only when the watcher's text passes Utils.isPhone, so it keeps the last valid number
     * even after the field is edited into an invalid one.
     */
    private String phoneNumber;
    /**
     * checkNumber, realName and idCardNumber mirror their fields on every edit and stay null until
     * the user types.
     */
    private String checkNumber;
    private String realName;
    private String idCardNumber;

    /**
     * Taken from the login reply and also written to preferences under SESSIONKEY_KEY.
     */
    private String sessionKey;
    /**
     * Read from the launching intent in initData to pick the step shown first.
     */
    private int startType;

    /**
     * Seconds left before a new code may be requested. countdownHandler decrements it once per
     * tick, and it is reset to TIME_GETCHECKNUM when the timer ends or the phone number changes.
     */
    private int countdown = Constant.TIME_GETCHECKNUM;//倒计时
    /**
     * Gate checked by every tick. Clearing it lets the next pending tick run without rescheduling,
     * which ends the countdown.
     */
    private volatile boolean counting = false;

    private SharedPreferences sharedPreferences;
    /**
     * Points to the most recently created screen and is cleared in onDestroy only if it still
     * refers to that screen, so destroying an older instance does not clear a newer one.
     */
    private static RegisterActivity instance;
    private WxPayResultReciver wxPayResultReceiver;
    /**
     * Snapshot of realName taken when verification is submitted and stored only on success, so
     * edits made while the request is pending do not change the stored name.
     */
    private String pendingRealName;


    /**
     * Value 1 hides the register form and shows the pledge layout. Value 2 hides both and shows
     * authentication. Value -1 only sets the title and leaves the layouts as inflated. Any other
     * value does nothing.
     */
    private void showStep(int startType) {
        switch (startType) {
            case -1:
                titleView.setText(this.getResources().getString(R.string.account_register));
                break;
            case 1:
                titleView.setText(this.getResources().getString(R.string.pledge_recharge));
                registerLayout.setVisibility(View.INVISIBLE);
                pledgeLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                titleView.setText(this.getResources().getString(R.string.authentication_name));
                registerLayout.setVisibility(View.INVISIBLE);
                pledgeLayout.setVisibility(View.INVISIBLE);
                authenticationLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化数据
     */

    private void initData() {
        try {
            // The receiver is registered here and unregistered in onDestroy, so payment broadcasts
            // reach this screen only while it exists.
            this.wxPayResultReceiver = new WxPayResultReciver();
            IntentFilter ifc = new IntentFilter(Constant.BC_ACTION_PAYRESULT);
            this.registerReceiver(wxPayResultReceiver, ifc);
            // The register title is set first and then overwritten by showStep when the intent
            // asks for a later step.
            titleView.setText(this.getResources().getString(R.string.account_register));
            Intent intent = getIntent();
            if (intent != null) {
                startType = intent.getIntExtra(Constant.SATRT_TYPE, Constant.SATRT_TYPE_DEFAULT);
                // With the default start type showStep is skipped and the register form stays in
                // view.
                if (startType != Constant.SATRT_TYPE_DEFAULT) {
                    showStep(startType);
                }
            }
        } catch (Exception e) {
            Utils.LogUtils("RegisterActivity initData " + e.toString());
        }

        //手机号监听
        TextWatcher phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit re-checks the whole text. A valid number drops any pending tick and
                // resets the count, so a code can be requested at once for the new number with a
                // full countdown.
                if (Utils.isPhone("" + s)) {
                    getCheckNumView.setEnabled(true);
                    phoneNumber = "" + s;
                    countdownHandler.removeCallbacksAndMessages(null);
                    countdown = Constant.TIME_GETCHECKNUM;
                    counting = true;
                    getCheckNumView.setText(Constant.TEXT_GETCHECKNUKM);
                } else {
                    // Clearing counting stops a running countdown at its next tick, because the
                    // tick reschedules itself only while counting is true.
                    getCheckNumView.setEnabled(false);
                    counting = false;
                    getCheckNumView.setText(Constant.TEXT_GETCHECKNUKM);
                    countdown = Constant.TIME_GETCHECKNUM;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        phoneEdit.addTextChangedListener(phoneWatcher);
        //验证码监听
        TextWatcher checkNumWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stored as typed, with no check here; login sends it unchanged.
                checkNumber = "" + s;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        checkNumEdit.addTextChangedListener(checkNumWatcher);
        //支付方式单选
        alipayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    wxPayCheckBox.setChecked(false);
                }
            }
        });
        wxPayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    alipayCheckBox.setChecked(false);
                }
            }
        });
        //实名认证
        TextWatcher realNameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                realName = "" + s;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        realNameEdit.addTextChangedListener(realNameWatcher);

        TextWatcher idCardWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                idCardNumber = "" + s;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        // Tapping a whole row checks its box, and through the listeners above this also clears the
        // other box.
        alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipayCheckBox.setChecked(true);
            }
        });
        wxPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxPayCheckBox.setChecked(true);
            }
        });
        idCardEdit.addTextChangedListener(idCardWatcher);
        // Assigned only after all listeners are attached.
        instance = this;
    }

    private void initView() {
        try {
            // The preferences are fetched here because responseHandler and getCheckNumClick both
            // read them.
            sharedPreferences = MyApp.getAppPreferences();
            cancelButton = (Button) findViewById(R.id.btn_register_cancel);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RegisterActivity.this.finish();
                }
            });
            titleView = (TextView) findViewById(R.id.tv_register_title);
            submitView = (TextView) findViewById(R.id.tv_submit);
            getCheckNumView = (TextView) findViewById(R.id.tv_getchecknum);
            userAgreementView = (TextView) findViewById(R.id.tv_useragreement);
            phoneEdit = (EditText) findViewById(R.id.et_phone_num);
            checkNumEdit = (EditText) findViewById(R.id.et_checknum);

            registerLayout = (LinearLayout) findViewById(R.id.layout_include_register);

            pledgeLayout = (LinearLayout) findViewById(R.id.layout_include_pledge);
            alipayCheckBox = (CheckBox) findViewById(R.id.cb_alipay);
            wxPayCheckBox = (CheckBox) findViewById(R.id.cb_wxpay);
            pledgeView = (TextView) findViewById(R.id.tv_pledge);

            authenticationLayout = (LinearLayout) findViewById(R.id.layout_include_authentication);
            realNameEdit = (EditText) findViewById(R.id.et_realname);
            idCardEdit = (EditText) findViewById(R.id.et_idcardnum);
            authenticationView = (TextView) findViewById(R.id.tv_authentication);

            alipayLayout = (LinearLayout) findViewById(R.id.ll_register_pledge_alipay);
            wxPayLayout = (LinearLayout) findViewById(R.id.ll_register_pledge_wxpay);
        } catch (Exception e) {
            Utils.LogUtils("RegisterActivity initView: " + e.toString());
        }
    }

    /**
     * 获取验证码
     */
    public void requestCheckNum(String accesskey) {
        // Second stage of the code request. It uses phoneNumber, the last valid number typed, and
        // its reply returns under arg1 4.
        RequestParams params = new RequestParams(URLUtils.URL_GETCHECKNUM);
        Utils.setUrlParams(params, "IMEI", "89789", "loginIdorPhone", phoneNumber, "Accesskey", accesskey);
        NetUtils.postRequest(responseHandler, params, 4);
    }


    /**
     * 实名认证点击事件
     */
    public void authenticationClick(View view) {
        // Only 15 or 18 characters pass. A 17-character entry, for example, shows the toast and
        // returns without any network call. The name field is not checked here.
        if (idCardNumber == null || idCardNumber.isEmpty() || (idCardNumber.length() != 18 && idCardNumber.length() != 15)) {
            Utils.ToastUtils(this, "请输入正确的姓名和身份证号码");
            return;
        }
        String accesskey = Utils.getAccesskeyFromSherf(Constant.ACCESSKEY_REALNAME_AUTHENTICATION);
        // First stage; an accepted X8 reply with code 8 leads to submitAuthentication.
        NetUtils.postX8(responseHandler, accesskey, 1, 8);
    }

    /**
     * 登陆
     */
    public void login(String accesskey) {
        RequestParams params = new RequestParams(URLUtils.URL_LOGIN);
        // Sends the code, phone and access key with device details, the resolution formatted as
        // "width*height". The reply returns under arg1 3.
        Utils.setUrlParams(params, "checknumber", checkNumber, "loginIdorPhone", phoneNumber, "Accesskey", accesskey, "APPVersionNo", Utils.getVersionName(MyApp.appContext), "DeviceType", Utils.getDeviceType(), "DeviceSystem", Utils.getDeviceSystem(), "DeviceResolution", Utils.getSreeenWidth(this) + "*" + Utils.getSreeenHeight(this), "JPUSHID", Utils.getJPushRegistrationID(this));
        NetUtils.postRequest(responseHandler, params, 3);
    }

    /**
     * 处理网络结果
     */
    private Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.arg1) {
                    case 1:
                        String jsonX8 = (String) msg.obj;
                        if (jsonX8 != null) {
                            XEBean xeBean = JSON.parseObject(jsonX8, XEBean.class);
                            // When returnMsg is null nothing happens. On a nonzero code the server
                            // message is shown and the dialog from getCheckNumClick is hidden.
                            if (xeBean.getReturnMsg() != null) {
                                if (Constant.RETURN_CODE_ZERO.equals(xeBean.getReturnCode())) {
                                    // On success the returned message becomes the access key for
                                    // the real request, and arg2 carries the function code that
                                    // was passed to postX8.
                                    handleX8Result(xeBean.getReturnMsg(), msg.arg2);
                                } else {
                                    Utils.ToastUtils(RegisterActivity.this, xeBean.getReturnMsg());
                                    Utils.hideProgressDialog(RegisterActivity.this);
                                }
                            }
                        } else {
                            Utils.LogUtils("X8 json is null");
                        }
                        break;
                    case 3:
                        String jsonLogin = (String) msg.obj;
                        if (jsonLogin != null) {
                            LoginBean loginBean = JSON.parseObject(jsonLogin, LoginBean.class);
                            // Session and user data are saved only when the reply carries a who
                            // object, but the return code below is checked either way.
                            if (loginBean.getWho() != null) {
                                sessionKey = loginBean.getWho().getSessionKey();
                                sharedPreferences.edit().putString(Constant.SESSIONKEY_KEY, sessionKey).apply();
                                sharedPreferences.edit().putString(Constant.ACCOUNT_ISUSED, "" + loginBean.getWho().getLoginUser().getIsHaveUse()).commit();
                                sharedPreferences.edit().putString(Constant.USER_REALNAME, "" + loginBean.getWho().getLoginUser().getUserRealName()).commit();
                                sharedPreferences.edit().putString("phone_no", loginBean.getWho().getLoginUser().getUserPhone()).commit();
                                if (!Utils.isStringNull(loginBean.getWho().getLoginUser().getUserNickName())) {
                                    SherfUtils.setStringData("SHERF_KEY_NICK_NAME", loginBean.getWho().getLoginUser().getUserNickName());
                                }
                            }
                            // OK finishes the screen. NOMONEY slides the register form left by one
                            // screen width and brings the pledge layout in from the right over
                            // 1000. NOAUTH does the same with the authentication layout. Code -1
                            // shows the server message and stays on the form.
                            if (Constant.LOGIN_RETURNCODE_OK.equals(loginBean.getReturnCode())) {//登录成功
                                counting = false;
                                Utils.setAccoountStatus("1");//设置成功登陆订单状态
                                Utils.reflushTopTextStatus();
                                Utils.initUserStatusAfterLogin();
                                RegisterActivity.this.finish();
                            } else if (Constant.LOGIN_RETURNCODE_NOMONEY.equals(loginBean.getReturnCode())) {//登录成功 跳转到押金充值界面
                                Utils.setAccoountStatus("2");//设置押金充值订单状态
                                titleView.setText(RegisterActivity.this.getResources().getString(R.string.pledge_recharge));
                                Utils.LogUtils("return 2 " + Utils.getAccoountStatus(sharedPreferences));
                                Utils.moveHorizontal(registerLayout, 0, -Utils.getSreeenWidth(RegisterActivity.this), 1000);
                                pledgeLayout.setVisibility(View.VISIBLE);
                                Utils.moveHorizontal(pledgeLayout, Utils.getSreeenWidth(RegisterActivity.this), 0, 1000);
                            } else if (Constant.LOGIN_RETURNCODE_NOAUTH.equals(loginBean.getReturnCode())) {//登录成功 未实名进入实名认证
                                Utils.setAccoountStatus("3");//设置实名认证状态
                                titleView.setText(RegisterActivity.this.getResources().getString(R.string.authentication_name));
                                Utils.moveHorizontal(registerLayout, 0, -Utils.getSreeenWidth(RegisterActivity.this), 1000);
                                authenticationLayout.setVisibility(View.VISIBLE);
                                Utils.moveHorizontal(authenticationLayout, Utils.getSreeenWidth(RegisterActivity.this), 0, 1000);
                            } else if (Constant.RETURN_CODE_NEGATIVE_ONE.equals(loginBean.getReturnCode())) {
                                Utils.LogUtils("loginBean.getReturnMsg(): " + loginBean.getReturnMsg());
                                Utils.ToastUtils(RegisterActivity.this, loginBean.getReturnMsg());
                            }
                            Utils.reflushTopTextStatus();
                        }
                        // Runs after every login reply, including a null one.
                        Utils.initAccountNoLoginStatus(RegisterActivity.this);
                        break;
                    case 4:
                        String jsonCheckNum = (String) msg.obj;
                        // The dialog is hidden before the null check so it is dismissed for every
                        // reply.
                        Utils.hideProgressDialog(RegisterActivity.this);
                        if (jsonCheckNum != null) {
                            XEBean xeBean = JSON.parseObject(jsonCheckNum, XEBean.class);
                            if (Constant.RETURN_CODE_ZERO.equals(xeBean.getReturnCode())) {
                                // The label shows the full count at once, and the first tick then
                                // shows one less.
                                getCheckNumView.setText(Constant.TIME_GETCHECKNUM + " s");
                                getCheckNumView.setEnabled(false);
                                checkNumEdit.requestFocus();
                                if(!counting){
                                    counting = true;
                                }
                                // countdown is sent as the message's what, but the handler ignores
                                // what and reads the field itself.
                                countdownHandler.sendEmptyMessage(countdown);
                                Utils.ToastUtils(RegisterActivity.this, Constant.NOTICE_CHECKNUM_SEND);
                            } else {
                                Utils.ToastUtils(RegisterActivity.this, Constant.NOTICE_CHECKNUM_SEND_FAIL);
                            }
                        }
                        break;
                    case 5:
                        String jsonRealName = (String) msg.obj;
                        XEBean xeBean = JSON.parseObject(jsonRealName, XEBean.class);
                        // A successful reply marks the account status as 1, stores the snapshot
                        // name and closes the screen. A null bean or any other code shows the
                        // failure notice.
                        if (xeBean != null && Constant.RETURN_CODE_ZERO.equals(xeBean.getReturnCode())) {
                            Utils.setAccoountStatus("1");
                            sharedPreferences.edit().putString(Constant.USER_REALNAME, pendingRealName).commit();
                            Utils.reflushTopTextStatus();
                            RegisterActivity.this.finish();
                        } else {
                            Utils.ToastUtils(RegisterActivity.this, Constant.SUBMIT_AUTHENTICATION_FAIL);
                        }

                        break;
                }
            } catch (Exception e) {
                Utils.LogUtils(" RegisterActivity: " + e.toString());
            }
        }
    };

    //处理X8结果
    public void handleX8Result(String result, int functionCode) {
        // Routes by the code given to postX8: 5 logs in, 7 requests an SMS code and 8 submits
        // verification. Any other code is ignored.
        switch (functionCode) {
            case 5:
                login(result);
                break;
            case 7:
                requestCheckNum(result);
                break;
            case 8:
                submitAuthentication(result);
                break;
        }
    }


    /**
     * 提交实名认证
     */
    public void submitAuthentication(String accesskey) {
        // The name is snapshotted here so that case 5 stores exactly the value that was sent.
        pendingRealName = realName;
        RequestParams params = new RequestParams(URLUtils.URL_AUTHENTICATION);
        Utils.setUrlParams(params, "SessionKey", Utils.getSessionkeyFromSherf(), "Realname", realName, "carid", idCardNumber, "Accesskey", accesskey);
        NetUtils.postRequest(responseHandler, params, 5);
    }

    /**
     * 重新接受验证码点击事件
     */
    public void getCheckNumClick(View view) {
        // Unlike the other clicks, this reads the access key directly from preferences, falling
        // back to DEAFAULT_MSG.
        String accessKey = sharedPreferences.getString(Constant.ACCESSKEY_REGISTER_GETCHECKNUM, Constant.DEAFAULT_MSG);
        NetUtils.postX8(responseHandler, accessKey, 1, 7);
        // The dialog stays until case 4 or a failing X8 reply hides it.
        Utils.showProgressDialog(this,Constant.PROGRESSDIALOG_CHECKNUM);
    }

    /**
     * 返回倒数秒接受验证码
     */

    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            countdown--;
            if (counting) {
                getCheckNumView.setText(countdown + " s");

                // At zero the button is re-enabled with the get-again text and the count is reset,
                // and the early return skips rescheduling.
                if (countdown == 0) {
                    getCheckNumView.setText(Constant.TEXT_GETAGAIN);
                    getCheckNumView.setEnabled(true);
                    counting = false;
                    countdown = Constant.TIME_GETCHECKNUM;
                    return;
                }
                countdownHandler.sendEmptyMessageDelayed(countdown, 1000);
            } else {
                Utils.LogUtils("getCheckNum stop");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ActivityManager.getActivityManager().addActivity(this);
        // Views must be bound before initData, because initData attaches listeners to them and
        // sets the title.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in initData.
        this.unregisterReceiver(wxPayResultReceiver);
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean back = true;
        // Only the down event of the back key closes the screen and consumes the event; every
        // other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            RegisterActivity.this.finish();
            back = true;
        } else {
            back = super.onKeyDown(keyCode, event);
        }
        return back;
    }

    /**
     * 支付押金点击事件
     */
    public void pledgeClick(View view) {
        // Alipay is tried first, and the listeners keep both boxes from being checked at once. The
        // pay tag is set after the payment is started.
        if (alipayCheckBox.isChecked()) {
            PayUtils payUtils = new PayUtils();
            payUtils.ALiPayPledge(this);
            SherfUtils.setPayTag(Constant.PAY_TAG_PLEDGE);
        } else if (wxPayCheckBox.isChecked()) {
            PayUtils payUtils = new PayUtils();
            payUtils.WXPayPledge(this);
            SherfUtils.setPayTag(Constant.PAY_TAG_PLEDGE);
        } else {
            Utils.ToastUtils(this, "请选择一种支付方式");
        }
    }

    @Override
    public void psotAlipayResult(int result) {
        // Only result 0 moves from the pledge step to authentication; any other result leaves the
        // pledge layout showing.
        if (result == 0) {
            Utils.LogUtils(" Register psotWxPayResult " + result);
            try {
                titleView.setText(RegisterActivity.this.getResources().getString(R.string.authentication_name));
                Utils.moveHorizontal(pledgeLayout, 0, -Utils.getSreeenWidth(RegisterActivity.this), 1000);
                authenticationLayout.setVisibility(View.VISIBLE);
                Utils.moveHorizontal(authenticationLayout, Utils.getSreeenWidth(RegisterActivity.this), 0, 1000);
            } catch (Exception e) {
                Utils.LogUtils("psotAlipayResult e: " + e.toString());
            }
        }
    }

    /**
     * 提交按钮点击事件
     */
    public void submitClick(View view) {
        // First stage of login; the X8 reply with code 5 leads to login.
        String accesskey = Utils.getAccesskeyFromSherf(Constant.ACCESSKEY_ACCOUNT_LOGIN);
        NetUtils.postX8(responseHandler, accesskey, 1, 5);
    }

    //用户协议点击事件
    public void userAgrClick(View view) {
        startActivity(new Intent(RegisterActivity.this, ActivityUserAgreement.class));
    }

    public class WxPayResultReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The extra defaults to -1 when absent, which matches neither branch and so
                // changes nothing.
                int resp = intent.getIntExtra("BC_KEY_WXPAYRESULT", -1);
                if (resp == 0) {
                    titleView.setText(RegisterActivity.this.getResources().getString(R.string.authentication_name));
                    Utils.moveHorizontal(pledgeLayout, 0, -Utils.getSreeenWidth(RegisterActivity.this), 1000);
                    authenticationLayout.setVisibility(View.VISIBLE);
                    Utils.moveHorizontal(authenticationLayout, Utils.getSreeenWidth(RegisterActivity.this), 0, 1000);

                } else if (resp == 2) {
                    RegisterActivity.this.finish();
                }
            } catch (Exception e) {
                Utils.LogUtils("psotAlipayResult e: " + e.toString());
            }
        }
    }
}
