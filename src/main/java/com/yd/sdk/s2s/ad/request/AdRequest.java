/*
 * Builds the body of a server ad request from an AdParm and a user id, with the other fields read
 * from the device and locale when the object is constructed.
 */
package com.yd.sdk.s2s.ad.request;

import android.os.Build;

import com.yd.api.parm.AdParm;
import com.yd.sdk.utils.DeviceUtils;
import com.yd.sdk.utils.json.annotations.YsonReqKeep;

import java.util.Locale;

@YsonReqKeep
public final class AdRequest extends com.yd.sdk.core.model.ad.request.AdRequest {

    private String c_type = "2";
    private String osl = String.valueOf(Build.VERSION.SDK_INT);//	系统版本号
    private String remoteip = DeviceUtils.getIpAddress();   //	IP地址
    private String ua = DeviceUtils.getUserAgent();  //	用户浏览器ua
    private int dpi = DeviceUtils.getDensityDpi();

    /**
     * Integer.valueOf parses the text returned by DeviceUtils, so construction throws
     * NumberFormatException if that text is not a whole number.
     */
    private int operator = Integer.valueOf(DeviceUtils.getOperatorType());

    private String appname = DeviceUtils.getAppName();
    private String appver = DeviceUtils.getVersionName();

    private String language = Locale.getDefault().getLanguage();

    private int orientation = DeviceUtils.getScreenOrientation();

    private String uid;

    /**
     * The media id, count, width and height go to the parent; the field initializers above run
     * after super returns, before uid is assigned.
     */
    public AdRequest(AdParm adParm, String uid) {
        super(adParm.getMediaId(), adParm.getCount(), adParm.getWidth(), adParm.getHeight());
        this.uid = uid;
    }
}
