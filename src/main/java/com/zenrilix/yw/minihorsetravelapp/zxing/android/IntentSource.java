/*
 * Labels where a scan request came from; CaptureActivity only uses NONE.
 */
package com.zenrilix.yw.minihorsetravelapp.zxing.android;

public enum IntentSource {

    NATIVE_APP_INTENT,
    PRODUCT_SEARCH_LINK,
    ZXING_LINK,
    NONE

}
