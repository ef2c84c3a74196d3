/*
 * Presenter for the main map page that posts requests through ApiClient and sends each response
 * string to the view or to PwOrderManager. Each request method lazily creates one Observer, keeps
 * it in a field and reuses it on every later call. Only onNext does anything in these observers,
 * so a failed request produces no callback at all. Handlers parse with fastjson into bean classes.
 * Several compare the return code with Constant.RETURN_CODE_ZERO and, on failure or when nothing
 * needs showing, mark a PwOrderManager slot finished. getView() is null-checked before every view
 * callback, and lastGetEBikeTime throttles the vehicle and point request.
 */
package com.zenrilix.yw.minihorsetravelapp.function.main_map_page;

import com.alibaba.fastjson.JSON;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.bean.AppChangeNoticeBean;
import com.zenrilix.yw.minihorsetravelapp.bean.BicycleInfoBean;
import com.zenrilix.yw.minihorsetravelapp.bean.GetBicycleBean;
import com.zenrilix.yw.minihorsetravelapp.bean.GetNearPolygon;
import com.zenrilix.yw.minihorsetravelapp.bean.GetRunInfoBean;
import com.zenrilix.yw.minihorsetravelapp.bean.MainPagePwActiviyBean;
import com.zenrilix.yw.minihorsetravelapp.bean.VersionBean;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.pwordermanager.PwOrderManager;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.pwordermanager.PwOrderKey;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.SDCardUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.SherfUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import app.network2.ApiClient;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MainMapPresenterImp extends MainMapConstruct.MainMapPresenter {
    /**
     * One observer per request type, created on the first call of its method and never reset to
     * null, so the same instance receives every later response of that type.
     */
    private Observer getAreaOB;
    private Observer getTextActivityOB;
    private Observer getPictureActivityOB;
    private Observer getTopActivityOB;
    private Observer getEBikeInfoOB;
    private Observer checkUpdateOB;
    private Observer getHZBInfoOB;
    private Observer initAccountOB;
    private Observer getEBikeAndPointDataOB;
    private Observer getUsingInfoOB;


    @Override
    public void getAreaByCoordinate(String url, String... params) {
        // Built only on the first call; later calls reuse this observer rather than creating a new
        // one.
        if (getAreaOB == null) {
            getAreaOB = new Observer<String>() {


                @Override
                public void onSubscribe(Disposable b) {

                }

                @Override
                public void onNext(String s) {
                    doGetAreaByCoordinateResult(s);
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            };
        }
        ApiClient.post(url, getAreaOB, params);

    }

    @Override
    public void getTextActivity(String url, String... params) {
        if (getTextActivityOB == null) {
            getTextActivityOB = new Observer<String>() {


                @Override
                public void onSubscribe(Disposable b) {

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
        ApiClient.post(url, getTextActivityOB, params);

    }

    @Override
    public void getPictureActivity(String url, String... params) {
        if (getPictureActivityOB == null) {
            getPictureActivityOB = new Observer<String>() {


                @Override
                public void onSubscribe(Disposable b) {

                }

                @Override
                public void onNext(String s) {
                    doPictureActivityResult(s);
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            };
        }
        ApiClient.post(url, getPictureActivityOB, params);

    }

    @Override
    public void getTopActivity(String url, String... params) {
        if (getTopActivityOB == null) {
            getTopActivityOB = new Observer<String>() {


                @Override
                public void onSubscribe(Disposable b) {

                }

                @Override
                public void onNext(String s) {
                    //顶部悬浮活动回调成功
                    if (getView() != null) {
                        // The raw response string goes straight to the view, with no parsing and
                        // no return-code check.
                        getView().getTopActivityResult(s);
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            };
        }
        ApiClient.post(url, getTopActivityOB, params);
    }

    @Override
    public void getEBikeInfo(String url, String... params) {
        if (getEBikeInfoOB == null) {
            getEBikeInfoOB = new Observer<String>() {


                @Override
                public void onSubscribe(Disposable b) {

                }

                @Override
                public void onNext(String s) {
                    doGetEBikeInfo(s);
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            };
        }
        ApiClient.post(url, getEBikeInfoOB, params);

    }

    @Override
    public void checkUpdate(String url, String... params) {
        if (checkUpdateOB == null) {
            checkUpdateOB = new Observer<String>() {


                @Override
                public void onSubscribe(Disposable b) {

                }

                @Override
                public void onNext(String s) {
                    doCheckUpdateResult(s);
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            };
        }
        ApiClient.post(url, checkUpdateOB, params);

    }


    @Override
    public void getHZBInfo(String url, String... params) {
        if (getHZBInfoOB == null) {
            getHZBInfoOB = new Observer<String>() {


                @Override
                public void onSubscribe(Disposable b) {

                }

                @Override
                public void onNext(String s) {
                    if (getView() != null) {
                        // Like the top activity, the HZB response reaches the view unparsed.
                        getView().getHZBResult(s);
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            };
        }
        ApiClient.request(false, url, getHZBInfoOB, params);
    }

    @Override
    public void initAccount(String url, String... params) {
        if (initAccountOB == null) {
            initAccountOB = new Observer<String>() {
                @Override
                public void onSubscribe(Disposable b) {

                }

                @Override
                public void onNext(String s) {
                    if (getView() != null) {
                        getView().initAccountResult(s);
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            };
        }
        ApiClient.post(url, initAccountOB, params);
    }

    @Override
    public void getEBikeAndPointData(String url, final boolean isEdit, String... params) {
        // When isEdit is true, both the network check and the 800 ms throttle are skipped, but the
        // timestamp below is still updated.
        if (!isEdit) {
            // With no network, the progress dialog is hidden and no request is sent.
            if (!Utils.isNetworkAvailable(MyApp.appContext)) {
                Utils.hideProgressDialog();
                return;
            }
            //两个请求时间差
            long offsetTime = 800;
            // Example: a request sent at t=1000 ms stores 1000; a non-edit call at t=1700 gives
            // 700 <= 800 and returns, while one at t=1900 gives 900 and goes ahead. A rejected
            // call leaves the stored time unchanged.
            if (System.currentTimeMillis() - lastGetEBikeTime <= offsetTime) {
                Utils.LogUtils(" 800ms 内 重复请求获取车辆 ");
                return;
            }
        }
        // Set before the request goes out, so the window counts from the last request sent, not
        // from its response.
        lastGetEBikeTime = System.currentTimeMillis();
        if (getEBikeAndPointDataOB == null) {
            getEBikeAndPointDataOB = new Observer<String>() {
                @Override
                public void onSubscribe(Disposable b) {

                }

                @Override
                public void onNext(String s) {
                    // Parsed without a return-code check, so the view gets the bean whatever code
                    // the server returned.
                    GetBicycleBean bean = JSON.parseObject(s, GetBicycleBean.class);
                    if (getView() != null) {
                        getView().getEBikeAndPointDataResult(bean);
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            };
        }
        ApiClient.request(false, url, getEBikeAndPointDataOB, params);

    }

    @Override
    public void getUsingInfo(String url, String... params) {
        if (getUsingInfoOB == null) {
            getUsingInfoOB = new Observer<String>() {
                @Override
                public void onSubscribe(Disposable b) {

                }

                @Override
                public void onNext(String s) {
                    doGetUsingInfo(s);
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            };
        }
        ApiClient.request(false, url, getUsingInfoOB, params);

    }


    /**
     * 获取正在使用车的信息
     *
     * @param string
     */
    private void doGetUsingInfo(String string) {
        // A null response is dropped silently; a non-null one reaches the view without a
        // return-code check.
        if (string == null) {
            return;
        }
        GetRunInfoBean bean = JSON.parseObject(string, GetRunInfoBean.class);
        if (getView() != null) {
            getView().getUsingInfoResult(bean);
        }
    }

    private void doGetTextActivityOBResult(String result) {
        // A non-zero return code marks the text-notice slot finished instead of refreshing the text
        // activity.
        AppChangeNoticeBean bean = JSON.parseObject(result, AppChangeNoticeBean.class);
        // With the constant as the receiver of equals, a null return code just fails the
        // comparison and takes the else branch.
        if (Constant.RETURN_CODE_ZERO.equals(bean.getReturnCode())) {
            PwOrderManager.getPwOrderManager().refreshTextActivity(bean);
        } else {
            PwOrderManager.getPwOrderManager().setPwOrderFinish(PwOrderKey.PW_ORDER_TEXT_NOTICE, true);
        }
    }

    private void doPictureActivityResult(String result) {
        // A non-zero return code marks the picture slot finished instead of refreshing the picture
        // activity.
        MainPagePwActiviyBean bean = JSON.parseObject(result, MainPagePwActiviyBean.class);
        if (Constant.RETURN_CODE_ZERO.equals(bean.getReturnCode())) {
            PwOrderManager.getPwOrderManager().refreshPictureActivity(bean);
        } else {
            PwOrderManager.getPwOrderManager().setPwOrderFinish(PwOrderKey.PW_ORDER_PICTURE_ACTIVITY, true);

        }
    }

    private void doGetEBikeInfo(String s) {
        if (s == null) {
            return;
        }
        BicycleInfoBean bean = JSON.parseObject(s, BicycleInfoBean.class);
        // On a non-zero code, the server's message is shown as a toast and the view receives
        // nothing.
        if (Constant.RETURN_CODE_ZERO.equals(bean.getReturnCode())) {
            if (getView() != null) {
                getView().getEBikeInfoResult(bean);
            }
        } else {
            Utils.ToastUtils(bean.getReturnMsg());
        }
    }

    //获取所在行政区域结果
    private void doGetAreaByCoordinateResult(String result) {
        GetNearPolygon bean = JSON.parseObject(result, GetNearPolygon.class);

        if (Constant.RETURN_CODE_ZERO.equals(bean.getReturnCode())) {

            //这儿统一判断是否有过变更
            Object readData = SDCardUtils.readObjectFromFile();
            if (readData == null) {
                MyApp.getAppPreferences().edit().putBoolean(Constant.IS_PRICE_RULE_CAHNGE, true).commit();
            } else {
                GetNearPolygon localGetNearPolygon = (GetNearPolygon) readData;
                GetNearPolygon.DataBean serverData = bean.getData();
                // Example: GUID "g1" with update time "t5" gives key "g1t5"; if the cache holds
                // "g1t4", the keys differ and the flag is set to true.
                String serverKey = serverData.getGeofencingGuid() + serverData.getRuleUpdateTime();
                String localKey = localGetNearPolygon.getData().getGeofencingGuid() + localGetNearPolygon.getData().getRuleUpdateTime();
                if (!serverKey.equals(localKey)) {
                    MyApp.getAppPreferences().edit().putBoolean(Constant.IS_PRICE_RULE_CAHNGE, true).commit();
                } else {
                    MyApp.getAppPreferences().edit().putBoolean(Constant.IS_PRICE_RULE_CAHNGE, false).commit();
                }
            }
            // The new response overwrites the cache only after the comparison, so the next call
            // compares against this one.
            SDCardUtils.writeObjectToFile(bean);
            // When the flag reads false, the price-rule slot is marked finished right away.
            if (!SherfUtils.getBooleanData(Constant.IS_PRICE_RULE_CAHNGE)) {
                PwOrderManager.getPwOrderManager().setPwOrderFinish(PwOrderKey.PW_ORDER_PRICE_RULE, true);
            }
            // The manager gets the bean before the coordinate check, so it is refreshed even for
            // an area without service.
            PwOrderManager.getPwOrderManager().refreshNearPolygon(bean);
            // An empty geofencing coordinate string shows a toast and returns before the view sees
            // the bean; the price-rule slot keeps whatever the earlier steps set.
            if (Utils.isStringNull(bean.getData().getGeofencingCoordinates())) {
                Utils.ToastUtils("该区域未开通示例骑行服务");
                return;
            }
            if (getView() != null) {
                getView().getAreaByCoordinateResult(bean);
            } else {
                // Without a view, the price-rule slot is still marked finished.
                PwOrderManager.getPwOrderManager().setPwOrderFinish(PwOrderKey.PW_ORDER_PRICE_RULE, true);

            }


        } else {
            // A non-zero return code marks the price-rule slot finished. The flag and the disk cache
            // are left as they were.
            PwOrderManager.getPwOrderManager().setPwOrderFinish(PwOrderKey.PW_ORDER_PRICE_RULE, true);

        }

    }

    private void doCheckUpdateResult(String s) {
        VersionBean versionBean = JSON.parseObject(s, VersionBean.class);
        if (Constant.RETURN_CODE_ZERO.equals(versionBean.getReturnCode())) {
            // getData() is read only once the return code shows success.
            String versionCode = versionBean.getData().getVersion();
            // When Utils.checkUpdata returns true, the update info goes to the manager. Otherwise
            // the update slot is marked finished.
            if (Utils.checkUpdata(versionCode)) {
                // The manager receives the whole VersionBean, not just the version string.
                PwOrderManager.getPwOrderManager().refreshAPPUpdateInfo(versionBean);
            } else {
                PwOrderManager.getPwOrderManager().setPwOrderFinish(PwOrderKey.PW_ORDER_APP_UPDATE, true);
                Utils.LogUtils("已是最新版本");
            }
        } else {
            // A failed check also finishes the update slot, so an error does not leave that slot
            // open.
            PwOrderManager.getPwOrderManager().setPwOrderFinish(PwOrderKey.PW_ORDER_APP_UPDATE, true);
            Utils.LogUtils("检查出错，请重试");
        }
    }


    /**
     * Time in milliseconds when the last vehicle-and-point request was sent; the starting value 0
     * lets the first call past the 800 ms throttle.
     */
    private long lastGetEBikeTime = 0;


}
