// Stand-in for the Tencent tm ad module's app ad entry (com.tmsdk.module.ad.StyleAdEntity); the stand-in SDK never
// delivers one.
package com.tmsdk.module.ad;

public class StyleAdEntity {
    public enum AD_TYPE {
        APP, WEB
    }

    public AD_TYPE mAdType;
    public int mStyleId;
    public String mPkgName;
    public String mDownloadUrl;
    public String mIconUrl;
    public String mMainTitle;
    public String mSubTitle;
    public String mBtnText;
}
