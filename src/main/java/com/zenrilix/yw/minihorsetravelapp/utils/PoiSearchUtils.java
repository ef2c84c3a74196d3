/*
 * Runs an AMap POI keyword search for 苏州 that fetches one page of up to ten items, and only logs
 * what comes back. search() builds the query, registers this object as the listener and starts the
 * asynchronous search. The SDK then calls onPoiSearched with the result and a result code, and
 * that method logs the code and each item's snippet.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;

import java.util.ArrayList;
import java.util.Iterator;

public class PoiSearchUtils implements PoiSearch.OnPoiSearchListener {

    private PoiSearch.Query query;
    private PoiSearch poiSearch;

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        Utils.LogUtils("POI: 返回 " + i);
        // i is the search result code; a failed search may deliver no result or no list.
        if (poiResult == null || poiResult.getPois() == null) {
            return;
        }
        ArrayList<PoiItem> pois = poiResult.getPois();
        Utils.LogUtils("pois.size " + pois.size());
        Iterator<PoiItem> iterator = pois.iterator();
        while (iterator.hasNext()) {
            PoiItem poiItem = iterator.next();
            Utils.LogUtils("POI: " + poiItem.getSnippet());
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    public void search() {
        Utils.LogUtils("POI: Search ");
        query = new PoiSearch.Query("苏州", "", "");//第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(1);//设置查询页码

        // Each call replaces query and poiSearch with new objects, and results come back to this
        // same instance.
        poiSearch = new PoiSearch(MyApp.appContext, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }
}
