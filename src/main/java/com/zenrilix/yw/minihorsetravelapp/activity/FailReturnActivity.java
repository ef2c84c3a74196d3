/*
 * Collects what a failed-return report needs: a bicycle number, a camera photo saved to a file,
 * the user's location read when that photo comes back, and a confirmation that the bike is parked
 * correctly. The bicycle number can come from the launching intent, a scan result or a
 * manual-entry broadcast. Each time one of these inputs changes, updateSubmitState recomputes
 * whether the submit view is enabled. Submitting compresses and uploads the photo, and
 * uploadHandler stores the returned image id and then calls saveFailReturn. The reply to that
 * request arrives on the same handler and, on success, deletes the photo and finishes the screen
 * with a result code.
 */
package com.zenrilix.yw.minihorsetravelapp.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.base.BaseActivity;
import com.zenrilix.yw.minihorsetravelapp.bean.ImgUpLoadBean;
import com.zenrilix.yw.minihorsetravelapp.dialog.CustomProgressDialog;
import com.zenrilix.yw.minihorsetravelapp.dialog.PwFirstFailReturn;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.IntentKey;
import com.zenrilix.yw.minihorsetravelapp.service.UserLocationService;
import com.zenrilix.yw.minihorsetravelapp.utils.ActivityManager;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NetUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.NoDoubleClickListener;
import com.zenrilix.yw.minihorsetravelapp.utils.SDCardUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;
import com.zenrilix.yw.minihorsetravelapp.zxing.android.CaptureActivity;

import java.io.File;

import org.xutils.http.RequestParams;

/**
 * Implements View.OnClickListener only for the two parking buttons; the other clickable views use
 * clickListener so that rapid repeat taps are filtered.
 */
public class FailReturnActivity extends BaseActivity implements View.OnClickListener{

    public String thumbPath;  //缩略图路径
    public String photoPath;  //原图路径
    /**
     * Set just before the camera starts so that a cancelled or failed shot can restore the
     * previous photoPath instead of leaving a path to a file that was never written.
     */
    private String lastPhotoPath;  // the photo kept when a new shot is cancelled
    /**
     * "0" is the sentinel for no location yet; both coordinates stay "0" until a photo returns
     * successfully, and submit refuses while either is still "0".
     */
    public String lat = "0";       //用户当前纬度
    public String lon = "0";       //用户当前经度
    public String bicycleNo;  //自行车车架号
    public String userId;
    public String userData;
    /**
     * Filled from the upload reply and sent in saveFailReturn, so it is only meaningful after the
     * upload succeeds.
     */
    public String imgGuid = "";  //上传的图片id

    public LinearLayout rootLayout;
    public ImageView cameraIconView;
    public ImageView photoView;
    public LinearLayout scanLayout;
    public TextView bicycleNoText;
    public TextView submitView;
    public Button parkSucButton;
    public Button parkWrongButton; //正确/错误
    public BicycleNoReceiver bicycleNoReceiver; //手动输入车架号码广播
    public ImgUpLoadBean uploadResult;  //上传图片返回

    public Bitmap photoBitmap;

