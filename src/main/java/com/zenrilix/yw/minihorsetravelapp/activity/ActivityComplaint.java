package com.zenrilix.yw.minihorsetravelapp.activity;

import com.zenrilix.yw.minihorsetravelapp.bean.ReturnBicyBean;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;

/**
 * 订单投诉: the service-centre page for the ride in the INTENT_RETURN_BICY_BEAN extra (its use
 * guid is passed to the page; without a ride the page opens plain).
 */
public class ActivityComplaint extends WebPageActivity {

    @Override
    public String getPageUrl() {
        ReturnBicyBean bean = (ReturnBicyBean) getIntent().getSerializableExtra(Constant.INTENT_RETURN_BICY_BEAN);
        if (bean != null && bean.getData() != null && bean.getData().getUseGuid() != null) {
            return Constant.WEBVIEW_URL_SERVICE_CENTER + "?UseGuid=" + bean.getData().getUseGuid();
        }
        return Constant.WEBVIEW_URL_SERVICE_CENTER;
    }

    @Override
    public String getPageTitle() {
        return Constant.TITLE_COMPLAINT;
    }
}
