/*
 * Supplies WebPageActivity with the face-recognition agreement's URL and title, both taken from
 * Constant, and changes nothing else.
 */
package com.zenrilix.yw.minihorsetravelapp.activity;

import com.zenrilix.yw.minihorsetravelapp.utils.Constant;

/**
 * 人脸识别协议 (face recognition agreement)
 */
public class ActivityFaceRecognition extends WebPageActivity {

    @Override
    public String getPageUrl() {
        return Constant.WEBVIEW_URL_FACE_RECOGNITION;
    }

    @Override
    public String getPageTitle() {
        return Constant.TITLE_FACE_RECOGNITION;
    }
}
