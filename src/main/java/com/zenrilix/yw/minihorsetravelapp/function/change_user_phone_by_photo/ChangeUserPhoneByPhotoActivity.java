/*
 * Lets a user change the account phone number by submitting the new number, an ID number and a
 * camera photo. Text watchers copy the trimmed inputs into fields. takeIdCardPhoto gives the
 * camera app a file path, and onActivityResult decodes that file into a preview.
 * changePhoneByPhotoSubmit checks the inputs, compresses the photo and uploads it with both
 * numbers. The shared observer handles the reply: on a success code it deletes the photo file,
 * returns result 1001 and closes, and otherwise it toasts the server message.
 */
package com.zenrilix.yw.minihorsetravelapp.function.change_user_phone_by_photo;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.base.BaseActivity;
import com.zenrilix.yw.minihorsetravelapp.bean.XEBean;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NoDoubleClickListener;
import com.zenrilix.yw.minihorsetravelapp.utils.SDCardUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import app.network2.ApiClient;

import java.io.File;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ChangeUserPhoneByPhotoActivity extends BaseActivity {

    private EditText et_change_phone_by_photo_new_num,et_change_phone_by_photo_id_card_num;
    private Button btn_change_by_photo_submit;
    private LinearLayout ll_upload_hand_id_card_front;
    private ImageView img_change_phone_by_photo_front;
    private String newPhoneNum,idCardNum;
    /**
     * Path of the file the camera writes to: set before each capture, restored when a capture is
     * cancelled, and required by submit.
     */
    private String imgPathFront;
    private String lastImgPathFront;  // the photo kept when a new shot is cancelled
    /**
     * Full decoded bitmap from the last capture; the preview shows a compressed copy of it
     * instead.
     */
    private Bitmap bmpOrigin;


    public NoDoubleClickListener changePhoneByPhotoListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {

                case R.id.ll_upload_hand_id_card_front:

                    takeIdCardPhoto();
                    break;
                case R.id.btn_change_by_photo_submit:

                    changePhoneByPhotoSubmit();
                    break;
                default:
                    break;
            }
        }
    };
    public TextWatcher twNewPhone = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // These fields stay null until the first edit, which is why submit tests for null
            // before checking the content.
            newPhoneNum = s.toString().trim();
        }
    };

    public TextWatcher twIdCard = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            idCardNum = s.toString().trim();
        }
    };

    private Observer<String> observer = new Observer<String>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(String response) {
            // The dialog opened in changePhoneByPhotoSubmit is closed first, so it goes away
            // whatever the reply holds; a null reply does nothing else.
            Utils.hideProgressDialog();
            if (response != null) {
                XEBean bean = JSON.parseObject(response, XEBean.class);
                if (Constant.RETURN_CODE_ZERO.equals(bean.getReturnCode())) {
                    Utils.ToastUtils("操作成功");
                    SDCardUtils.deleteFile(imgPathFront);
                    // ChangeUserPhoneMenuActivity treats 1001 as its verification result and
                    // closes itself as well, without passing any result further back.
                    setResult(1001);
                    finish();
                } else {
                    Utils.ToastUtils(bean.getReturnMsg());
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            Utils.netError();
            Utils.LogThrowable(e);
        }

        @Override
        public void onComplete() {

        }
    };

    private void changePhoneByPhotoSubmit(){

        // Checks run in order and stop at the first failure: new phone, then ID number present,
        // then its length, then a captured photo. For example, a 16-character ID gets the ID error
        // even when no photo has been taken.
        if (Utils.isStringNull(newPhoneNum)) {
            Utils.ToastUtils(Constant.NOTICE_NEW_PHONE_ERROR);
            return;
        } else if (idCardNum == null) {
            Utils.ToastUtils(Constant.NOTICE_ID_CARD_ERROR);
            return;
        } else if (idCardNum.length() != 18 && idCardNum.length() != 15) {
            Utils.ToastUtils(Constant.NOTICE_ID_CARD_ERROR);
            return;
        } else if (imgPathFront == null) {
            Utils.ToastUtils(Constant.NOTICE_FAILRETURN_TAKEPHOTO);
            return;
        }

        // The dialog cannot be cancelled by the user; it is hidden by the observer's onNext, or by
        // the catch below if compression or the upload call throws.
        Utils.showProgressDialog(this, Constant.PROGRESSDIALOG_SUBMITING, false);
        try {
            File fileFront = SDCardUtils.compressImageBytes(imgPathFront,300);
            ApiClient.uploadFile(URLUtils.URL_CHANGEPHONEBYIDCARD, observer, fileFront, newPhoneNum, idCardNum);

        } catch (Exception e) {
            Utils.hideProgressDialog();
            Utils.ToastUtils(Constant.NOTICE_FAILRETURN_TAKEPHOTO);
            Utils.LogException(e);
        }
    }
    private void takeIdCardPhoto() {
        try {
            // isPermissionGranted comes from BaseActivity; when it reports false, no capture
            // starts and the current photo path is kept.
            boolean isPermission = isPermissionGranted(Manifest.permission.CAMERA, 0);
            if (isPermission) {
                Intent intent = new Intent();
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

                // The old path is saved before a new one is taken, so a cancelled capture can
                // restore it in onActivityResult.
                lastImgPathFront = imgPathFront;
                imgPathFront = SDCardUtils.getImagePath()[0];

                // The camera app writes to this file through a content URI. The authority string
                // must match the FileProvider declared for the app, and the flags give the camera
                // app read and write access to the URI.
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(ChangeUserPhoneByPhotoActivity.this,
                                "com.mimacx.my.fileProvider", new File(imgPathFront)));
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intent, Constant.SCAN_REQUEST_SMALL);

            } else {
                Utils.ToastUtils(Constant.NOTICE_PERMISSOIN_CAMERA_FAIL);
            }
        } catch (Exception e) {
            Utils.LogException(e);
            Utils.LogUtils("EXTRA_OUTPUT: " + e.toString());
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Utils.LogUtils("onReasult!!!");
        // Only results for SCAN_REQUEST_SMALL are handled; a successful result decodes the file at
        // imgPathFront.
        if (requestCode == Constant.SCAN_REQUEST_SMALL && resultCode == RESULT_OK) {

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Sampling decodes a smaller bitmap to keep memory use down; for example, a sample
            // size of 4 gives a quarter of the width and height.
            options.inSampleSize = SDCardUtils.getSampleSize(imgPathFront);
            Bitmap bitmap = BitmapFactory.decodeFile(imgPathFront, options);

            bmpOrigin = bitmap;
            // If decoding fails, the preview stays as it was, but imgPathFront keeps the new path.
            if (bitmap == null) {
                return;
            }
            Bitmap bitmapC = SDCardUtils.compressBitmap(bitmap);
            img_change_phone_by_photo_front.setImageBitmap(bitmapC);
        } else if (requestCode == Constant.SCAN_REQUEST_SMALL) {
            // On a cancelled or failed capture the path saved in takeIdCardPhoto comes back, so
            // submit uses the previous photo, or still sees null if there was none.
            imgPathFront = lastImgPathFront;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_user_phone_by_photo);
        Utils.initTitleBarOne(this, Constant.TITLE_CHANGE_PHONE_BY_PHOTO);
        et_change_phone_by_photo_id_card_num = (EditText) findViewById(R.id.et_change_phone_by_photo_id_card_num);
        et_change_phone_by_photo_new_num = (EditText) findViewById(R.id.et_change_phone_by_photo_new_num);
        ll_upload_hand_id_card_front = (LinearLayout) findViewById(R.id.ll_upload_hand_id_card_front);
        img_change_phone_by_photo_front = (ImageView) findViewById(R.id.img_change_phone_by_photo_front);
        btn_change_by_photo_submit = (Button) findViewById(R.id.btn_change_by_photo_submit);

        et_change_phone_by_photo_id_card_num.addTextChangedListener(twIdCard);
        et_change_phone_by_photo_new_num.addTextChangedListener(twNewPhone);
        // Both clickable views share one listener, which tells them apart by view id.
        ll_upload_hand_id_card_front.setOnClickListener(changePhoneByPhotoListener);
        btn_change_by_photo_submit.setOnClickListener(changePhoneByPhotoListener);
    }
}
