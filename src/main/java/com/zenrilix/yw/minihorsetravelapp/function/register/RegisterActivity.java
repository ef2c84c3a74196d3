/*
 * Runs phone-number login by SMS code, then real-name identity checks, on one screen that switches
 * between register, pledge and authentication layouts. Text watchers copy the phone, code, name
 * and ID fields into member fields, and the click handlers read them to build requests for
 * RegisterPresenterImp. The presenter answers through the RegisterView callbacks with raw JSON
 * strings, which are parsed with fastjson and then drive UserManager state, layout changes and
 * toasts. When identity checking is needed, a server switch picks one of two paths: a direct ID
 * check, or a pre-check, a liveness capture, a face-to-ID comparison and a final confirm request.
 * Flags such as isLoging, isGetCheckNum and SWITCH_FACE_RECOGNITION carry state between these
 * asynchronous steps.
 */
package com.zenrilix.yw.minihorsetravelapp.function.register;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.squareup.picasso.Picasso;
import com.tencent.bugly.crashreport.CrashReport;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.activity.ActivityFaceRecognition;
import com.zenrilix.yw.minihorsetravelapp.activity.ActivityUserAgreement;
import com.zenrilix.yw.minihorsetravelapp.activity.ActivityUserAgreenBeforeLogin;
import com.zenrilix.yw.minihorsetravelapp.activity.WalletActivity;
import com.zenrilix.yw.minihorsetravelapp.adapter.CircleTransform;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.base.BaseActivity;
import com.zenrilix.yw.minihorsetravelapp.bean.BaseBean;
import com.zenrilix.yw.minihorsetravelapp.bean.ImageCompareModel;
import com.zenrilix.yw.minihorsetravelapp.bean.IsUseFaceRecognitionBean;
import com.zenrilix.yw.minihorsetravelapp.bean.LoginBean;
import com.zenrilix.yw.minihorsetravelapp.bean.XEBean;
import com.zenrilix.yw.minihorsetravelapp.function.change_user_phone_by_photo.ChangeUserPhoneByPhotoActivity;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.user_ebike_info.UserManager;
import com.zenrilix.yw.minihorsetravelapp.service.UserLocationService;
import com.zenrilix.yw.minihorsetravelapp.utils.ActivityManager;
import com.zenrilix.yw.minihorsetravelapp.utils.CommonDialogUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NoDoubleClickListener;
import com.zenrilix.yw.minihorsetravelapp.utils.PresenterUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.SherfUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import app.liveness2.LivenessManager;
import app.liveness.callback.LivenessCallback;
import app.liveness.model.BaseResponse;
import app.liveness.util.FaceBitmapHolder;
import app.liveness.util.JsonParser;

import app.analytics.AnalyticsHelper;
import app.account.AccountStatusNotifier;

import java.text.DecimalFormat;

/**
 * 注册登录页面
 *
 */
public class RegisterActivity extends BaseActivity implements RegisterConstract.RegisterView {
    /**
     * Remaining seconds of the SMS-code countdown. handler_timer decrements it once per message
     * and resets it to Constant.TIME_GETCHECKNUM when it reaches zero.
     */
    private int timeCount = Constant.TIME_GETCHECKNUM;
    /**
     * True while the countdown runs. While it is set, the phone watcher stops updating phoneNum
     * and does not re-enable the code button, so the login uses the number the code was sent to.
     */
    private volatile boolean isGetCheckNum = false;
    private double pledgeNum = 299;
    /**
     * The cancel button's label doubles as state: with this text the button closes the activity,
     * and with BTN_TYPE_PREVIOUS it hides the face-recognition panel instead.
     */
    private final String BTN_TYPE_CANCEL = "取消";
    private final String BTN_TYPE_PREVIOUS = "上一步";
    /**
     * Blocks a second login request while one is pending. Both entry points set it before
     * loginToNet, and loginResult clears it first.
     */
    private boolean isLoging = false;

