/*
 * Screen for reporting a problem with a bicycle: the user supplies the bicycle number by scanning
 * or through a broadcast, picks exactly one of six problem types, and can add a description and a
 * photo before submitting. On submit, a photo is uploaded first through NetUtils.upLoadImage; the
 * upload reply, handled as case 29 in resultHandler, stores the image guid and calls submitReport.
 * submitReport posts the report with code 30, and case 30 shows the outcome and closes the screen
 * on success. Without a photo, submitReport runs at once. The six check boxes are kept
 * single-select by selectCheckBox and onCheckedChanged, which call each other through setChecked.
 * The receiver is registered in initData and unregistered in onDestroy.
 */
package com.zenrilix.yw.minihorsetravelapp.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.base.BaseActivity;
import com.zenrilix.yw.minihorsetravelapp.bean.ImgUpLoadBean;
import com.zenrilix.yw.minihorsetravelapp.bean.XEBean;
import com.zenrilix.yw.minihorsetravelapp.service.UserLocationService;
import com.zenrilix.yw.minihorsetravelapp.utils.ActivityManager;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NetUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.SDCardUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;
import com.zenrilix.yw.minihorsetravelapp.zxing.android.CaptureActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 车辆问题上报
 */
@ContentView(R.layout.activity_report)
public class ActivityReport extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Every view field below is filled by xUtils when onCreate calls x.view().inject, so they are
     * null before that call.
     */
    @ViewInject(R.id.ll_question_up_scan)
    private LinearLayout scanLayout;

    @ViewInject(R.id.rl_question_up_input)
    private RelativeLayout inputLayout;

    @ViewInject(R.id.tv_question_up_bicycle_no)
    private TextView bicycleNoText;

    @ViewInject(R.id.et_question_up_problem_content)
    private EditText descriptionEdit;

    @ViewInject(R.id.iv_question_up_photo)
    private ImageView photoView;

    @ViewInject(R.id.tv_report_scan)
    private TextView submitButton;

    /**
     * Tappable rows for the six problem types; a tap checks the row's box.
     */
    @ViewInject(R.id.ll_report_type_1)
    private LinearLayout problemTypeLayout1;
    @ViewInject(R.id.ll_report_type_2)
    private LinearLayout problemTypeLayout2;
    @ViewInject(R.id.ll_report_type_3)
    private LinearLayout problemTypeLayout3;
    @ViewInject(R.id.ll_report_type_4)
    private LinearLayout problemTypeLayout4;
    @ViewInject(R.id.ll_report_type_5)
    private LinearLayout problemTypeLayout5;
    @ViewInject(R.id.ll_report_type_6)
    private LinearLayout problemTypeLayout6;

    /**
     * Index order 1 to 6 here matches the checkBoxes list (0 to 5) and the typeText labels.
     */
    @ViewInject(R.id.tb_report_type_1)
    private CheckBox typeCheckBox1;
    @ViewInject(R.id.tb_report_type_2)
    private CheckBox typeCheckBox2;
    @ViewInject(R.id.tb_report_type_3)
    private CheckBox typeCheckBox3;
    @ViewInject(R.id.tb_report_type_4)
    private CheckBox typeCheckBox4;
    @ViewInject(R.id.tb_report_type_5)
    private CheckBox typeCheckBox5;
    @ViewInject(R.id.tb_report_type_6)
    private CheckBox typeCheckBox6;

    /**
     * Labels whose text is sent as the problem type for the matching box.
     */
    @ViewInject(R.id.tv_question_up_type_1)
    private TextView typeText1;
    @ViewInject(R.id.tv_question_up_type_2)
    private TextView typeText2;
    @ViewInject(R.id.tv_question_up_type_3)
    private TextView typeText3;
    @ViewInject(R.id.tv_question_up_type_4)
    private TextView typeText4;
    @ViewInject(R.id.tv_question_up_type_5)
    private TextView typeText5;
    @ViewInject(R.id.tv_question_up_type_6)
    private TextView typeText6;

    /**
     * Set just before the camera starts and put back to lastImagePath on cancel, so a non-null
     * value means a photo is kept for upload.
     */
    private String imagePath; // 照片存放的路径
    private String lastImagePath; // the photo kept when a new shot is cancelled

    /**
     * Filled from the checked box's label when submit is tapped.
     */
    private String problemType = null;
    private String problemContent = ""; // 问题描述

    /**
     * Captured when a photo is taken; if still null at submit, submitReport reads them then.
     */
    private String latitude = null;
    private String longitude = null;

    /**
     * Written by the scan result and by the broadcast receiver, read on submit.
     */
    private volatile String bicycleNo = null;

    /**
     * Guid returned by the image upload; sent only when a photo exists.
     */
    private String imgGuid;

    private ImgUpLoadBean uploadResult;

    /**
     * Kept in a field so onDestroy can unregister the same instance.
     */
    private BicyNoByHandReceiver receiver;
    /**
     * Built in initData; selectCheckBox, getSelectedProblemType and onCheckedChanged all depend on
     * it.
     */
    private List<CheckBox> checkBoxes;


    /**
     * 处理返回的结果
     */
    Handler resultHandler = new Handler() {

        // arg1 picks the reply: case 29 is the image upload, case 30 matches the code submitReport
        // passes to NetUtils.postRequest.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {

                case 1:

                    String xeResult1 = (String) msg.obj;
                    XEBean dataBeans = JSON.parseObject(xeResult1, XEBean.class);
                    break;

                case 30: // 确认提交

                    String result = (String) msg.obj;
                    ImgUpLoadBean uploadBean = JSON.parseObject(result, ImgUpLoadBean.class);

                    // The report counts as saved on RETURN_CODE_ONE, while the upload in case 29
                    // succeeds on RETURN_CODE_ZERO.
                    if (Constant.RETURN_CODE_ONE.equals(uploadBean.getReturnCode())) {
                        Utils.hideProgressDialog();
                        Utils.ToastUtils(Constant.SUBMIT_SUC);
                        // The dialog shown at submit time is hidden first, then the screen closes
                        // on success.
                        finish();
                    } else {
                        Utils.hideProgressDialog();
                        Utils.ToastUtils(Constant.SUBMIT_FAIL + uploadBean.getReturnMsg());

                        // For this code the server message is also shown on its own, after the
                        // failure toast that already includes it.
                        if (Constant.RETURN_CODE_NEGATIVE_HUNDRED.equals(uploadBean.getReturnCode())) {
                            Utils.ToastUtils(uploadBean.getReturnMsg());
                        }
                    }
                    break;

                case 29: // 获取上传图片的 guid
                    String imgResult = (String) msg.obj;
                    uploadResult = JSON.parseObject(imgResult, ImgUpLoadBean.class);

                    if (Constant.RETURN_CODE_ZERO.equals(uploadResult.getReturnCode())) {
                        // The progress dialog stays up through the chained submit and is hidden by
                        // case 30.
                        imgGuid = uploadResult.getData();
                        submitReport();
                    } else {
                        // On upload failure no submit follows, so the dialog is hidden here.
                        Utils.hideProgressDialog();
                        Utils.ToastUtils(Constant.IMG_UP_LOAD_FAIL);

                        if (Constant.RETURN_CODE_NEGATIVE_HUNDRED.equals(uploadResult.getReturnCode())) {
                            Utils.ToastUtils(uploadResult.getReturnMsg());
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Any exception here is logged and not rethrown, so the steps after the failing one do not
     * run.
     */
    private void initData() {
        try {
            getIntent();

            // The list must exist before initListeners, because a check-box event calls
            // selectCheckBox, which iterates it.
            checkBoxes = new ArrayList<>();
            checkBoxes.add(typeCheckBox1);
            checkBoxes.add(typeCheckBox2);
            checkBoxes.add(typeCheckBox3);
            checkBoxes.add(typeCheckBox4);
            checkBoxes.add(typeCheckBox5);
            checkBoxes.add(typeCheckBox6);

            TextWatcher textWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // problemContent stays empty until the first edit.
                    problemContent = s.toString();
                }
            };

            // Keeps problemContent in step with the text, so submitReport reads the field rather
            // than the view.
            descriptionEdit.addTextChangedListener(textWatcher);

            receiver = new BicyNoByHandReceiver();
            // The broadcast is expected to carry the number under
            // Constant.BC_KEY_BICYCLENO_BY_HAND; see the receiver.
            IntentFilter intentFilter = new IntentFilter("BC_RECIVE_BICYNO_BYHAND");
            registerReceiver(receiver, intentFilter);

        } catch (Exception e) {
            Utils.LogUtils("QuestionUpActivity initData: " + e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_question_up_photo:
                try {
                    // The camera opens only when camera permission is granted; otherwise a toast
                    // is shown.
                    if (isPermissionGranted(Manifest.permission.CAMERA, 0)) {
                        Intent open = new Intent();
                        open.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The current photo path is saved so that onActivityResult can restore it
                        // if this capture is cancelled.
                        lastImagePath = imagePath;
                        // The first path from SDCardUtils.getImagePath is passed as EXTRA_OUTPUT,
                        // so the camera writes the photo to that file.
                        imagePath = SDCardUtils.getImagePath()[0];
                        open.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
                        startActivityForResult(open, Constant.SCAN_REQUEST_SMALL);
                    } else {
                        Utils.ToastUtils(Constant.NOTICE_PERMISSOIN_CAMERA_FAIL);
                    }
                } catch (Exception e) {
                    Utils.LogUtils("EXTRA_OUTPUT: " + e.toString());
                }
                break;

            case R.id.ll_question_up_scan: // 扫码

                if (isPermissionGranted(Manifest.permission.CAMERA, 0)) {
                    // The scanned number comes back in onActivityResult under
                    // SCAN_REQUEST_CODE_REPORT.
                    Intent intent = new Intent(ActivityReport.this, CaptureActivity.class);
                    startActivityForResult(intent, Constant.SCAN_REQUEST_CODE_REPORT);
                } else {
                    Utils.ToastUtils(Constant.NOTICE_PERMISSOIN_CAMERA_FAIL);
                }
                break;

            case R.id.rl_question_up_input:
                // A tap anywhere in the input area gives focus to the description field.
                descriptionEdit.setFocusable(true);
                descriptionEdit.setFocusableInTouchMode(true);
                descriptionEdit.requestFocus();
                break;

            case R.id.ll_report_type_1:
                // Only an unchecked row reacts. setChecked(true) fires onCheckedChanged, which
                // clears the other boxes, and selectCheckBox(0) then sets the same state again.
                // Tapping an already checked row never unchecks it.
                if (!typeCheckBox1.isChecked()) {
                    typeCheckBox1.setChecked(true);
                    selectCheckBox(0);
                }

                break;

            case R.id.ll_report_type_2:
                if (!typeCheckBox2.isChecked()) {
                    typeCheckBox2.setChecked(true);
                    selectCheckBox(1);
                    Utils.LogUtils("OnClickListner 1");
                }

                break;
            case R.id.ll_report_type_3:
                if (!typeCheckBox3.isChecked()) {
                    typeCheckBox3.setChecked(true);
                    selectCheckBox(2);
                }

                break;
            case R.id.ll_report_type_4:
                if (!typeCheckBox4.isChecked()) {
                    typeCheckBox4.setChecked(true);
                    selectCheckBox(3);
                }

                break;
            case R.id.ll_report_type_5:
                if (!typeCheckBox5.isChecked()) {
                    typeCheckBox5.setChecked(true);
                    selectCheckBox(4);
                }

                break;
            case R.id.ll_report_type_6:
                if (!typeCheckBox6.isChecked()) {
                    typeCheckBox6.setChecked(true);
                    selectCheckBox(5);
                }

                break;

            case R.id.tv_report_scan:
                // Submit needs a bicycle number and a selected type. A photo goes up first (its
                // reply, 29, submits the report); without one submitReport runs at once.
                if (bicycleNo != null && !bicycleNo.isEmpty()) {
                    // The number check above comes first, so a missing number shows PLEASE_SCAN
                    // before the type is read.
                    problemType = getSelectedProblemType();

                    if (problemType != null) {
                        if (imagePath != null) {
                            // If this check fails, this tap starts neither the upload nor the
                            // dialog.
                            if (isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE, 1)) {
                                Utils.LogUtils("by no 2 " + bicycleNo);
                                // The dialog shown next stays up until case 29 fails or case 30
                                // replies.
                                NetUtils.upLoadImage(imagePath, resultHandler);
                                Utils.showProgressDialog(ActivityReport.this, Constant.PROGRESSDIALOG_SUBMITING);
                            }
                        } else {
                            // No photo means no upload and no progress dialog; the report is
                            // posted at once.
                            submitReport();
                        }

                    } else {
                        Utils.ToastUtils(Constant.CHECK_ONE_QUESTION_TYPE);
                    }

                } else {
                    Utils.ToastUtils(Constant.PLEASE_SCAN);
                }

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initData and initListeners, which both use the injected
        // views.
        x.view().inject(this);
        // Paired with removeActivity in onDestroy.
        ActivityManager.getActivityManager().addActivity(this);

        initData();
        initListeners();
        Utils.initTitleBarOne(this, Constant.TITLE_REPORT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches registerReceiver in initData.
        unregisterReceiver(receiver);
        ActivityManager.getActivityManager().removeActivity(this);
    }

    /**
     * Finds the first checked box in list order and returns its label text as a String. For
     * example, with the third box checked, the index is 2 and typeText3's text is returned. If no
     * box is checked, checkedIndex keeps its start value 0, so typeText1's text is returned.
     */
    private String getSelectedProblemType() {
        int checkedIndex = 0;

        for (int i = 0; i < checkBoxes.size(); i++) {
            if (checkBoxes.get(i).isChecked()) {
                checkedIndex = i;
                break;
            }
        }

        String problemType = null;

        switch (checkedIndex) {
            case 0:
                problemType = "" + typeText1.getText();
                break;
            case 1:
                problemType = "" + typeText2.getText();
                break;
            case 2:
                problemType = "" + typeText3.getText();
                break;
            case 3:
                problemType = "" + typeText4.getText();
                break;
            case 4:
                problemType = "" + typeText5.getText();
                break;
            case 5:
                problemType = "" + typeText6.getText();
                break;
        }

        return problemType;
    }

    /**
     * The activity is the single click and check listener for every row, box, and button here; a
     * failure is logged and ends the step early.
     */
    private void initListeners() {
        try {
            problemTypeLayout1.setOnClickListener(this);
            problemTypeLayout2.setOnClickListener(this);
            problemTypeLayout3.setOnClickListener(this);
            problemTypeLayout4.setOnClickListener(this);
            problemTypeLayout5.setOnClickListener(this);
            problemTypeLayout6.setOnClickListener(this);
            scanLayout.setOnClickListener(this);
            inputLayout.setOnClickListener(this);
            photoView.setOnClickListener(this);
            submitButton.setOnClickListener(this);


            typeCheckBox1.setOnCheckedChangeListener(this);
            typeCheckBox2.setOnCheckedChangeListener(this);
            typeCheckBox3.setOnCheckedChangeListener(this);
            typeCheckBox4.setOnCheckedChangeListener(this);
            typeCheckBox5.setOnCheckedChangeListener(this);
            typeCheckBox6.setOnCheckedChangeListener(this);
        } catch (Exception e) {
            Utils.LogUtils("ActivityReport initListner:" + e.toString());
        }

    }

    /**
     * Checks the box at pos and unchecks the others. Each uncheck fires onCheckedChanged(false),
     * which finds pos still checked and leaves it alone. For example, with box 0 checked and pos
     * 3, unchecking box 0 sees box 3 checked, so box 0 is not re-checked.
     */
    public void selectCheckBox(int pos) {
        Utils.LogUtils("pos:" + pos);
        for (int i = 0; i < checkBoxes.size(); i++) {
            CheckBox chk = checkBoxes.get(i);

            if (i != pos) {
                Utils.LogUtils("false: " + i);
                chk.setChecked(false);
            } else {
                chk.setChecked(true);
                Utils.LogUtils("true: " + i);
            }
        }
    }

    /**
     * 提交上报的问题
     */
    private void submitReport() {
        // Both branches below send the same fields; only the image guid differs.
        RequestParams params = new RequestParams(URLUtils.URL_SAVEDATAFORAPP);

        // Without a photo the coordinates are read here, at submit time; after a photo they hold
        // the location from when it was taken.
        if (latitude == null || longitude == null) {
            latitude = "" + UserLocationService.getInstance().getLat();
            longitude = "" + UserLocationService.getInstance().getLon();
        }

        if (imagePath != null) {
            // imgGuid comes from the upload reply that called this method.
            Utils.setUrlParams(params, new String[]{
                    Constant.QUESTION_UP_BICYCLENO, bicycleNo,
                    Constant.QUESTION_UP_PROBLEM, problemType + "",
                    Constant.QUESTION_UP_PROBLEMCONTENT, problemContent + "",
                    Constant.QUESTION_UP_IMGGUID, imgGuid,
                    Constant.QUESTION_UP_PROTYPE, "",
                    Constant.QUESTION_UP_SOURTYPE, Constant.QUESTION_UP_SOURTYPE1,
                    Constant.QUESTION_UP_LAT, latitude,
                    Constant.QUESTION_UP_LON, longitude
            });
        } else {
            Utils.setUrlParams(params, new String[]{
                    Constant.QUESTION_UP_BICYCLENO, bicycleNo,
                    Constant.QUESTION_UP_PROBLEM, problemType + "",
                    Constant.QUESTION_UP_PROBLEMCONTENT, problemContent + "",
                    Constant.QUESTION_UP_IMGGUID, "",
                    Constant.QUESTION_UP_PROTYPE, "",
                    Constant.QUESTION_UP_SOURTYPE, Constant.QUESTION_UP_SOURTYPE1,
                    Constant.QUESTION_UP_LAT, latitude,
                    Constant.QUESTION_UP_LON, longitude
            });
        }
        // Code 30 sends the reply to case 30 of resultHandler.
        NetUtils.postRequest(resultHandler, params, 30);
    }

    /**
     * 广播接收器
     */
    public class BicyNoByHandReceiver extends BroadcastReceiver {

        /**
         * Has the same effect as a successful scan: it sets bicycleNo, shows the number, and
         * switches the submit button background.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String bicycleNoByHand = intent.getStringExtra(Constant.BC_KEY_BICYCLENO_BY_HAND);
                bicycleNo = bicycleNoByHand;

                bicycleNoText.setVisibility(View.VISIBLE);
                bicycleNoText.setText(Constant.TEXT_CJH + bicycleNoByHand);
                submitButton.setBackgroundResource(R.drawable.bgrd_button_red_transparent);
            } catch (Exception e) {
                Utils.LogUtils("QuestionUpActivity BicyNoByHandReciver onReceive " + e.toString());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Utils.LogUtils("onReasult!!!");
        // SCAN_REQUEST_SMALL is the camera capture started from the photo view.
        if (requestCode == Constant.SCAN_REQUEST_SMALL) {
            if (resultCode != RESULT_OK) {
                // On cancel the earlier path comes back, so an earlier photo is still uploaded;
                // with no earlier photo it becomes null and submit skips the upload.
                imagePath = lastImagePath;
                return;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();  // 获取照片信息

            // The sample size from SDCardUtils shrinks the decoded bitmap for display.
            options.inSampleSize = SDCardUtils.getSampleSize(imagePath);
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
            photoView.setImageBitmap(bitmap);
            // The decoded bitmap goes to compressImage with the same path that submit later
            // uploads.
            SDCardUtils.compressImage(bitmap, imagePath);

            UserLocationService userLocationService = UserLocationService.getInstance();
            // The location is recorded at photo time, so submitReport does not read it again.
            latitude = userLocationService.getLat() + "";
            longitude = userLocationService.getLon() + "";

        } else if (requestCode == Constant.SCAN_REQUEST_CODE_REPORT) {

            if (resultCode != RESULT_OK) {
                return;
            }

            try {
                // The scanned string becomes bicycleNo, which is what the submit check looks at.
                String scanResult = data.getStringExtra(Constant.SCAN_RESULT_STRING);

                Utils.ToastUtils("Fragemnt 车架号为： " + scanResult);

                bicycleNo = scanResult;
                bicycleNoText.setVisibility(View.VISIBLE);
                bicycleNoText.setText(Constant.TEXT_CJH + bicycleNo);
                submitButton.setBackgroundResource(R.drawable.bgrd_button_red_transparent);
            } catch (Exception e) {
                Utils.LogUtils("ReportActivity 扫码返回数据: " + e.toString());
            }
        }
    }

    /**
     * Keeps exactly one box checked. If a box is unchecked and none remains checked, it is checked
     * again, so the only selection cannot be cleared. Checking a box clears the others through
     * selectCheckBox. For example, unchecking box 2 directly when it is the only one checked
     * re-checks it, which fires this method again with true, and selectCheckBox(1) runs.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        Utils.LogUtils(" onCheckedChanged isChecked " + b);
        boolean isAnyChecked = false;

        // The loop below runs after the change, so the box just unchecked already reads as
        // unchecked.
        if (!b) {


            for (int i = 0; i < checkBoxes.size(); i++) {
                if (checkBoxes.get(i).isChecked()) {
                    isAnyChecked = true;
                    break;
                }
            }

            switch (compoundButton.getId()) {
                case R.id.tb_report_type_1:
                    if (!isAnyChecked) {
                        typeCheckBox1.setChecked(true);
                    }
                    Utils.LogUtils(" onCheckedChanged false 0");
                    break;
                case R.id.tb_report_type_2:
                    if (!isAnyChecked) {
                        typeCheckBox2.setChecked(true);
                    }
                    Utils.LogUtils(" onCheckedChanged false 1");
                    break;
                case R.id.tb_report_type_3:
                    if (!isAnyChecked) {
                        typeCheckBox3.setChecked(true);
                    }
                    Utils.LogUtils(" onCheckedChanged false 2");
                    break;
                case R.id.tb_report_type_4:

                    Utils.LogUtils(" onCheckedChanged false 3");
                    if (!isAnyChecked) {
                        typeCheckBox4.setChecked(true);
                    }
                    break;
                case R.id.tb_report_type_5:
                    Utils.LogUtils(" onCheckedChanged false 4");
                    if (!isAnyChecked) {
                        typeCheckBox5.setChecked(true);
                    }
                    break;
                case R.id.tb_report_type_6:
                    Utils.LogUtils(" onCheckedChanged false 5");
                    if (!isAnyChecked) {
                        typeCheckBox6.setChecked(true);
                    }
                    break;

            }
        } else {
            // The nested unchecks that selectCheckBox causes come back here with false and find
            // this box checked.
            switch (compoundButton.getId()) {
                case R.id.tb_report_type_1:
                    selectCheckBox(0);
                    Utils.LogUtils(" onCheckedChanged 0");
                    break;
                case R.id.tb_report_type_2:
                    selectCheckBox(1);
                    Utils.LogUtils(" onCheckedChanged 1");
                    break;
                case R.id.tb_report_type_3:
                    selectCheckBox(2);
                    Utils.LogUtils(" onCheckedChanged 2");
                    break;
                case R.id.tb_report_type_4:
                    selectCheckBox(3);
                    break;
                case R.id.tb_report_type_5:
                    selectCheckBox(4);
                    break;
                case R.id.tb_report_type_6:
                    selectCheckBox(5);
                    break;

            }
        }
    }
}
