/*
 * Runs the network calls behind the main e-bike map page and sends each parsed reply either to the
 * attached view or to PwOrderManager. Each public method creates its Observer on first use, keeps
 * it in a field and passes it to ApiClient on later calls too. Replies are parsed with fastjson;
 * results for the view are dropped when getView() returns null. Area, update, text and picture
 * replies feed PwOrderManager slots. For each of those slots, every path in its handler either
 * hands the bean to the manager or marks the slot finished. The area handler also compares the
 * reply with the polygon cached on the SD card to set the price-rule-changed preference. Every
 * onError is empty, so a failed request reaches neither the view nor the manager.
 */
package com.zenrilix.yw.minihorsetravelapp.function.main_map_page.new_main_page;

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

public class UseEBikePresenterImp extends UseEBikeFragmentConstruct.UseEBikeFragmentPresenter {

    /**
     * One lazily built Observer per endpoint, reused for every later call to the same method, so
     * overlapping calls deliver their replies to the same handler.
     */
    private Observer checkUpdateOB;
    private Observer getAreaOB;
    private Observer getHZBInfoOB;
    private Observer getUsingInfoOB;
    private Observer getEBikeInfoOB;
    private Observer initAccountOB;
    private Observer getTextActivityOB;
    private Observer getPictureActivityOB;
    private Observer getTopActivityOB;
    private Observer getEBikeAndPointDataOB;
    /**
     * Time in milliseconds of the last e-bike fetch that was let through. Starting at 0 means the
     * first automatic call is never throttled, because the current time minus 0 is far above 800.
     */
    private long lastGetEBikeTime = 0l;