    // 注册布局中的电话号码输入框，验证码输入框
    private EditText et_phoneNum, et_phoneCode;
    // 注册布局，支付布局，鉴权布局
    private LinearLayout layout_include_register, layout_include_pledge, layout_include_authentication;
    // 鉴权布局中的真实姓名输入框和身份证号输入框
    private EditText et_realname, et_idcardnum;
    // 布局鉴权中的鉴权按钮
    private TextView tv_authentication;
    //协议
    private TextView tv_authentication_start_face_recognition_notice, tv_check_face_recognition_agreement;
    // 注册布局的登录按钮
    private TextView tv_login, tv_register_title, tv_register_pledge_num;
    // 注册布局的支付宝和微信支付的选择框
    private CheckBox cb_alipay, cb_wxpay, cb_useragreement;
    private TextView tv_btn_peldge;
    private LinearLayout ll_register_pledge_alipay, ll_register_pledge_wxpay;
    private LinearLayout ll_check_face_recognition_agreement, layout_include_authentication_face_recognition;
    private TextView tv_useragreement;
    private TextView tv_getCheckNum;
    private String phoneNum, checkNum, realName, idCardNum, realNameSubmit, sessionKey;
    private Button btn_register_cancel;
    private CheckBox cb_check_face_recognition_agreement;
    private ImageView img_face_recognition;
    /**
     * Request code for the agreement page. A result code of 1 under this code means the user
     * agreed, and onActivityResult then goes on to log in.
     */
    private final int requestCodeBF = 6;
    /**
     * Start type read from the launching intent. Any value other than Constant.SATRT_TYPE_DEFAULT
     * picks the first visible layout through setActivityView.
     */
    private int accountFlag;
    private JPushRefreshPledgeReciver jPushRefreshPledgeReciver;

    private SharedPreferences sherf;
    private LinearLayout.LayoutParams layoutParams;
    private RegisterPresenterImp registerPresenterImp;

    private final int TYPE_BEFORE_CHECK = 0;
    private final int TYPE_AFTER_TO_SAVE = 1;

