/*
 * Declares the calls between the recharge screen and its presenter; results reach the view as
 * plain Object, and the view casts them to the expected bean.
 */
package com.zenrilix.yw.minihorsetravelapp.function.first_recharge;

import com.zenrilix.yw.minihorsetravelapp.function.BasePresenter;

/**
 * MVP的逻辑协议层
 */

public interface FirstRechargeConstract {

    interface FirstRechargeView{
        void showPledgeData(Object t);//显示获取到的押金数据
        void showUploadWXOpenIdResult(Object t);//显示微信上传openId的结果
    }

    interface FirstRechargePresenter extends BasePresenter{
        void getPledgeData(String url, Class<?> clazz, String ... param);//获取押金数据
        void uploadWXOpenId(String url, Class<?> clazz, String ... param);//微信上传openId等参数
    }
}
