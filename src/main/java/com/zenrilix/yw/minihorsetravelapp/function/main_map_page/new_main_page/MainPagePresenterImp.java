/*
 * Sends the version check and text notice requests through ApiClient.post, and each request type
 * reuses one Observer that is created on first use. onNext parses the JSON reply with fastjson and
 * hands it to PwOrderManager: on a zero return code, a newer version or a notice refreshes that
 * manager, and otherwise the matching PwOrderKey is marked finished. The onSubscribe, onError and
 * onComplete callbacks are empty, so a failed request leaves PwOrderManager unchanged.
 */
package com.zenrilix.yw.minihorsetravelapp.function.main_map_page.new_main_page;

import com.alibaba.fastjson.JSON;
import com.zenrilix.yw.minihorsetravelapp.bean.AppChangeNoticeBean;
import com.zenrilix.yw.minihorsetravelapp.bean.VersionBean;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.pwordermanager.PwOrderManager;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.pwordermanager.PwOrderKey;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import app.network2.ApiClient;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MainPagePresenterImp extends MainPageConstruct.MainPagePresenter{
    //              检查服务器上是否有新版本
    private Observer checkUpdateOB;
    @Override
    public void checkUpdate(String url, String... params) {
        // The observer is built on the first call and reused on later ones, so repeated checks
        // feed the same doCheckUpdateResult.
        if(checkUpdateOB==null)
        {
            checkUpdateOB =new Observer<String>() {
                @Override
                public void onSubscribe( Disposable d) {

                }
                @Override
                public void onNext(String result) {
//                检查服务器是否有新的软件版本信息
                    doCheckUpdateResult(result);
                }

                @Override
                public void onError( Throwable e) {

                }

                @Override
                public void onComplete() {
                }
            };
        }
        // The params are passed on unchanged, here the "SystemType", "Android" pair from the
        // activity.
        ApiClient.post(url,checkUpdateOB,params);
    }
    //          获取文字公告信息
    private Observer getTextActivityOB ;
    @Override
    public void getTextActivity(String url, String... params) {
        // Same lazy, reused observer pattern as checkUpdate.
        if(getTextActivityOB==null){
            getTextActivityOB = new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String s) {
                    doGetTextActivityOBResult(s);
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {
                }
            };
        }
        ApiClient.post(url,getTextActivityOB,params);
    }

    private void doCheckUpdateResult(String result)
    {
        // equals is called on the constant, so a null return code takes the else branch instead of
        // throwing.
        VersionBean versionBean = JSON.parseObject(result, VersionBean.class);
        String returnCode = versionBean.getReturnCode();
        if (Constant.RETURN_CODE_ZERO.equals(returnCode)) {
            // If a newer version exists, PwOrderManager gets the update info. Otherwise the update
            // slot is marked finished, as it is on a failed return code.
            if (Utils.checkUpdata(versionBean.getData().getVersion())) {
                PwOrderManager.getPwOrderManager().refreshAPPUpdateInfo(versionBean);
            } else {
                //把是否是最新版本的标志位设置为true
                PwOrderManager.getPwOrderManager().setPwOrderFinish(PwOrderKey.PW_ORDER_APP_UPDATE, true);
//                已经是最新版本
                Utils.LogUtils("已是最新版本");
            }
        } else {
            PwOrderManager.getPwOrderManager().setPwOrderFinish(PwOrderKey.PW_ORDER_APP_UPDATE, true);
            Utils.LogUtils("检查出错，请重试");
        }
    }
    private void doGetTextActivityOBResult(String result)
    {
        // The reply is parsed as AppChangeNoticeBean; a zero return code passes it to
        // PwOrderManager, and any other code marks PW_ORDER_TEXT_NOTICE finished.
        AppChangeNoticeBean appChangeNoticeBean = JSON.parseObject(result, AppChangeNoticeBean.class);
        String returnCode = appChangeNoticeBean.getReturnCode();
        if (Constant.RETURN_CODE_ZERO.equals(returnCode)) {
            PwOrderManager.getPwOrderManager().refreshTextActivity(appChangeNoticeBean);
        } else {
            PwOrderManager.getPwOrderManager().setPwOrderFinish(PwOrderKey.PW_ORDER_TEXT_NOTICE, true);
        }
    }
}