    // 人脸识别开关：-1 未知，1 开启，0 关闭
    private final int SWITCH_FACE_RECOGNITION_DEFAULT = -1;
    private final int SWITCH_FACE_RECOGNITION_OPEN = 1;
    private final int SWITCH_FACE_RECOGNITION_CLOSE = 0;
    /**
     * Stays -1 until checkIsNeedFaceRecognitionResult sets it. authenticationClick takes the face
     * path only on exactly 1, so both -1 and 0 lead to the direct ID check.
     */
    private int SWITCH_FACE_RECOGNITION = SWITCH_FACE_RECOGNITION_DEFAULT;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registerloginpage);
        // Registered with ActivityManager here and removed again in onDestroy.
        ActivityManager.getActivityManager().addActivity(this);

        // Clears the agreement flag on every creation, so the first login attempt of each visit
        // goes through the agreement page.
        SherfUtils.setBooleanData("sherf_key_is_user_agreen_login", false);

        // initViews must run before initData, because initData writes to the views and attaches
        // listeners to them. The listeners in initData sit outside its try block, so a view left
        // null here would throw there.
        initViews();
        initData();
        AnalyticsHelper.countLogin(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityManager.getActivityManager().removeActivity(this);
        // The receiver is null when initData failed before creating it, so it is unregistered only
        // when it exists.
        if (jPushRefreshPledgeReciver != null) {
            unregisterReceiver(jPushRefreshPledgeReciver);
        }
        // Detaches this view from the presenter so late network answers don't reach a destroyed
        // activity.
        PresenterUtils.destroyView(registerPresenterImp);

    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.LogUtils("onResume");
    }

    //初始化布局控件
    private void initViews() {
        // Any exception during view lookup is logged and swallowed; views not yet found stay null.
        try {
            sherf = MyApp.getAppPreferences();
            btn_register_cancel = (Button) findViewById(R.id.btn_register_cancel);
            btn_register_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Compares the current label text: "取消" closes the page, any other label
                    // returns from the face panel to the ID form.
                    if (BTN_TYPE_CANCEL.equals(btn_register_cancel.getText().toString())) {
                        finish();
                    } else {
                        hideFaceRecognitionNoticeLayout();
                    }
                }
            });

            //获取控件
            tv_register_title = (TextView) findViewById(R.id.tv_register_title);
            tv_login = (TextView) findViewById(R.id.tv_login);
            tv_getCheckNum = (TextView) findViewById(R.id.tv_getCheckNum);
            tv_useragreement = (TextView) findViewById(R.id.tv_useragreement);
            et_phoneNum = (EditText) findViewById(R.id.et_phoneNum);
            et_phoneCode = (EditText) findViewById(R.id.et_phoneCode);
            layout_include_register = (LinearLayout) findViewById(R.id.layout_include_register);
            tv_login.setOnClickListener(loginClickListner);
            layout_include_pledge = (LinearLayout) findViewById(R.id.layout_include_pledge);
            cb_alipay = (CheckBox) findViewById(R.id.cb_alipay);
            cb_wxpay = (CheckBox) findViewById(R.id.cb_wxpay);
            tv_btn_peldge = (TextView) findViewById(R.id.tv_btn_peldge);
            layout_include_authentication = (LinearLayout) findViewById(R.id.layout_include_authentication);
            et_realname = (EditText) findViewById(R.id.et_realname);
            et_idcardnum = (EditText) findViewById(R.id.et_idcardnum);
            tv_authentication = (TextView) findViewById(R.id.tv_authentication);
            tv_register_pledge_num = (TextView) findViewById(R.id.tv_register_pledge_num);
            ll_register_pledge_alipay = (LinearLayout) findViewById(R.id.ll_register_pledge_alipay);
            ll_register_pledge_wxpay = (LinearLayout) findViewById(R.id.ll_register_pledge_wxpay);
            layout_include_authentication_face_recognition = (LinearLayout) findViewById(R.id.layout_include_authentication_face_recognition);
            tv_authentication_start_face_recognition_notice = (TextView) findViewById(R.id.tv_authentication_start_face_recognition_notice);
            img_face_recognition = (ImageView) findViewById(R.id.img_face_recognition);
            // Loads the face icon from mipmap resources and crops it to a circle through
            // CircleTransform.
            Picasso.with(RegisterActivity.this).load(R.mipmap.img_face_recognition_icon).transform(new CircleTransform()).into(img_face_recognition);

            ll_check_face_recognition_agreement = (LinearLayout) findViewById(R.id.ll_check_face_recognition_agreement);
            cb_check_face_recognition_agreement = (CheckBox) findViewById(R.id.cb_check_face_recognition_agreement);
            tv_check_face_recognition_agreement = (TextView) findViewById(R.id.tv_check_face_recognition_agreement);

            tv_check_face_recognition_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            // Tapping anywhere on the agreement row flips the checkbox, so the row acts as one
            // large toggle.
            ll_check_face_recognition_agreement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cb_check_face_recognition_agreement.setChecked(!cb_check_face_recognition_agreement.isChecked());
                }
            });
            // The underlined agreement text opens the face-recognition agreement page without
            // changing the checkbox.
            tv_check_face_recognition_agreement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(RegisterActivity.this, ActivityFaceRecognition.class);
                    startActivity(intent);
                }
            });

        } catch (Exception e) {
            Utils.LogUtils("RegisterActivity initView: " + e.toString());
        }
    }

    private void initData() {
        try {
            // Created first because every network call, including checkIsUseFaceRecognition at the
            // end of this block, goes through the presenter.
            registerPresenterImp = new RegisterPresenterImp(this);
            jPushRefreshPledgeReciver = new JPushRefreshPledgeReciver();
            IntentFilter intentFilter = new IntentFilter(Constant.BC_ACTION_JPUSH_FRESH_PLEDGE);
            // Registered here and unregistered in onDestroy.
            RegisterActivity.this.registerReceiver(jPushRefreshPledgeReciver, intentFilter);

            tv_register_title.setText(getResources().getString(R.string.page_title_registerorlogin));

            Intent intent = getIntent();
            if (intent != null) {
                // Without the extra, the default is returned and the inflated register layout
                // stays as it is.
                accountFlag = intent.getIntExtra(Constant.SATRT_TYPE, Constant.SATRT_TYPE_DEFAULT);
                if (accountFlag != Constant.SATRT_TYPE_DEFAULT) {
                    setActivityView(accountFlag);
                }
            }

            // 检查是否需要人脸识别
            checkIsUseFaceRecognition();
        } catch (Exception e) {
            Utils.LogUtils("RegisterActivity initData " + e.toString());
        }


        et_phoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Takes the text only when it is non-empty and no countdown runs. Clearing the
                // field leaves phoneNum holding its last non-empty value.
                if (!Utils.isStringNull(s + "") && !isGetCheckNum) {
                    phoneNum = s + "";
                    phoneNum = phoneNum.trim();
                    tv_getCheckNum.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_phoneCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stored as typed, without trimming; login only checks that it is not empty.
                checkNum = s + "";
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Checking one payment box unchecks the other. Unchecking does nothing, so both may end up
        // unchecked.
        cb_alipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_wxpay.setChecked(false);
                }
            }
        });

        cb_wxpay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_alipay.setChecked(false);
                }
            }
        });

        et_realname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed on each edit, so authenticationClick sees a name with no leading or
                // trailing spaces.
                realName = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Tapping the whole row selects its checkbox, which in turn clears the other one through
        // the listeners above.
        ll_register_pledge_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_alipay.setChecked(true);
            }
        });
        ll_register_pledge_wxpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_wxpay.setChecked(true);
            }
        });

        et_idcardnum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed here, so the 15 or 18 length check in authenticationClick counts no
                // outer spaces.
                idCardNum = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        Utils.LogUtils("SherfUtils.getUserGuid(): " + SherfUtils.getUserGuid());
    }

    /**
     * Undoes the panel shown by beforeAuthenticationResult: the label goes back to Cancel and the
     * ID form is uncovered again.
     */
    private void hideFaceRecognitionNoticeLayout() {
        btn_register_cancel.setText(BTN_TYPE_CANCEL);
        layout_include_authentication_face_recognition.setVisibility(View.INVISIBLE);
    }

    /**
     * Checks run in order: a valid phone number, then a non-empty code, then the agreement flag;
     * the first failure shows its toast and stops.
     */
    public NoDoubleClickListener loginClickListner = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            try {
                if (Utils.isStringNull(phoneNum) || !Utils.isPhone(phoneNum)) {
                    Utils.ToastUtils(Constant.NOTICE_PHONE_ERROR);
                } else if (Utils.isStringNull(checkNum)) {
                    Utils.ToastUtils(Constant.NOTICE_CHECK_NUM_CANT_NULL);
                } else {
                    // 如果用户之前已经同意用户协议了，则登录，否则跳转至用户协议页面，等待返回结果
                    if (SherfUtils.getBooleanData("sherf_key_is_user_agreen_login", false)) {
                        if (!isLoging) {
                            isLoging = true;
                            loginToNet();
                        }
                    } else {
                        try {
                            Intent intent = new Intent(RegisterActivity.this, ActivityUserAgreenBeforeLogin.class);
                            startActivityForResult(intent, requestCodeBF);
                        } catch (Exception e) {
                            Utils.LogException(e);
                        }
                    }
                }
            } catch (Exception e) {
                Utils.LogUtils("submitClick");
                Utils.LogException(e);
            }
        }
    };

    public void authenticationClick(View view) {
        // Name and ID must be non-empty, and the ID must be 15 or 18 characters long; a
        // 17-character ID shows the toast. TextUtils.isEmpty also covers fields never typed into,
        // which are still null.
        if (!TextUtils.isEmpty(realName) && !TextUtils.isEmpty(idCardNum) && (idCardNum.length() == 18 || idCardNum.length() == 15)) {
            // The dialog opened here is closed by authenticationDirectorByIdCardNumResult, by
            // beforeAuthenticationResult, or on the face path later by doCompareBitmapResult or
            // afterAuthenticationResult.
            Utils.showProgressDialog(this, Constant.PROGRESSDIALOG_AUTHENTICATION);

            if (SWITCH_FACE_RECOGNITION == SWITCH_FACE_RECOGNITION_OPEN) {
                beforeFaceRecognition();
            } else {
                // 直接认证身份证
                authenticationDirectorByIdCardNum();
            }
        } else {
            Utils.ToastUtils("请输入正确的姓名和身份证号码");
        }
    }

    /**
     * 网络请求：直接通过身份证的方式认证
     */
    private void authenticationDirectorByIdCardNum() {
        // Keeps the name as submitted, so the result callback stores that name even if the field
        // is edited while the request is pending.
        realNameSubmit = realName;
        // Form fields are passed as alternating key and value arguments.
        registerPresenterImp.authenticationDirectorByIdCardNum(URLUtils.URL_AUTHENTICATIONNEW, "Realname", realName.trim(),
                "carid", idCardNum.trim());
    }

    /**
     * 返回认证信息结果
     *
     * @param authenticationNewResult
     */
    @Override
    public void authenticationDirectorByIdCardNumResult(String authenticationNewResult) {
        Utils.hideProgressDialog();

        // A zero return code stores the ID, marks the account authenticated and opens the wallet.
        // The server message is shown as a toast on success and failure alike.
        BaseBean baseBean = JSON.parseObject(authenticationNewResult, BaseBean.class);
        String returnCode = baseBean.getReturnCode();
        if (Constant.RETURN_CODE_ZERO.equals(returnCode)) {
            UserManager.Info.setIdCardNum(idCardNum);
            UserManager.AccountStatus.setAccountStatus(UserManager.AccountStatus.ACCOUNT_STATUS_AUTHENTICATION);
            UserManager.Info.setUserName(realNameSubmit);

            startActivity(new Intent(RegisterActivity.this, WalletActivity.class));
            finish();
            // finish() only schedules the close, so listeners are still notified, after the new
            // status and user data have been stored.
            AccountStatusNotifier.getInstance().notifyListeners();
        }
        Utils.ToastUtils(baseBean.getReturnMsg());
    }

    /**
     * 判断是否需要人脸识别
     */
    private void checkIsUseFaceRecognition() {
        try {
            registerPresenterImp.checkIsNeedFaceRecognition(URLUtils.URL_USEFACEAUTH);
        } catch (Exception e) {
            Utils.LogException(e);
        }
    }

    @Override
    public void checkIsNeedFaceRecognitionResult(String result) {
        try {
            // On code zero with data, the faceAuth string sets the switch; on code zero without
            // data, it stays as it was. Code -100 also leaves it unchanged; any other code, a null
            // bean or any exception sets it to closed.
            IsUseFaceRecognitionBean isUseFaceRecognitionBean = JSON.parseObject(result, IsUseFaceRecognitionBean.class);
            if (isUseFaceRecognitionBean != null) {
                if (Constant.RETURN_CODE_ZERO.equals(isUseFaceRecognitionBean.getReturnCode())) {
                    if (isUseFaceRecognitionBean.getData() != null) {
                        // faceAuth is parsed as an integer: "1" opens the face path, while a
                        // non-numeric value throws and is caught, which closes it.
                        SWITCH_FACE_RECOGNITION = Integer.parseInt(isUseFaceRecognitionBean.getData().getFaceAuth());
                    }
                } else if (!Constant.RETURN_CODE_NEGATIVE_HUNDRED.equals(isUseFaceRecognitionBean.getReturnCode())) {
                    SWITCH_FACE_RECOGNITION = SWITCH_FACE_RECOGNITION_CLOSE;
                }
            } else {
                SWITCH_FACE_RECOGNITION = SWITCH_FACE_RECOGNITION_CLOSE;
            }
        } catch (Exception e) {
            Utils.LogException(e);
            SWITCH_FACE_RECOGNITION = SWITCH_FACE_RECOGNITION_CLOSE;
        }
        Utils.LogUtils("是否需要人脸识别：" + SWITCH_FACE_RECOGNITION);
    }

    /**
     * 网络请求：实名认证之前的请求
     */
    public void beforeFaceRecognition() {
        // Same endpoint as afterFaceRecognition. Type "0" sends the pre-check before the face
        // capture, while type "1" confirms afterwards.
        registerPresenterImp.beforeAuthentication(URLUtils.URL_FACEAUTHENTICATION, "Realname", realName.trim(),
                "carid", idCardNum.trim(), "type", "0");
    }

    @Override
    public void beforeAuthenticationResult(String beforeRealNameString) {
        Utils.hideProgressDialog();

        BaseBean baseBean = JSON.parseObject(beforeRealNameString, BaseBean.class);
        String returnCode = baseBean.getReturnCode();
        // Success hides the keyboard, shows the face panel over the form and relabels the cancel
        // button so it goes back to the ID form.
        if (Constant.RETURN_CODE_ZERO.equals(returnCode)) {
            // 进入人脸识别流程
            Utils.hideKeyBoard(this);
            btn_register_cancel.setText(BTN_TYPE_PREVIOUS);
            layout_include_authentication_face_recognition.setVisibility(View.VISIBLE);
            tv_authentication_start_face_recognition_notice.setText("人脸识别您的身份信息，请确保为" + realName + "本人操作");

        } else if (Constant.RETURN_CODE_NEGATIVE_NINETY_EIGHT.equals(returnCode)) {
            CommonDialogUtils.getInstance().showCommonDialog(RegisterActivity.this, baseBean.getReturnMsg(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CommonDialogUtils.getInstance().dismissCommonDialog();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CommonDialogUtils.getInstance().dismissCommonDialog();
                            Intent intent = new Intent(RegisterActivity.this, ChangeUserPhoneByPhotoActivity.class);
                            startActivity(intent);
                        }
                    });
        } else {
            Utils.ToastUtils(baseBean.getReturnMsg());
        }
    }

    /**
     * 实名认证后的结果
     *
     * @param afterRealNameString
     */
    @Override
    public void afterAuthenticationResult(String afterRealNameString) {
        Utils.hideProgressDialog();

        BaseBean baseBean = JSON.parseObject(afterRealNameString, BaseBean.class);
        String returnCode = baseBean.getReturnCode();
        if (Constant.RETURN_CODE_ZERO.equals(returnCode)) {
            UserManager.Info.setIdCardNum(idCardNum);
            UserManager.AccountStatus.setAccountStatus(UserManager.AccountStatus.ACCOUNT_STATUS_AUTHENTICATION);
            UserManager.Info.setUserName(realNameSubmit);

            startActivity(new Intent(RegisterActivity.this, WalletActivity.class));
            finish();
            AccountStatusNotifier.getInstance().notifyListeners();
        }
        Utils.ToastUtils(baseBean.getReturnMsg());
    }

    /**
     * 比对之后实名认证
     */
    public void afterFaceRecognition() {
        // Keeps the name for afterAuthenticationResult, as authenticationDirectorByIdCardNum does
        // for the direct path.
        realNameSubmit = realName;
        registerPresenterImp.afterAuthentication(URLUtils.URL_FACEAUTHENTICATION, "Realname", realName.trim(),
                "carid", idCardNum.trim(), "type", "1");

    }

    public void startFaceRecognition(View view) {
        // The face agreement must be ticked first. Liveness then starts only when
        // isPermissionGranted reports both camera and storage permission.
        if (cb_check_face_recognition_agreement.isChecked()) {
            // 获取必要的权限成功，执行需要权限的操作
            if (isPermissionGranted(
                    new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    0)) {
                LivenessManager.getInstance().startLiveness(RegisterActivity.this, getApplication());
            }
        } else {
            Utils.ToastUtils("请勾选同意协议");
        }

    }

    /**
     * 获取验证码的点击事件
     *
     * @param view
     */
    public void getCheckNumClick(View view) {
        // Uses the same phone check as the login button before asking for a code.
        if (Utils.isStringNull(phoneNum) || !Utils.isPhone(phoneNum)) {
            Utils.ToastUtils(Constant.NOTICE_PHONE_ERROR);
        } else {
            Utils.showProgressDialog(this, Constant.PROGRESSDIALOG_CHECKNUM);
            checkNumToNet();
        }
    }

    /**
     * 保证金按钮的点击事件，当前不做处理
     *
     * @param view
     */
    public void pledgeClick(View view) {
    }

    /**
     * 网络请求：获取验证码
     */
    public void checkNumToNet() {
        // The IMEI field carries the encoded phone number, and loginIdorPhone carries the plain
        // one.
        registerPresenterImp.getCheckNum(URLUtils.URL_GETCHECKNUM, "IMEI", Utils.encodedString(phoneNum),
                "loginIdorPhone", phoneNum);

        Utils.LogUtils(Utils.encodedString(phoneNum) + " ----解密---> " + Utils.decodedString(Utils.encodedString(phoneNum)));
    }

    /**
     * 处理获取到验证码的结果
     *
     * @param checkNumResult
     */
    @Override
    public void getCheckNumResult(String checkNumResult) {
        Utils.hideProgressDialog();

        // A null result only closes the dialog; no toast is shown.
        if (checkNumResult != null) {
            XEBean xeBean = JSON.parseObject(checkNumResult, XEBean.class);
            if (Constant.RETURN_CODE_ZERO.equals(xeBean.getReturnCode())) {
                // The button shows the full count and is disabled until the countdown reaches
                // zero.
                tv_getCheckNum.setText(Constant.TIME_GETCHECKNUM + " s");
                tv_getCheckNum.setEnabled(false);
                et_phoneCode.requestFocus();

                if (!isGetCheckNum) {
                    isGetCheckNum = true;
                }
                // The first tick is posted without delay and decrements at once, so with a count
                // of 60 the button reads "60 s" and then "59 s" straight away. Later ticks follow
                // every 1000 ms. The message's what value is not read by the handler.
                handler_timer.sendEmptyMessage(timeCount);
                Utils.ToastUtils(Constant.NOTICE_CHECKNUM_SEND);
            } else {
                Utils.ToastUtils(xeBean.getReturnMsg());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Utils.LogUtils("LoginActivity requestCode " + requestCode + " resultCode " + resultCode);
        // This request and result code pair closes the page.
        if (requestCode == 998 && resultCode == 991) {
            finish();
            Utils.LogUtils("onActivityResult 998");
        } else if (requestCode == requestCodeBF && resultCode == 1) {
            if (!isLoging) {
                isLoging = true;
                loginToNet();
            }
        } else if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                Bitmap bitmap = FaceBitmapHolder.getBitmap();
                compareBitmapToIdCard(bitmap);
            } else {
                Utils.ToastUtils("获取面部图像失败: " + resultCode);
            }
        }
    }

    /**
     * 比对人脸
     *
     * @param bitmap
     */
    private void compareBitmapToIdCard(Bitmap bitmap) {

        Utils.showProgressDialog(RegisterActivity.this, Constant.PROGRESSDIALOG_AUTHENTICATION);
        // Sends the trimmed name and ID with the face bitmap. The callback turns the reply into a
        // boolean and a message for doCompareBitmapResult.
        LivenessManager.getInstance().verifyWithBitmap(realName.trim(), idCardNum.trim(), bitmap, 2, new LivenessCallback() {
            @Override
            public void onFailure(String s) {
                doCompareBitmapResult(false, "Fail: " + s);
            }

            @Override
            public void onSuccess(String s) {
                // With data present, a non-zero score of at least 0.7 passes, while a non-zero
                // score below it (for example 0.65) fails as too low. A score of exactly 0 fails,
                // with the message showing "0.00". Without data, the reply's msg is shown.
                BaseResponse<ImageCompareModel> response = JsonParser.getInstance().parse(s, ImageCompareModel.class);
                if (response.data != null) {
                    Utils.LogUtils("score: " + response.data.score);
                    if (response.data.score != 0) {
                        if (response.data.score >= 0.7) {
                            doCompareBitmapResult(true, "比对成功");
                        } else {
                            doCompareBitmapResult(false, "匹配失败,匹配相似度过低");
                        }
                    } else {
                        DecimalFormat decimalFormat = new DecimalFormat("######0.00");
                        String scoreStr = decimalFormat.format(response.data.score);
                        doCompareBitmapResult(false, "匹配失败,匹配相似度为" + scoreStr);
                    }
                } else {
                    doCompareBitmapResult(false, response.msg);
                }
            }
        });
    }

    public void userAgrClick(View view) {
        startActivity(new Intent(this, ActivityUserAgreement.class));
    }

    //处理获取到的登录信息
    @Override
    public void loginResult(String loginResult) {
        // Cleared before anything else, so a new login attempt is possible even when the result is
        // null or fails.
        isLoging = false;
        Utils.hideProgressDialog();

        if (loginResult != null) {
            LoginBean loginBean = JSON.parseObject(loginResult, LoginBean.class);

            // User data is stored whenever who and loginUser are present, whatever the return
            // code. An exception while storing is logged and does not skip the return-code
            // handling below.
            if (loginBean.getWho() == null || loginBean.getWho().getLoginUser() == null) {
                Utils.LogUtils("loginBean.getWho() == null");
            } else {
                try {
                    LoginBean.WhoBean.LoginUserBean loginUser = loginBean.getWho().getLoginUser();
                    SherfUtils.setUserGuid(loginUser.getUserGuid());
                    // The same guid also goes to UserLocationService and, below, to the crash
                    // reports.
                    UserLocationService.getInstance().userGuid = loginUser.getUserGuid();
                    sessionKey = loginBean.getWho().getSessionKey();
                    UserManager.Info.setUserSessionKey(sessionKey);
                    UserManager.Info.setUserName(loginUser.getUserRealName());
                    UserManager.Info.setUserPhone(loginUser.getUserPhone());

                    // The nickname is only overwritten when the server sends a non-empty one.
                    if (!Utils.isStringNull(loginUser.getUserNickName())) {
                        UserManager.Info.setUserNickName(loginUser.getUserNickName());
                    }

                    // Crash reports for this user are tagged with the user guid.
                    CrashReport.setUserId(loginUser.getUserGuid());

                    // 先保存用户的身份证号
                    UserManager.Info.setIdCardNum(loginUser.getUserIDCard());
                } catch (Exception e) {
                    Utils.LogException(e);
                }
            }

            //判断返回结果是否为正确，成功
            if (Constant.LOGIN_RETURNCODE_OK.equals(loginBean.getReturnCode())) {
                //登录到主页面
                isGetCheckNum = false;
                UserManager.AccountStatus.setAccountStatus(UserManager.AccountStatus.ACCOUNT_STATUS_LOGIN);
                UserManager.AccountStatus.setAccountStatus(UserManager.AccountStatus.ACCOUNT_STATUS_AUTHENTICATION);

                finish();
            } else if (Constant.LOGIN_RETURNCODE_NOMONEY.equals(loginBean.getReturnCode())) {
                //跳入身份认证界面
                checkIsUseFaceRecognition();
                UserManager.AccountStatus.setAccountStatus(UserManager.AccountStatus.ACCOUNT_STATUS_LOGIN);
                UserManager.AccountStatus.setAccountStatus(UserManager.AccountStatus.ACCOUNT_STATUS_NO_AUTHENTICATION);

                tv_register_title.setText(getResources().getString(R.string.page_title_authentication));
                // Slides the register layout off to the left by one screen width, while the
                // authentication layout comes in from the right, both with a duration argument of
                // 1000.
                Utils.moveHorizontal(layout_include_register, 0, -Utils.getSreeenWidth(this), 1000);
                layout_include_authentication.setVisibility(View.VISIBLE);
                Utils.moveHorizontal(layout_include_authentication, Utils.getSreeenWidth(this), 0, 1000);
            } else if (Constant.LOGIN_RETURNCODE_NOAUTH.equals(loginBean.getReturnCode())) {
                //跳入身份认证界面
                checkIsUseFaceRecognition();
                UserManager.AccountStatus.setAccountStatus(UserManager.AccountStatus.ACCOUNT_STATUS_LOGIN);
                UserManager.AccountStatus.setAccountStatus(UserManager.AccountStatus.ACCOUNT_STATUS_NO_AUTHENTICATION);

                tv_register_title.setText(getResources().getString(R.string.page_title_authentication));

                Utils.moveHorizontal(layout_include_register, 0, -Utils.getSreeenWidth(this), 1000);
                layout_include_authentication.setVisibility(View.VISIBLE);
                Utils.moveHorizontal(layout_include_authentication, Utils.getSreeenWidth(this), 0, 1000);
            } else {
                Utils.LogUtils("loginBean.getReturnMsg(): " + loginBean.getReturnMsg());
                Utils.ToastUtils(loginBean.getReturnMsg());
            }

            // Listeners are notified after every parsed result, including failures.
            AccountStatusNotifier.getInstance().notifyListeners();
        }
    }

    // 获取验证码后的倒计时
    private Handler handler_timer = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The decrement happens before isGetCheckNum is checked, so a message that arrives
            // after the countdown has stopped still lowers the count.
            timeCount--;

            if (isGetCheckNum) {
                tv_getCheckNum.setText(timeCount + " s");
                // At zero the button is enabled again and the count reset. No further tick is
                // posted after that.
                if (timeCount == 0) {
                    tv_getCheckNum.setText(Constant.TEXT_GETAGAIN);
                    tv_getCheckNum.setEnabled(true);
                    isGetCheckNum = false;
                    timeCount = Constant.TIME_GETCHECKNUM;
                }
                // Checked again after the zero case, which may have cleared the flag; that way no
                // further tick is queued.
                if (isGetCheckNum) {
                    handler_timer.sendEmptyMessageDelayed(timeCount, 1000);
                }
            } else {
                Utils.LogUtils("getCheckNum stop");
            }
        }
    };

    /**
     * 设置 activity 的界面
     *
     * @param accountFlag 状态标示位
     */
    private void setActivityView(int accountFlag) {
        // Value 1 shows only the pledge layout and value 2 only the authentication layout. -1 just
        // sets the register title, and any other value changes nothing.
        switch (accountFlag) {
            case -1:
                tv_register_title.setText(getResources().getString(R.string.page_title_registerorlogin));
                break;
            case 1:
                tv_register_title.setText(getResources().getString(R.string.page_title_pledge));
                layout_include_register.setVisibility(View.INVISIBLE);
                layout_include_pledge.setVisibility(View.VISIBLE);
                layout_include_authentication.setVisibility(View.INVISIBLE);
                break;
            case 2:
                tv_register_title.setText(getResources().getString(R.string.page_title_authentication));
                layout_include_register.setVisibility(View.INVISIBLE);
                layout_include_pledge.setVisibility(View.INVISIBLE);
                layout_include_authentication.setVisibility(View.VISIBLE);
                break;
        }
    }

    //监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed on ACTION_DOWN and closes the page directly; other keys and the
                // key-up event go to the default handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    finish();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Registered in initData for Constant.BC_ACTION_JPUSH_FRESH_PLEDGE; on receipt it only writes
     * a log line.
     */
    public class JPushRefreshPledgeReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Utils.LogUtils("JPushRefreshPledgeReciver  ");
            } catch (Exception e) {
                Utils.LogUtils("psotAlipayResult e: " + e.toString());
            }
        }
    }

    /**
     * 登录网络请求
     */
    private void loginToNet() {
        // This dialog is closed in loginResult.
        Utils.showProgressDialog(this, Constant.PROGRESSDIALOG_LOGINING);

        // The resolution is sent as width*height, for example "1080*1920", and the other fields
        // describe the app version and the device.
        registerPresenterImp.login(URLUtils.URL_LOGIN, "checknumber", checkNum,
                "loginIdorPhone", phoneNum, "Accesskey", "YOUR_ACCESS_KEY",
                "APPVersionNo", Utils.getVersionName(MyApp.appContext),
                "DeviceType", Utils.getDeviceType(),
                "DeviceSystem", Utils.getDeviceSystem(),
                "DeviceResolution", Utils.getSreeenWidth(RegisterActivity.this) + "*" + Utils.getSreeenHeight(RegisterActivity.this),
                "JPUSHID", Utils.getJPushRegistrationID(RegisterActivity.this));
    }

    /**
     * 比对结果之后的操作
     *
     * @param success
     * @param info
     */
    private void doCompareBitmapResult(boolean success, String info) {
        // On a match, the dialog stays open through the confirm request until
        // afterAuthenticationResult closes it. On a mismatch it closes here and shows the reason.
        if (success) {
            // 人脸照片比对成功之后，才请求接口实名认证用户信息
            afterFaceRecognition();
        } else {
            Utils.hideProgressDialog();
            Utils.ToastUtils(info);
        }
    }

}
