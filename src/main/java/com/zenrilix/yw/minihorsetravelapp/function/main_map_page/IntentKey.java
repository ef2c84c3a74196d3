/*
 * Holds string keys for intent extras, plus the paired request and result codes for photo return;
 * a sender and its receiver must use the same constant.
 */
package com.zenrilix.yw.minihorsetravelapp.function.main_map_page;

/**
 * intent中用的key
 *
 */

public class IntentKey {

    public static final String INTENT_KEY_HZB_PAGE_URL = "intent_key_hzb_page_url";
    public static final String INTENT_KEY_CARD_PURCHASED = "intent_key_card_purchased";

    //拍照还车页面的返回
    public static final int INTENT_KEY_REQUEST_CODE_RETURN_BY_TAKE_PHOTO = 10001;//FailReturnActivity 拍照还车的request_code
    public static final int INTENT_KEY_RESULT_CODE_RETURN_BY_TAKE_PHOTO = 20001;//FailReturnActivity 拍照还车的result_code

    //地址搜索
    public static final String INTENT_KEY_SEARCH_AREA_NAME = "intent_key_search_area_name";

}
