/*
 * Collects a bicycle problem report and posts it to the server. The bicycle number arrives either
 * from the scanner screen through onActivityResult or from a broadcast caught by
 * BicyNoByHandReceiver. The problem type comes from four check boxes: checking one clears the
 * others, and the last checked box cannot be unchecked. The description comes from a TextWatcher,
 * and an optional camera photo sets photoPath and the location. On submit, a report with a photo
 * first uploads the image, and uploadHandler then passes the returned image id to submitQuestion;
 * a report without a photo goes straight to submitQuestion, and uploadHandler closes the screen
 * when the final reply reports success.
 */
package com.zenrilix.yw.minihorsetravelapp.activity;

import android.Manifest;
import android.app.Activity;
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

/**
 * 问题上报
 */

public class QuestionUpActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public EditText problemContentEdit;
    public RelativeLayout problemContentRow;
    public TextView bicycleNoView;
    public LinearLayout scanRow;
    public CheckBox optionBox1;
    public CheckBox optionBox2;
    public CheckBox optionBox4;
    public CheckBox optionBox3;
    public TextView optionLabel1;
    public TextView optionLabel2;
    public TextView optionLabel3;
    public TextView optionLabel4;
    public TextView submitButton;
    public LinearLayout optionRow1;
    public LinearLayout optionRow2;
    public LinearLayout optionRow3;
    public LinearLayout optionRow4;
    public ImageView photoView;
    public String photoPath;
    private String lastPhotoPath;  // the photo kept when a new shot is cancelled
    //存放checkBox的集合
    public List<CheckBox> optionBoxes;
    //存放问题种类的字段
    public CharSequence problemType;
    /**
     * Mirrors the description box through the watcher set up in initData and is read only by
     * submitQuestion.
     */
    public String problemContent = "";
    /**
     * Set together with longitude when a photo is taken, or by submitQuestion in the photo branch
     * if still null; a report without a photo sends them as they stand, null if no photo has
     * succeeded.
     */
    public String latitude = null;
    public String longitude = null;

    /**
     * Last parsed image upload reply; on success its data becomes imageGuid.
     */
    public ImgUpLoadBean uploadResult;
    /**
     * Image id from a successful upload; sent only by the photo branch of submitQuestion.
     */
    public String imageGuid;
    /**
     * Registered in initData and unregistered in onDestroy.
     */
    public BicyNoByHandReceiver bicyNoReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_up);
        ActivityManager.getActivityManager().addActivity(this);
        // Asks for storage write access up front; the boolean result is not used here, and the
        // photo flow checks camera and read permissions again when it runs.
        isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
        // initViews must run before initData, because initData puts the check box fields into
        // optionBoxes and attaches the watcher to problemContentEdit; in the other order both
        // would see null.
        initViews();
        initData();
        Utils.initTitleBarOne(this, Constant.TITLE_QUESTION_UP);
    }

    /**
     * 初始化数据
     */
    public final void initData() {
        // If anything here throws, the remaining steps are skipped and only a log line remains;
        // onCheckedChanged and getSelectedType rely on optionBoxes being filled.
        try {
            bicyNoReceiver = new BicyNoByHandReceiver();
            // The action string must match the one used by the screen that broadcasts a hand-typed
            // bicycle number, or the receiver never fires.
            IntentFilter filter = new IntentFilter("BC_RECIVE_BICYNO_BYHAND");
            registerReceiver(bicyNoReceiver, filter);
            Intent i = getIntent();
            //将checkBox的对象放入集合中
            optionBoxes = new ArrayList<>();
            // List order defines the indexes used by selectOption and getSelectedType: 0 to 3 map
            // to optionBox1..4 and optionLabel1..4, even though the fields are declared with box 4
            // before box 3.
            optionBoxes.add(optionBox1);
            optionBoxes.add(optionBox2);
            optionBoxes.add(optionBox3);
            optionBoxes.add(optionBox4);
            //为问题描述添加文字变化监听器
            TextWatcher problemWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Stays empty until the user types.
                    problemContent = editable.toString();
                }
            };
            problemContentEdit.addTextChangedListener(problemWatcher);
        } catch (Exception e) {
            Utils.LogUtils("QuestionUpActivity initData: " + e.toString());
        }
    }

    /**
     * 初始化视图
     */
    public final void initViews() {
        // Every view is looked up and wired to this activity, so onClick and onCheckedChanged
        // dispatch by view id.
        problemContentEdit = (EditText) findViewById(R.id.question_up_problemContent);
        LinearLayout photoRow = (LinearLayout) findViewById(R.id.question_up_optoRow);
        problemContentRow = (RelativeLayout) findViewById(R.id.question_up_problemContentRow);
        problemContentRow.setOnClickListener(this);
        bicycleNoView = (TextView) findViewById(R.id.question_up_scancardNo);
        scanRow = (LinearLayout) findViewById(R.id.question_up_scanRow);
        scanRow.setOnClickListener(this);
        optionBox1 = (CheckBox) findViewById(R.id.activity_question_up_checkBoxnot);
        optionBox2 = (CheckBox) findViewById(R.id.activity_question_up_checkBoxbreakdown);
        optionBox3 = (CheckBox) findViewById(R.id.activity_question_up_checkBoxnoborrow);
        optionBox4 = (CheckBox) findViewById(R.id.activity_question_up_checkBoxnopark);
        optionBox1.setOnCheckedChangeListener(this);
        optionBox2.setOnCheckedChangeListener(this);
        optionBox3.setOnCheckedChangeListener(this);
        optionBox4.setOnCheckedChangeListener(this);
        optionLabel1 = (TextView) findViewById(R.id.actiivty_question_up_optionTxt1);
        optionLabel2 = (TextView) findViewById(R.id.actiivty_question_up_optionTxt2);
        optionLabel3 = (TextView) findViewById(R.id.actiivty_question_up_optionTxt3);
        optionLabel4 = (TextView) findViewById(R.id.actiivty_question_up_optionTxt4);
        submitButton = (TextView) findViewById(R.id.question_up_submitTxt);
        submitButton.setOnClickListener(this);
        photoView = (ImageView) findViewById(R.id.questioin_up_photoImg);
        photoView.setOnClickListener(this);

        // The whole row around each box is clickable too; onClick maps each row to its box's
        // index.
        optionRow1 = (LinearLayout) findViewById(R.id.id_checkBoxnot_row);
        optionRow2 = (LinearLayout) findViewById(R.id.id_checkBoxbreakdown_row);
        optionRow3 = (LinearLayout) findViewById(R.id.id_checkBoxnoborrow_row);
        optionRow4 = (LinearLayout) findViewById(R.id.id_checkBoxnopark_row);
        optionRow1.setOnClickListener(this);
        optionRow2.setOnClickListener(this);
        optionRow3.setOnClickListener(this);
        optionRow4.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Utils.LogUtils("onReasult!!!");
        // Camera result: photoPath already names the file the camera wrote, since onClick set it
        // before launching.
        if (requestCode == Constant.SCAN_REQUEST_SMALL && resultCode == Activity.RESULT_OK) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // 设置图片采样率
            opt.inSampleSize = SDCardUtils.getSampleSize(photoPath);
            Bitmap sourcePhoto = BitmapFactory.decodeFile(photoPath, opt);
            // decodeFile returns null if the file cannot be decoded; the preview then keeps its
            // previous image.
            if (sourcePhoto != null) photoView.setImageBitmap(sourcePhoto);
            //压缩用户拍摄的照片
            SDCardUtils.compressImage(sourcePhoto, photoPath);
            Utils.LogUtils(" QuestionUp onActivityResult: " + photoPath);
            //拍摄照片后顺便记录经纬度
            latitude = "" + UserLocationService.getInstance().getLat();
            longitude = "" + UserLocationService.getInstance().getLon();
        } else if (requestCode == Constant.SCAN_REQUEST_CODE_QUESTION_UP && resultCode == Activity.RESULT_OK) {
            try {
                // The code read by CaptureActivity becomes the bicycle number, which is what the
                // submit check in onClick requires.
                bicycleNo = data.getStringExtra(Constant.SCAN_RESULT_STRING);
                bicycleNoView.setVisibility(View.VISIBLE);
                bicycleNoView.setText(Constant.TEXT_CJH + bicycleNo);
                //修改submitButton的背景
                submitButton.setBackgroundResource(R.drawable.xe_count);
            } catch (Exception e) {
                Utils.LogUtils("QuestionUpActivity 扫码返回数据: " + e.toString());
            }
        } else if (requestCode == Constant.SCAN_REQUEST_SMALL) {
            // Camera closed without RESULT_OK: photoPath was already switched to a new, unwritten
            // file, so the previous path is restored; after a cancelled first shot it is null and
            // the report goes without a photo.
            photoPath = lastPhotoPath;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Utils.LogUtils(" onCheckedChanged isChecked " + isChecked);
        // An uncheck: if it left no box checked, the same box is checked again, so the user cannot
        // clear the last selection. Unchecks made by selectOption always find the newly chosen box
        // already checked and pass through.
        if (!isChecked) {
            boolean noneChecked = true;
            for (int i = 0; i < optionBoxes.size(); i++) {
                boolean temp = optionBoxes.get(i).isChecked();
                if (temp) {
                    noneChecked = false;
                    break;
                }
            }

            switch (compoundButton.getId()) {
                case R.id.activity_question_up_checkBoxnot:
                    // Re-checking fires onCheckedChanged again with isChecked true, which runs
                    // selectOption for this same box.
                    if (noneChecked) optionBox1.setChecked(true);
                    Utils.LogUtils(" onCheckedChanged false 0");
                    break;
                case R.id.activity_question_up_checkBoxbreakdown:
                    if (noneChecked) optionBox2.setChecked(true);
                    Utils.LogUtils(" onCheckedChanged false 1");
                    break;
                case R.id.activity_question_up_checkBoxnoborrow:
                    if (noneChecked) optionBox3.setChecked(true);
                    Utils.LogUtils(" onCheckedChanged false 2");
                    break;
                case R.id.activity_question_up_checkBoxnopark:
                    Utils.LogUtils(" onCheckedChanged false 3");
                    if (noneChecked) optionBox4.setChecked(true);
                    break;
            }
            return;
        }
        // A check: selectOption clears the other three; its setChecked(true) on this box does not
        // re-enter, because CompoundButton notifies only when the state changes.
        switch (compoundButton.getId()) {
            case R.id.activity_question_up_checkBoxnot:
                selectOption(0);
                Utils.LogUtils(" onCheckedChanged 0");
                break;
            case R.id.activity_question_up_checkBoxbreakdown:
                selectOption(1);
                Utils.LogUtils(" onCheckedChanged 1");
                break;
            case R.id.activity_question_up_checkBoxnoborrow:
                selectOption(2);
                Utils.LogUtils(" onCheckedChanged 2");
                break;
            case R.id.activity_question_up_checkBoxnopark:
                selectOption(3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.question_up_problemContentRow:
                //让输入框获得焦点以便编辑
                problemContentEdit.setFocusable(true);
                problemContentEdit.setFocusableInTouchMode(true);
                problemContentEdit.requestFocus();
                break;
            case R.id.question_up_scanRow:
                // Without camera permission a toast is shown and no scan starts; the scan result
                // returns to onActivityResult under SCAN_REQUEST_CODE_QUESTION_UP.
                if (isPermissionGranted(Manifest.permission.CAMERA, 0)) {
                    Intent i = new Intent(QuestionUpActivity.this, CaptureActivity.class);
                    startActivityForResult(i, Constant.SCAN_REQUEST_CODE_QUESTION_UP);
                } else
                    Utils.ToastUtils(Constant.NOTICE_PERMISSOIN_CAMERA_FAIL);
                break;
            case R.id.id_checkBoxnot_row:
                // Row taps act only when the box is unchecked; setChecked(true) already fires
                // onCheckedChanged, which runs selectOption with the same index, so the following
                // call leaves the same state.
                if (!optionBox1.isChecked()) {
                    optionBox1.setChecked(true);
                    selectOption(0);
                }
                break;
            case R.id.id_checkBoxbreakdown_row:
                if (!optionBox2.isChecked()) {
                    optionBox2.setChecked(true);
                    selectOption(1);
                    Utils.LogUtils("OnClickListner 1");
                }
                break;
            case R.id.id_checkBoxnoborrow_row:
                if (!optionBox3.isChecked()) {
                    optionBox3.setChecked(true);
                    selectOption(2);
                }
                break;
            case R.id.id_checkBoxnopark_row:
                if (!optionBox4.isChecked()) {
                    optionBox4.setChecked(true);
                    selectOption(3);
                }
                break;
            case R.id.question_up_submitTxt:
                // Validation runs in order: bicycle number first, then problem type; each failure
                // shows a toast and stops the submit.
                if (bicycleNo == null || bicycleNo.isEmpty()) {
                    Utils.ToastUtils(Constant.PLEASE_SCAN);
                    break;
                }
                problemType = getSelectedType();
                //如果问题种类为空提示用户必须选择一个
                if (problemType == null) {
                    Utils.ToastUtils(Constant.CHECK_ONE_QUESTION_TYPE);
                    break;
                }

                // With a photo, the report waits for the image upload: uploadHandler case 29
                // stores the returned id and then calls submitQuestion. If read permission is not
                // granted, nothing is sent and no message is shown here.
                if (photoPath != null) {
                    //上传图片接口，并接收返回值来进一步处理
                    if (isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE, 1)) {
                        Utils.LogUtils("by no 2 " + bicycleNo);
                        NetUtils.upLoadImage(photoPath, uploadHandler);
                        // The dialog is hidden by uploadHandler, on upload failure or when the
                        // report reply arrives.
                        Utils.showProgressDialog(QuestionUpActivity.this
                                , Constant.PROGRESSDIALOG_SUBMITING);
                    }
                } else {
                    //没有图片直接提交
                    submitQuestion();
                }
                break;
            case R.id.questioin_up_photoImg:
                try {
                    if (isPermissionGranted(Manifest.permission.CAMERA, 0)) {
                        //调用照相机，拍照
                        Intent intent = new Intent();
                        //指定开启系统相机的Action
                        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        //获取照片的保存路径
                        lastPhotoPath = photoPath;
                        // The current path was saved into lastPhotoPath first, so a cancelled shot
                        // can fall back to the previous photo in onActivityResult.
                        photoPath = SDCardUtils.getImagPathOld();
                        // With EXTRA_OUTPUT the camera writes the full-size image to this file
                        // instead of returning it in the result Intent, which is why
                        // onActivityResult reads photoPath and not data.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
                        startActivityForResult(intent, Constant.SCAN_REQUEST_SMALL);
                    } else
                        Utils.ToastUtils(Constant.NOTICE_PERMISSOIN_CAMERA_FAIL);
                } catch (Exception e) {
                    // Failures while launching the camera are only logged; the user sees no toast.
                    Utils.LogUtils("EXTRA_OUTPUT: " + e.toString());
                }
                break;
        }
    }

    /**
     * 返回用户选择的问题类别
     *
     * @return 文字描述
     */
    public final String getSelectedType() {
        //被选中的CheckBox的index
        int selectIndex = 0;
        // Takes the first checked box in list order, e.g. with only index 2 checked the loop stops
        // at i = 2 and optionLabel3's text is returned; if none is checked, selectIndex stays 0
        // and optionLabel1's text is returned.
        for (int i = 0; i < optionBoxes.size(); i++) {
            boolean boo = optionBoxes.get(i).isChecked();
            if (boo) {
                selectIndex = i;
                break;
            }
        }
        String typeStr = null;
        switch (selectIndex) {
            case 0:
                typeStr = optionLabel1.getText() + "";
                break;
            case 1:
                typeStr = optionLabel2.getText() + "";
                break;
            case 2:
                typeStr = optionLabel3.getText() + "";
                break;
            case 3:
                typeStr = optionLabel4.getText() + "";
                break;
        }
        return typeStr;
    }
    //选中一个CheckBox并且取消其他CheckBox
    public void selectOption(final int pos) {
        Utils.LogUtils("pos:" + pos);
        // Checks index pos and unchecks all others; each uncheck re-enters onCheckedChanged with
        // isChecked false, finds box pos checked and does nothing more.
        for (int i = 0; i < optionBoxes.size(); i++) {
            CheckBox o = optionBoxes.get(i);
            if (i != pos) {
                Utils.LogUtils("false: " + i);
                o.setChecked(false);
            } else {
                o.setChecked(true);
                Utils.LogUtils("true: " + i);
            }
        }
    }

    /**
     * 上传问题的内部调用方法
     */
    public final void submitQuestion() {
        // The photo branch is reached from uploadHandler after imageGuid is set, the other branch
        // from onClick when photoPath is null.
        RequestParams requestParams = new RequestParams(URLUtils.URL_SAVEDATAFORAPP);
        if (photoPath != null) {
            // If no location was captured with the photo, the current location is used instead.
            if (latitude == null || longitude == null) {
                latitude = "" + UserLocationService.getInstance().getLat();
                longitude = "" + UserLocationService.getInstance().getLon();
            }
            Utils.setUrlParams(requestParams, Constant.QUESTION_UP_BICYCLENO, bicycleNo,
                    Constant.QUESTION_UP_PROBLEM, "" + problemType,
                    Constant.QUESTION_UP_PROBLEMCONTENT, "" + problemContent,
                    Constant.QUESTION_UP_IMGGUID, imageGuid,
                    Constant.QUESTION_UP_PROTYPE, "",
                    Constant.QUESTION_UP_SOURTYPE, Constant.QUESTION_UP_SOURTYPE1,
                    Constant.QUESTION_UP_LAT, latitude,
                    Constant.QUESTION_UP_LON, longitude);
        } else {
            //没有图片的请求参数列表
            Utils.setUrlParams(requestParams, Constant.QUESTION_UP_BICYCLENO, bicycleNo
                    , Constant.QUESTION_UP_PROBLEM, problemType + ""
                    , Constant.QUESTION_UP_PROBLEMCONTENT, problemContent + ""
                    , Constant.QUESTION_UP_IMGGUID, ""
                    , Constant.QUESTION_UP_PROTYPE, ""
                    , Constant.QUESTION_UP_SOURTYPE, Constant.QUESTION_UP_SOURTYPE1
                    , Constant.QUESTION_UP_LAT, latitude
                    , Constant.QUESTION_UP_LON, longitude);
        }
        // The 30 matches case 30 in uploadHandler, which handles the reply to this report.
        NetUtils.postRequest(uploadHandler, requestParams, 30);
    }

    //处理网络请求的返回结果
    public Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result;
            ImgUpLoadBean issueBean;
            // Dispatches on msg.arg1: 29 handles the image upload reply and 30 the report reply;
            // case 1 only parses its reply.
            switch (msg.arg1) {
                case 1:
                    result = (String) msg.obj;
                    XEBean xeBean = JSON.parseObject(result, XEBean.class);
                    break;
                case 29:
                    result = (String) msg.obj;
                    uploadResult = JSON.parseObject(result, ImgUpLoadBean.class);
                    // Upload success is RETURN_CODE_ZERO; the report needs the image id from data,
                    // so submitQuestion is chained here and the progress dialog stays up.
                    if (Constant.RETURN_CODE_ZERO.equals(uploadResult.getReturnCode())) {
                        //上传图片成功将返回的图片id存入imageGuid中，并提交问题
                        imageGuid = uploadResult.getData();
                        submitQuestion();
                    } else {
                        Utils.hideProgressDialog();
                        Utils.ToastUtils(Constant.IMG_UP_LOAD_FAIL);
                        // RETURN_CODE_NEGATIVE_HUNDRED adds a second toast carrying the server's
                        // own message.
                        if (Constant.RETURN_CODE_NEGATIVE_HUNDRED.equals(uploadResult.getReturnCode())) {
                            Utils.ToastUtils(uploadResult.getReturnMsg());
                        }
                    }
                    break;
                case 30:
                    //使用FastJson框架生成JavaBean对象
                    result = (String) msg.obj;
                    issueBean = JSON.parseObject(result, ImgUpLoadBean.class);
                    // For the report, success is RETURN_CODE_ONE, not the zero code used for the
                    // upload.
                    if (Constant.RETURN_CODE_ONE.equals(issueBean.getReturnCode())) {
                        Utils.hideProgressDialog();
                        Utils.ToastUtils(Constant.SUBMIT_SUC);
                        //提交成功立即关闭该界面
                        finish();

                    } else {
                        Utils.hideProgressDialog();
                        // On failure the screen stays open with all fields kept, so the user can
                        // submit again.
                        Utils.ToastUtils(Constant.SUBMIT_FAIL + issueBean.getReturnMsg());
                        if (Constant.RETURN_CODE_NEGATIVE_HUNDRED.equals(issueBean.getReturnCode())) {
                            Utils.ToastUtils(issueBean.getReturnMsg());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Written by onActivityResult and by the receiver and read on submit; a null or empty value
     * blocks the submit.
     */
    public volatile String bicycleNo = null;
    //接收手动输入车牌号广播接收器
    public class BicyNoByHandReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                // A hand-typed number replaces any scanned one; the view updates match the scanner
                // branch of onActivityResult.
                bicycleNo = intent.getStringExtra(Constant.BC_KEY_BICYCLENO_BY_HAND);
                bicycleNoView.setVisibility(View.VISIBLE);
                bicycleNoView.setText(Constant.TEXT_CJH + bicycleNo);
                //修改submitButton的背景
                submitButton.setBackgroundResource(R.drawable.xe_count);
            }catch (Exception e){
                Utils.LogUtils("QuestionUpActivity BicyNoByHandReciver onReceive " + e.toString());
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initData; Android reports a leaked receiver if an
        // activity is destroyed while still registered.
        unregisterReceiver(bicyNoReceiver);
        // Pairs with addActivity in onCreate.
        ActivityManager.getActivityManager().removeActivity(this);
    }
}
