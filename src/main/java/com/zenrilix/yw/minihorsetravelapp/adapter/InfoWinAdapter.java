/*
 * Builds the AMap info window for a marker from the popu_map_info layout and shows alertMsg in it,
 * drawing the stretch from its first to its last digit larger and in red. Each getInfoWindow call
 * runs initData and then initView. initView must look up the text views before it calls
 * setTextView, which writes into them.
 */
package com.zenrilix.yw.minihorsetravelapp.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;
import com.yd.em.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InfoWinAdapter implements AMap.InfoWindowAdapter, View.OnClickListener {

    private Context mContext;
    public double route;
    public String alertMsg;

    /**
     * route and alertMsg are fixed at construction. alertMsg must be non-null, because setTextView
     * runs a regex matcher over it.
     */
    public InfoWinAdapter(double route, String alertMsg) {
        mContext = MyApp.appContext;
        this.route = route;
        this.alertMsg = alertMsg;
    }

    private TextView tv_info_route;
    private TextView tv_info_pay;
    private TextView tv_unit;
    private LatLng latLng;

    private void initData(Marker marker) {
        latLng = marker.getPosition();
    }

    @NonNull
    private View initView() {
        View infoContent = LayoutInflater.from(mContext).inflate(R.layout.popu_map_info, null);
        tv_info_route = (TextView) infoContent.findViewById(R.id.tv_info_route);
        tv_unit = (TextView) infoContent.findViewById(R.id.tv_info_unit);

        setTextView();
        return infoContent;
    }

    /**
     * Digits are taken one character at a time. The span runs from the first occurrence of the
     * first digit to the last occurrence of the last digit, so any text between separate numbers
     * is styled as well. For "about 35 m" the digits are "35", firstPosition is 6 and lastPosition
     * is 7, so characters 6 to 7 get size 60 in red. With no digits the message is shown plain.
     */
    private void setTextView() {

        List<String> digitList = new ArrayList<>();
        Pattern p = Pattern.compile("[^0-9]");
        Matcher matcher = p.matcher(alertMsg);
        // 去掉输入字符串中的非数字部分，只保留数字
        String digitsOnly = matcher.replaceAll("");

        for (int i = 0; i < digitsOnly.length(); i++) {
            digitList.add(digitsOnly.substring(i, i + 1));
        }
        Utils.LogUtils("digitList: " + digitList.size());

        if (digitList.size() > 0) {
            int firstPosition = alertMsg.indexOf(digitList.get(0));
            int lastPosition = alertMsg.lastIndexOf(digitList.get(digitList.size() - 1));

            final ColorStateList redColors = ColorStateList.valueOf(0xffff0000);
            SpannableStringBuilder style = new SpannableStringBuilder(alertMsg);

            style.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, 60, redColors, null), firstPosition, lastPosition + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_info_route.setText(style);
        } else {

            tv_info_route.setText(alertMsg);
        }
    }

    /**
     * Returning a non-null view here makes it the whole info window, which is why getInfoContents
     * returns null.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        initData(marker);
        View infoContent = initView();

        return infoContent;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onClick(View v) {
        v.getId();

    }

    public interface InfoWindowCallBack {
        void editClick();

        void deleteClick();
    }

    public InfoWindowCallBack cb;

    public void setCb(InfoWindowCallBack cb) {
        this.cb = cb;
    }
}
