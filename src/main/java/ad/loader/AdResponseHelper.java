/*
 * Reads the first ad of a parsed AdResponse. Static helpers walk from data to bids to adms down to
 * the first bid's first adm, and instance methods apply them to the wrapped response. createView
 * installs a TouchTracker on a new view, and that tracker is then passed into macro replacement
 * and image URL lookup.
 */
package ad.loader;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import ad.model.AdBid;
import ad.model.AdResponse;
import ad.model.Adm;
import ad.model.AdmItem;
import ad.touch.TouchTracker;
import ad.util.MacroUtils;

import com.jd.ad.sdk.jad_kt.jad_cp;

import java.util.ArrayList;
import java.util.List;

public class AdResponseHelper {

    /**
     * 广告响应
     */
    public AdResponse adResponse;

    /**
     * 视图触碰坐标监听
     */

    public TouchTracker touchListener;

    /**
     * 构造方法
     * @param adResponse 广告响应
     */

    public AdResponseHelper(AdResponse adResponse) {
        this.adResponse = adResponse;
    }

    /**
     * A null resource gives null. A non-empty value takes priority and is wrapped as a single item
     * whose type is the given int as a string, so type 0 gives "0". Otherwise the resource's own
     * item list is returned.
     */
    public static List<AdmItem> buildItems(Adm resource, int type) {
        String value;
        if (resource != null) {
            value = resource.getValue();
        } else {
            return null;
        }
        if (!TextUtils.isEmpty(value)) {
            List<AdmItem> items = new ArrayList<>();
            AdmItem variableItem = new AdmItem();
            variableItem.setValue(value);
            variableItem.setType(String.valueOf(type));
            items.add(variableItem);
            return items;
        } else {
            return resource.getItems();
        }
    }

    public static List<AdmItem> buildDefaultItems(Adm resource) {
        return buildItems(resource, 0);
    }

    public static List<AdBid> getAdList(AdResponse adResponse) {
        if (adResponse != null && adResponse.getData() != null) {
            return adResponse.getData().getBids();
        } else {
            return null;
        }
    }

    /**
     * 获取第一个adm
     *
     * @param adResponse 广告响应
     * @return 第一个 adm
     */
    public static @Nullable Adm getFirstAd(AdResponse adResponse) {
        List<Adm> items = getFirstAdItems(adResponse);
        if (items != null && !items.isEmpty()) {
            return items.get(0);
        } else {
            return null;
        }
    }

    /**
     * Only the first bid is inspected. Null is returned for missing data, no bids, or a first bid
     * with missing or empty adms, so callers never get an empty list.
     */
    public static @Nullable List<Adm> getFirstAdItems(AdResponse adResponse) {
        List<AdBid> ads = getAdList(adResponse);
        if (ads == null || ads.isEmpty()) {
            return null;
        }
        if (adResponse.getData().getBids().get(0).getContent() != null && adResponse.getData().getBids().get(0).getContent().getAdms() != null && !adResponse.getData().getBids().get(0).getContent().getAdms().isEmpty()) {
            return adResponse.getData().getBids().get(0).getContent().getAdms();
        } else {
            return null;
        }
    }

    /**
     * 宏替换
     * @param value 待替换的字符串
     * @return 字符串
     */
    public String replaceMacros(String value) {
        // Until createView runs, touchListener is null, and MacroUtils receives that null.
        return MacroUtils.replace(value, touchListener);
    }

    /**
     * 获取图片 URL 数组
     * @return 图片 URL
     */
    public String[] getImageUrls() {
        return AdResponse.getImageUrls(getFirstAd(this.adResponse), touchListener);
    }

    /**
     * 获取广告点击URL
     * @return 点击 URL
     */

    public String[] getClickUrls() {
        return AdResponse.getClickUrls(getFirstAd(this.adResponse));
    }

    /**
     * 获取广告价格
     * @return 价格
     */

    public double getPrice() {
        return AdResponse.getPrice(this.adResponse);
    }


    /**
     * Each call creates a new TouchTracker and replaces the field, so only the most recently
     * created view feeds macros and image URLs.
     */
    public jad_cp createView(Context context) {
        jad_cp view = new jad_cp(context);
        touchListener = new TouchTracker();
        view.setTouchPositionListener(touchListener);
        return view;
    }
}