    public CustomProgressDialog progressDialog;
    /**
     * Only onClick sets this flag, and updateSubmitState requires it to be true before enabling
     * submit.
     */
    public boolean parkRight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_failreturn);
        // The boolean result is ignored here; storage permission is checked again at submit time,
        // where the report is refused without it.
        isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
        try {
            ActivityManager.getActivityManager().addActivity(this);
            Utils.initTitleBarOne(this, Constant.TITLE_FAIL_RETURN);

            // The receiver is registered in onCreate and unregistered in onDestroy, so
            // manual-entry broadcasts only update this screen while it exists.
            bicycleNoReceiver = new BicycleNoReceiver();
            IntentFilter intentFilter = new IntentFilter("BC_RECIVE_BICYNO_BYHAND");
            registerReceiver(bicycleNoReceiver, intentFilter);

            Intent intent = getIntent();
            bicycleNo = intent.getStringExtra(Constant.INTENT_FAILRETURN_BCYNO);
            userId = intent.getStringExtra(Constant.INTENT_USER_ID);
            userData = intent.getStringExtra(Constant.INTENT_USER_DATA);

            rootLayout = (LinearLayout) findViewById(R.id.failReturn_layout_root);


            MyApp.getAppPreferences();

            cameraIconView = (ImageView) findViewById(R.id.failReturn_img_cameraicon);
            cameraIconView.setOnClickListener(clickListener);
            photoView = (ImageView) findViewById(R.id.failReturn_img_photo);
            photoView.setOnClickListener(clickListener);

            scanLayout = (LinearLayout) findViewById(R.id.failReturn_layout_bicycleno);
            scanLayout.setOnClickListener(clickListener);

            submitView = (TextView) findViewById(R.id.failReturn_text_submit);
            submitView.setOnClickListener(clickListener);
            bicycleNoText = (TextView) findViewById(R.id.failReturn_text_bicycleno);
            bicycleNoText.setVisibility(View.VISIBLE);
            // A missing number from the intent shows a prompt instead, and the number must then
            // come from a scan or from the broadcast.
            if (!Utils.isStringNull(bicycleNo)) {
                bicycleNoText.setText(Constant.TEXT_CJH + bicycleNo);
            }else{
                bicycleNoText.setText("点击扫码或手动输入");
            }

            parkSucButton = (Button) findViewById(R.id.failReturn_btn_parkSuc);
            parkWrongButton = (Button) findViewById(R.id.failReturn_btn_parkWrong);
            parkSucButton.setOnClickListener(this);
            parkWrongButton.setOnClickListener(this);



        } catch (Exception e) {
            Utils.LogUtils("FailReturn onCreate " + e.toString());
        }
    }

    /**
     * Disables the confirm button and resets the wrong button's image but, unlike onClick, leaves
     * parkRight and the submit state unchanged.
     */
    public void btnParkSuc(View view) {
        parkSucButton.setEnabled(false);
        parkWrongButton.setBackgroundResource(R.drawable.ic_wrong_unpress);
    }

    /**
     * Opens the return-rules screen and re-enables the confirm button; submit reads an enabled
     * confirm button as not yet confirmed.
     */
    public void btnParkWrong(View view) {
        Intent intent = new Intent(this, ActivityReturnRule.class);
        startActivity(intent);
        parkWrongButton.setBackgroundResource(R.drawable.ic_wrong_press);
        if (!parkSucButton.isEnabled()) {
            parkSucButton.setEnabled(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Utils.LogUtils("onReasult!!!");
        // A successful shot means the camera wrote the full image to photoPath. Decoding with a
        // sample size from SDCardUtils limits memory before the bitmap is compressed again for
        // display.
        if (requestCode == Constant.SCAN_REQUEST_SMALL && resultCode == RESULT_OK) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = SDCardUtils.getSampleSize(photoPath);
            photoBitmap = BitmapFactory.decodeFile(photoPath, options);
            if (photoBitmap != null) {
                Bitmap bitmap = SDCardUtils.compressBitmap(photoBitmap);                //压缩Bitmap图片，
                photoView.setImageBitmap(bitmap);
            }
            // The location is sampled when the photo arrives, not when the report is submitted, so
            // the coordinates sent describe where the picture was taken.
            lat = "" + UserLocationService.getInstance().getLat();
            lon = "" + UserLocationService.getInstance().getLon();

            updateSubmitState();

        } else if (requestCode == Constant.SCAN_REQUEST_SMALL) {
            photoPath = lastPhotoPath;
            updateSubmitState();
        } else if (requestCode == Constant.SCAN_REQUEST_CODE_QUESTION_UP && resultCode == RESULT_OK) {
            // If data is null, reading the extra throws before the assignment, so bicycleNo keeps
            // its old value and the exception is only logged.
            try {
                bicycleNo = data.getStringExtra(Constant.SCAN_RESULT_STRING);
                bicycleNoText.setVisibility(View.VISIBLE);
                bicycleNoText.setText(Constant.TEXT_CJH + bicycleNo);
                updateSubmitState();
            } catch (Exception e) {
                Utils.LogUtils("FailReturnActivity 扫码返回数据: " + e.toString());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.failReturn_btn_parkSuc:
                // Disabling the confirm button is the marker the submit handler checks, while
                // parkRight is what enables the submit view.
                parkRight = true;
                parkSucButton.setEnabled(false);
                parkWrongButton.setBackgroundResource(R.drawable.ic_wrong_unpress);

                updateSubmitState();
                break;
            case R.id.failReturn_btn_parkWrong:
                // Choosing wrong both clears parkRight and re-enables the confirm button, so
                // submit is blocked until the user confirms again.
                parkRight = false;
                Intent intent = new Intent(this, ActivityReturnRule.class);
                startActivity(intent);
                parkWrongButton.setBackgroundResource(R.drawable.ic_wrong_press);
                if (!parkSucButton.isEnabled()) {
                    parkSucButton.setEnabled(true);
                }

                updateSubmitState();
                break;
        }
    }

    public NoDoubleClickListener clickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.failReturn_layout_bicycleno:  //扫码界面
                    // The scanner is opened with mode 1 and the question-up request code, so its
                    // result is handled by the scan branch of onActivityResult.
                    if (isPermissionGranted(Manifest.permission.CAMERA, 0)) {
                        Intent intent = new Intent(FailReturnActivity.this, CaptureActivity.class);
                        intent.putExtra(Constant.KEY_OPEN_OR_QUESTIONUP, 1);
                        startActivityForResult(intent, Constant.SCAN_REQUEST_CODE_QUESTION_UP);
                    }else{
                        Utils.ToastUtils(Constant.NOTICE_PERMISSOIN_CAMERA_FAIL);
                    }
                    break;
                case R.id.failReturn_img_photo:  //拍摄图片
                    try {
                        if (isPermissionGranted(Manifest.permission.CAMERA, 0)) {
                            Intent intent = new Intent();
                            intent.setAction("android.media.action.IMAGE_CAPTURE");
                            // The image paths come back as an array: index 0 is the full-size
                            // photo target and index 1 the thumbnail.
                            String[] path = SDCardUtils.getImagePath();
                            lastPhotoPath = photoPath;
                            photoPath = path[0];
                            thumbPath = path[1];
                            // The camera app receives a FileProvider content URI instead of a file
                            // path, and the grant flags let it write the full-size image into that
                            // file.
                            Uri imgUri = FileProvider.getUriForFile(FailReturnActivity.this, "com.mimacx.my.fileProvider", new File(photoPath));
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            startActivityForResult(intent, Constant.SCAN_REQUEST_SMALL);
                        } else {
                            Utils.ToastUtils(Constant.NOTICE_PERMISSOIN_CAMERA_FAIL);
                        }
                    }catch (Exception e){
                        Utils.LogUtils("EXTRA_OUTPUT: "+e.toString());
                    }
                    break;
                case R.id.failReturn_text_submit:
                    Utils.LogUtils("by no "+bicycleNo);
                    // The checks run in a fixed order and only the first failing one is reported:
                    // number, confirmation, storage permission, location, then photo. An empty
                    // string counts as missing here, although updateSubmitState only tests for
                    // null.
                    if (bicycleNo != null && !bicycleNo.isEmpty()) {
                        if (!parkSucButton.isEnabled()) {
                            if (isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE, 1)) {
                                if (!"0".equals(lat) && !"0".equals(lon)) {
                                    if (photoPath != null) {
                                        Utils.showProgressDialog(FailReturnActivity.this, Constant.PROGRESSDIALOG_SUBMITING, false);
                                        try {
                                            // The photo is compressed to a new file before upload.
                                            // The progress dialog stays up until uploadHandler
                                            // gets a reply, or until this block catches an
                                            // exception.
                                            File zipFile = SDCardUtils.compressImageBytes(photoPath);
                                            NetUtils.upLoadFailReturnPhoto(URLUtils.URL_FILEUPLOADAPP, zipFile, uploadHandler);
                                        } catch (Exception e) {
                                            Utils.LogException(e);
                                            Utils.hideProgressDialog();
                                            Utils.ToastUtils(Constant.IMG_UP_LOAD_FAIL);
                                        }
                                    } else {
                                        Utils.ToastUtils(Constant.NOTICE_FAILRETURN_TAKEPHOTO);
                                    }
                                } else {
                                    Utils.ToastUtils("定位失败,无法提交");
                                }
                            } else {
                                Utils.ToastUtils(Constant.NOTICE_PERMISSOIN_STORAGE_FAIL);
                            }
                        } else {
                            Utils.ToastUtils(Constant.NOTICE_FAILRETURN_PARK_RIGHT);
                        }
                    } else {
                        Utils.ToastUtils(Constant.PLEASE_SCAN);
                    }
                    break;
            }

        }
    };

    public Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 tells which request answered: 29 is handled as the image-upload reply and 30 is
            // the tag saveFailReturn passes to postRequest.
            switch (msg.arg1){
                case 29:
                    String jsonString = (String) msg.obj;
                    uploadResult = JSON.parseObject(jsonString, ImgUpLoadBean.class);
                    // Only a successful upload chains into saveFailReturn, so the report is never
                    // saved without an image id.
                    if (Constant.RETURN_CODE_ZERO.equals(uploadResult.getReturnCode())) {
                        imgGuid = uploadResult.getData();
                        //上传文字描述
                        saveFailReturn();
                    } else {
                        Utils.ToastUtils(Constant.IMG_UP_LOAD_FAIL);
                        Utils.hideProgressDialog();
                        // For the negative-hundred code, the server's own message is shown as a
                        // second toast after the generic failure toast.
                        if (Constant.RETURN_CODE_NEGATIVE_HUNDRED.equals(uploadResult.getReturnCode())) {
                            Utils.ToastUtils(uploadResult.getReturnMsg());
                        }
                    }
                    break;
                case 30:
                    jsonString = (String) msg.obj;
                    ImgUpLoadBean textUpLoadResult = JSON.parseObject(jsonString, ImgUpLoadBean.class);
                    // The save step counts as successful on RETURN_CODE_ONE, not on the zero code
                    // used for the upload.
                    if (Constant.RETURN_CODE_ONE.equals(textUpLoadResult.getReturnCode())) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // The local photo is deleted only after the report is saved. After any
                        // failure it stays on disk, so submitting again re-uploads the same file.
                        SDCardUtils.deleteFile(photoPath);
                        Utils.ToastUtils(Constant.SUBMIT_SUC);
                        Utils.hideProgressDialog();
                        // Tells the launching screen that the bike was returned by taking a photo.
                        setResult(IntentKey.INTENT_KEY_RESULT_CODE_RETURN_BY_TAKE_PHOTO);
                        finish();
                    }else{
                        Utils.ToastUtils(Constant.SUBMIT_FAIL + textUpLoadResult.getReturnMsg());
                        Utils.hideProgressDialog();
                        if (Constant.RETURN_CODE_NEGATIVE_HUNDRED.equals(textUpLoadResult.getReturnCode())){
                            Utils.ToastUtils(textUpLoadResult.getReturnMsg());
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Must run after a successful upload because it sends imgGuid. Its reply comes back on
     * uploadHandler with arg1 30.
     */
    public final void saveFailReturn() {

        RequestParams params = null;
        params = new RequestParams(URLUtils.URL_SAVEDATAFORAPP);

        // Holds alternating key and value entries for Utils.setUrlParams. Problem and problem
        // content are sent empty, and the coordinates are the ones sampled when the photo arrived.
        String[] strings = { Constant.QUESTION_UP_BICYCLENO, bicycleNo,
                Constant.QUESTION_UP_PROBLEM, "",
                Constant.QUESTION_UP_PROBLEMCONTENT, "",
                Constant.QUESTION_UP_IMGGUID, imgGuid,
                Constant.QUESTION_UP_SOURTYPE, Constant.QUESTION_UP_SOURTYPE2,
                Constant.QUESTION_UP_PROTYPE, Constant.QUESTION_UP_SOURTYPE1,
                Constant.QUESTION_UP_USEDATE, userData,
                Constant.QUESTION_UP_USEGUID, userId,
                Constant.QUESTION_UP_LAT, lat,
                Constant.QUESTION_UP_LON, lon};
        Utils.setUrlParams(params, strings);
        NetUtils.postRequest(uploadHandler, params, 30);
    }

    /**
     * Receives manually typed bicycle numbers sent with the action registered in onCreate, and
     * replaces any scanned or passed-in number.
     */
    public class BicycleNoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String backBicycleno = intent.getStringExtra(Constant.BC_KEY_BICYCLENO_BY_HAND);

            bicycleNo = backBicycleno;
            bicycleNoText.setVisibility(View.VISIBLE);
            bicycleNoText.setText(Constant.TEXT_CJH + backBicycleno);

            if (photoPath != null) {
                submitView.setBackgroundResource(R.drawable.shape_yellow_roundcorner);
            } else {
                submitView.setBackgroundResource(R.drawable.shape_gray_roundcorner);
            }
            // Runs after the background choice above and sets the final color, background and
            // enabled state of the submit view.
            updateSubmitState();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a failure in onCreate before the receiver object was created.
        if (bicycleNoReceiver != null){
            unregisterReceiver(bicycleNoReceiver);
        }
        ActivityManager.getActivityManager().removeActivity(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flag is written before the popup is shown, so the first-use guide appears at most
        // once even though focus changes repeat. The root view has a window by this point, which
        // showAtLocation needs.
        if (MyApp.getAppPreferences().getBoolean(Constant.IS_FIRST_FAIL_RETURN, true)) {
            MyApp.getAppPreferences().edit().putBoolean(Constant.IS_FIRST_FAIL_RETURN, false).commit();
            PopupWindow popupWindow = new PwFirstFailReturn();
            popupWindow.showAtLocation(rootLayout, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    /**
     * Mirrors part of the submit checks for the button's look. Example: number scanned and photo
     * taken, but wrong pressed last, so parkRight is false and the view turns gray and disabled.
     */
    public final void updateSubmitState() {
        if (bicycleNo != null && photoPath != null && parkRight) {
            submitView.setTextColor(Color.parseColor("#1e1f21"));
            submitView.setBackgroundResource(R.drawable.shape_yellow_roundcorner);
            submitView.setEnabled(true);
        }else {
            submitView.setTextColor(Color.parseColor("#d6d2c4"));
            submitView.setBackgroundResource(R.drawable.shape_gray_roundcorner);
            submitView.setEnabled(false);
        }
    }

}
