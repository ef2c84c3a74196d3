/*
 * Contract for the ebike tab. Its presenter requests account, usage, area, update, notice, map
 * bikes, bike info, picture, HZB and top-banner data, each from a URL plus varargs params. The
 * view receives the replies as parsed beans or raw strings, plus plain signals about locks and
 * returned bikes.
 */
package com.zenrilix.yw.minihorsetravelapp.function.main_map_page.new_main_page;

import com.zenrilix.yw.minihorsetravelapp.bean.BicycleInfoBean;
import com.zenrilix.yw.minihorsetravelapp.bean.GetBicycleBean;
import com.zenrilix.yw.minihorsetravelapp.bean.GetNearPolygon;
import com.zenrilix.yw.minihorsetravelapp.bean.GetRunInfoBean;

import app.view.WeakViewHolder;

public interface UseEBikeFragmentConstruct {
    //抽象类
    abstract class UseEBikeFragmentPresenter extends WeakViewHolder<UseEBikeFragmentView>{
        //初始化账户信息 获得单车状态
        public abstract void  initAccount(String url,String ...params);
        //获取用车记录
        public abstract void getUsingInfo(String url,String ...params);
        //根据坐标获取区域信息
        public abstract void getAreaByCoordinate(String url,String ...params);
        //检查版本更新信息
        public abstract void checkUpdate(String url,String ...params);
        //检查活动信息
        public abstract void getTextActivity(String url,String ...params);
        //获取热点地图车辆
        public abstract void getEBikeAndPointData(String url,boolean isNeedUpdateNow,String ...params);
        //获取单车信息
        public abstract void getEBikeInfo(String url,String ...params);
        //检查图片活动
        public abstract void getPictureActivity(String url,String ...params);
        //获取 HZB 信息
        public abstract void getHZBInfo(String url,String ...params);
        //获取顶部横幅广告图片信息
        public abstract void getTopActivity(String url,String ...params);

    }
    //接口
    interface UseEBikeFragmentView{

        /**
         * The first four results arrive as parsed beans; the next two and the update and account
         * results arrive as raw strings.
         */
        public void getUsingInfoResult(GetRunInfoBean runInfoBean);
        public void getEBikeAndPointDataResult(GetBicycleBean bicycleBean);
        public void getEBikeInfoResult(BicycleInfoBean bicycleInfoBean);
        public void getAreaByCoordinateResult(GetNearPolygon getNearPolygon);
        public void getTopActivityResult(String result);
        public void getHZBResult(String result);
        /**
         * These two carry no data and only signal a state change.
         */
        public void userFirstUsingLock();
        public void userHasReturnEBike();
        public void checkUpdateResult(String result);
        public void initAccountResult(String result);
        /**
         * Carries an int position instead of a bean.
         */
        public void returnExtraBillResult(int position);

    }
}
