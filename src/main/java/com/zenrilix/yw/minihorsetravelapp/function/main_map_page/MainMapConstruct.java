/*
 * Defines the contract between the home map screen and its presenter. MainMapView gets one
 * callback per result, some as beans and some as raw response text. MainMapPresenter declares one
 * request per kind of data, each taking a URL and string parameters. The presenter is an abstract
 * class extending WeakViewHolder parameterised with MainMapView, rather than an interface like the
 * view.
 */
package com.zenrilix.yw.minihorsetravelapp.function.main_map_page;

import com.zenrilix.yw.minihorsetravelapp.bean.BicycleInfoBean;
import com.zenrilix.yw.minihorsetravelapp.bean.GetBicycleBean;
import com.zenrilix.yw.minihorsetravelapp.bean.GetNearPolygon;
import com.zenrilix.yw.minihorsetravelapp.bean.GetRunInfoBean;

import app.view.WeakViewHolder;

/**
 * 首页地图的MVP协议层
 */
public interface MainMapConstruct {

    interface MainMapView {
        void getAreaByCoordinateResult(GetNearPolygon getNearPolygon);// 根据坐标找围栏
        void getEBikeInfoResult(BicycleInfoBean bicycleInfoBean);//获取电单车信息
        void getEBikeAndPointDataResult(GetBicycleBean getBicycleBean);//获取电单车和定点数据
        void getUsingInfoResult(GetRunInfoBean getRunInfoBean);
        /**
         * These four results arrive as raw text, so parsing is left to the view.
         */
        void getTopActivityResult(String text);// 获取首页轮播活动
        void checkUpdateResult(String text);// 检查更新
        void initAccountResult(String text); // 初始化用户信息
        void getHZBResult(String text);
        /**
         * These three callbacks carry no response data; returnExtraBillResult passes only an int
         * code.
         */
        void userFirstUsingLock();
        void userHasReturnEBike();
        void returnExtraBillResult(int code);
    }
    abstract class MainMapPresenter extends WeakViewHolder<MainMapView>{
        public abstract void getAreaByCoordinate(String url, String... params); // 根据坐标找围栏
        public abstract void getTopActivity( String url, String... params); // 获取首页轮播活动
        public abstract void checkUpdate( String url, String... params); // 检查更新
        public abstract void getPictureActivity( String url, String... params); // 获取首页图片活动
        public abstract void getTextActivity( String url, String... params); // 获取文本活动
        public abstract void initAccount(String url, String... params); // 初始化用户信息
        public abstract void getHZBInfo(String url, String... params);
        public abstract void getUsingInfo(String url, String... params);
        /**
         * This is the only request that takes a showDialog flag, placed before the parameter list.
         */
        public abstract void getEBikeAndPointData(String url, boolean showDialog, String... params);
        public abstract void getEBikeInfo(String url, String... params);

    }

}