    @Override
    public void getAreaByCoordinate(String url, String... strings) {
        if(getAreaOB == null){
            getAreaOB = new Observer<String>() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(String s) {
                    doGetAreaByCoordinateResult(s);
                }

                @Override
                public void onError(Throwable e) {
                }
            };
        }
        // The same observer is reused on every call. Nothing happens on error, so no view callback
        // runs and no price-rule slot is closed after a failed request.
        ApiClient.post(url, getAreaOB, strings);
    }

    /**
     * Decides whether the price rules changed since the cached area was saved, stores that flag,
     * replaces the cache, then routes the bean to the manager and the view. A non-zero return code
     * only closes the price-rule slot.
     */
    private void doGetAreaByCoordinateResult(String s){
        GetNearPolygon bean = JSON.parseObject(s, GetNearPolygon.class);
        if (Constant.RETURN_CODE_ZERO.equals(bean.getReturnCode())) {
            // Reads what the writeObjectToFile call below saved on an earlier reply. With no cache
            // yet, the rules are treated as changed.
            GetNearPolygon oldData  = (GetNearPolygon)SDCardUtils.readObjectFromFile();
            if(oldData == null){
                MyApp.getAppPreferences().edit().putBoolean(Constant.IS_PRICE_RULE_CAHNGE, true).commit();
            }else{
                // The change key joins the fence guid with the rule update time. For example, the
                // same guid with a newer update time gives a different string, so the flag becomes
                // true.
                String oldString = oldData.getData().getGeofencingGuid()+oldData.getData().getRuleUpdateTime();
                String newString = bean.getData().getGeofencingGuid()+bean.getData().getRuleUpdateTime();
                if(!oldString.equals(newString)){
                    MyApp.getAppPreferences().edit().putBoolean(Constant.IS_PRICE_RULE_CAHNGE, true).commit();
                }else {
                    MyApp.getAppPreferences().edit().putBoolean(Constant.IS_PRICE_RULE_CAHNGE, false).commit();
                }
            }

            //把该区域数据保持到本地SD卡里面
            SDCardUtils.writeObjectToFile(bean);
            // The price-rule slot is marked finished here only when the stored flag says the rules
            // are unchanged.
            if(!SherfUtils.getBooleanData(Constant.IS_PRICE_RULE_CAHNGE)){//里程费规则未变动
                PwOrderManager.getPwOrderManager().setPwOrderFinish(PwOrderKey.PW_ORDER_PRICE_RULE,true);
            }
            // The manager receives the new polygon even when the area has no service coordinates.
            PwOrderManager.getPwOrderManager().refreshNearPolygon(bean);
            //该区域未开通服务
            if (Utils.isStringNull(bean.getData().getGeofencingCoordinates())) {
                // No coordinates means the view is not notified, and the price-rule slot is not marked
                // here.
                Utils.ToastUtils("该区域未开通蓝鲸骑行服务");
            } else {
                if(getView()!=null) {
                    getView().getAreaByCoordinateResult(bean);
                }else{
                    // With no view to take the result, the price-rule slot is closed here.
                    PwOrderManager.getPwOrderManager().setPwOrderFinish(PwOrderKey.PW_ORDER_PRICE_RULE,true);
                }
            }
        }else {
            // A failed area lookup still closes the price-rule slot.
            PwOrderManager.getPwOrderManager().setPwOrderFinish(PwOrderKey.PW_ORDER_PRICE_RULE,true);
        }
    }

    @Override
    public void getTopActivity(String url, String... strings) {
        if(getTopActivityOB == null){
            getTopActivityOB = new Observer<String>() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(String s) {
                    // The raw response string is passed on unparsed, and the return code is not
                    // checked here.
                    if(getView()!=null){
                        getView().getTopActivityResult(s);
                    }
                }

                @Override
                public void onError(Throwable e) {
                }
            };
        }
        ApiClient.post(url, getTopActivityOB, strings);
    }

    @Override
    public void getHZBInfo(String url, String... strings) {
        if(getHZBInfoOB == null){
            getHZBInfoOB = new Observer<String>() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(String s) {
                    // The raw string goes to the view only while one is attached.
                    if(getView()!=null)
                    getView().getHZBResult(s);
                }

                @Override
                public void onError(Throwable e) {
                }
            };
        }
        ApiClient.request(false, url, getHZBInfoOB, strings);
    }

    @Override
    public void getTextActivity(String url, String... strings) {
        if(getTextActivityOB == null){
            getTextActivityOB = new Observer<String>() {
                @Override
                public void onComplete() {
                }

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
            };
        }
        ApiClient.post(url, getTextActivityOB, strings);
    }

    private void doGetTextActivityOBResult(String s){
        AppChangeNoticeBean bean = JSON.parseObject(s, AppChangeNoticeBean.class);
        if (Constant.RETURN_CODE_ZERO.equals(bean.getReturnCode())) {
            PwOrderManager.getPwOrderManager().refreshTextActivity(bean);
        }else{
            // The text-notice slot is only closed on failure. On success the bean goes to the
            // manager instead.
            PwOrderManager.getPwOrderManager().setPwOrderFinish(PwOrderKey.PW_ORDER_TEXT_NOTICE,true);
        }
    }


    @Override
    public void getUsingInfo(String url, String... strings) {
        if(getUsingInfoOB == null){
            getUsingInfoOB = new Observer<String>() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(String s) {
                    doGetUsingInfo(s);
                }

                @Override
                public void onError(Throwable e) {
                }
            };
        }
        ApiClient.request(false, url, getUsingInfoOB, strings);
    }

    private void doGetUsingInfo(String s){
        // A null reply is ignored. A parsed bean goes to the view whatever its return code.
        if (s == null) {
            return;
        }
        //利用fastJson格式化数据
        GetRunInfoBean bean = JSON.parseObject(s, GetRunInfoBean.class);
        if(getView()!=null) {
            getView().getUsingInfoResult(bean);
        }
    }

    @Override
    public void getEBikeInfo(String url, String... strings) {
        if(getEBikeInfoOB == null){
            getEBikeInfoOB = new Observer<String>() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(String s) {
                    doGetEBikeInfo(s);
                }

                @Override
                public void onError(Throwable e) {
                }
            };
        }
        ApiClient.post(url, getEBikeInfoOB, strings);
    }

    private void doGetEBikeInfo(String s){
        if (s == null) {
            return;
        }
        //利用fastJson格式化数据
        BicycleInfoBean bean = JSON.parseObject(s, BicycleInfoBean.class);
        // Only a zero return code reaches the view. Otherwise the server's message is shown as a
        // toast.
        if (Constant.RETURN_CODE_ZERO.equals(bean.getReturnCode())) {
            if(getView()!=null) {
                getView().getEBikeInfoResult(bean);
            }
        } else {
            Utils.ToastUtils(bean.getReturnMsg());
        }
    }

    @Override
    public void getEBikeAndPointData(String url, boolean isClick, String... strings) {
        // A click skips both the network check and the 800 ms throttle. Automatic calls stop when
        // there is no network, hiding any progress dialog, or when the last fetch was at most 800
        // ms ago. For example, a last fetch at 1000 and a call at 1700 gives 700, so the call is
        // dropped; a call at 1801 gives 801 and goes ahead.
        if(!isClick) {
            if (!Utils.isNetworkAvailable(MyApp.appContext)) {
                Utils.hideProgressDialog();
                return;
            } else {//当前有网络
                long timimg = System.currentTimeMillis() - lastGetEBikeTime;
                if(timimg<=800){
                    Utils.LogUtils(" 800ms 内 重复请求获取车辆 ");
                    return;
                }
            }
        }
        // Stamped before the request, for clicks too, so a click also starts a new 800 ms window
        // for the automatic calls that follow.
        lastGetEBikeTime = System.currentTimeMillis();
        if(getEBikeAndPointDataOB == null){
            getEBikeAndPointDataOB = new Observer<String>() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(String s) {
                    //利用fastJson格式化数据
                    GetBicycleBean bean = JSON.parseObject(s, GetBicycleBean.class);
                    if(getView()!=null)
                        getView().getEBikeAndPointDataResult(bean);
                }

                @Override
                public void onError(Throwable e) {
                }
            };
        }
        ApiClient.request(false, url, getEBikeAndPointDataOB, strings);
    }

    @Override
    public void checkUpdate(String url, String... strings) {
        if(checkUpdateOB == null){
            checkUpdateOB = new Observer<String>() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(String s) {
                    doCheckUpdateResult(s);
                }

                @Override
                public void onError(Throwable e) {
                }
            };
        }
        ApiClient.post(url, checkUpdateOB, strings);
    }

    /**
     * Only a zero return code reaches the version check. Either branch after it settles the update
     * slot, through a refresh or by marking it finished.
     */
    private void doCheckUpdateResult(String s){
        VersionBean bean = JSON.parseObject(s, VersionBean.class);
        if (Constant.RETURN_CODE_ZERO.equals(bean.getReturnCode())) {
            // The manager gets the bean only when an update is available. The update slot is closed
            // when there is none or when the call fails.
            if (Utils.checkUpdata(bean.getData().getVersion())) {//有版本更新
                PwOrderManager.getPwOrderManager().refreshAPPUpdateInfo(bean);
            } else {//已经是最新版本
                PwOrderManager.getPwOrderManager().setPwOrderFinish(PwOrderKey.PW_ORDER_APP_UPDATE,true);
                Utils.LogUtils("已是最新版本");
            }
        } else {//查询版本更新接口返回失败
            // A failed version query closes the update slot, so the manager does not wait on it.
            PwOrderManager.getPwOrderManager().setPwOrderFinish(PwOrderKey.PW_ORDER_APP_UPDATE,true);
            Utils.LogUtils("检查出错，请重试");
        }
    }

    @Override
    public void initAccount(String url, String... strings) {
        if(initAccountOB == null){
            initAccountOB = new Observer<String>() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(String s) {
                    // The raw account reply is handed to the view unparsed.
                    if(getView()!=null){
                        getView().initAccountResult(s);
                    }
                }

                @Override
                public void onError(Throwable e) {
                }
            };
        }
        ApiClient.post(url, initAccountOB, strings);
    }

    @Override
    public void getPictureActivity(String url, String... strings) {
        if(getPictureActivityOB == null){
            getPictureActivityOB = new Observer<String>() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(String s) {
                    doPictureActivityResult(s);
                }

                @Override
                public void onError(Throwable e) {
                }
            };
        }
        ApiClient.post(url, getPictureActivityOB, strings);
    }

    /**
     * Parses the picture-activity reply and settles its manager slot in either branch.
     */
    private void doPictureActivityResult(String s){
        MainPagePwActiviyBean bean = JSON.parseObject(s, MainPagePwActiviyBean.class);
        // The picture slot is only closed on failure. On success the manager receives the bean.
        if (Constant.RETURN_CODE_ZERO.equals(bean.getReturnCode())) {
            PwOrderManager.getPwOrderManager().refreshPictureActivity(bean);
        }else{
            PwOrderManager.getPwOrderManager().setPwOrderFinish(PwOrderKey.PW_ORDER_PICTURE_ACTIVITY,true);
        }
    }
}
