/*
 * Runs a camera-based liveness check and then a face verification. faceRecognition starts the
 * liveness flow only after camera and storage permissions are granted. onActivityResult takes the
 * captured face from FaceBitmapHolder, shows it in photoView and passes it to verifyWithBitmap;
 * that call's callback results are only logged.
 */
package com.zenrilix.yw.minihorsetravelapp.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.base.BaseActivity;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import app.liveness2.LivenessManager;
import app.liveness.callback.LivenessCallback;
import app.liveness.util.FaceBitmapHolder;

public class ATestActivity extends BaseActivity {
    public ImageView photoView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atest);
        photoView = (ImageView) findViewById(R.id.photo);
    }

    public void faceRecognition(View view) {
        String[] permissionList = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // isPermissionGranted comes from BaseActivity and is called with request code 0. When it
        // returns false, nothing is started in this call.
        if (isPermissionGranted(permissionList, 0)){
            //开始人脸识别
            Utils.LogUtils(" "+Environment.getExternalStorageDirectory().getPath()+"/sensetime/");
            // startLiveness gets both this Activity and the application context. Its outcome
            // arrives in onActivityResult, which does not check requestCode.
            LivenessManager.getInstance().startLiveness(this,getApplicationContext());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than RESULT_OK is only logged.
        if (resultCode == RESULT_OK){
            // The face comes from a static holder, not from the result Intent. When it is null the
            // preview stays unchanged, but verifyWithBitmap is still called with null.
            Bitmap bitmap = FaceBitmapHolder.getBitmap();
            if (bitmap != null)
                photoView.setImageBitmap(bitmap);
            final String name = "张三";
            final String certificateNumber = "000000000000000000";
            LivenessManager.getInstance().verifyWithBitmap(name, certificateNumber, bitmap, 2, new LivenessCallback() {
                @Override
                public void onFailure(String s) {
                    Utils.LogUtils("onFailure "+s);
                }

                @Override
                public void onSuccess(String s) {
                    Utils.LogUtils("onSuccess "+s);
                }
            });

        }else {
            Utils.LogUtils(" resultCode "+resultCode);
        }
    }
}
