/*
 * Fetches one top news item over HTTP and shows its title in an inflated TextView whose click
 * opens the item's detail page in EmH5Activity. requestView styles the view from the values held
 * by the setters, then calls requestData, which parses the JSON reply into a SinglePojo. The view
 * goes to the caller through onReceived only after that succeeds; every failure path ends in
 * onError. Setters must be called before requestView, since styling is read once per call.
 */
package com.yd.em.single;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.yd.em.BaseDelegate;
import com.yd.em.EmH5BarStyle;
import com.yd.em.R;
import com.yd.em.h5.EmH5Activity;
import com.yd.em.http.EmHttpCallbackStringListener;
import com.yd.em.http.EmHttpUtils;
import com.yd.em.pojo.SinglePojo;

import org.json.JSONException;
import org.json.JSONObject;

public class EmSingleNews extends BaseDelegate {
    /**
     * Title size in dip; zero or negative, including the unset default, falls back to 15 in
     * requestView.
     */
    private int textSize;
    /**
     * This and backgroudColor must be strings Color.parseColor accepts, or requestView throws
     * IllegalArgumentException; null or empty selects the default.
     */
    private String textColor;
    private String backgroudColor;
    private EmH5BarStyle emH5BarStyle;

    /**
     * Bridges requestData's parsing to requestView's view handling; each callback path in
     * requestData calls one of these methods once.
     */
    public interface OnSingleDataListener {
        void onSuccess(SinglePojo pojo);

        void onFailed();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setEmH5BarStyle(EmH5BarStyle emH5BarStyle) {
        this.emH5BarStyle = emH5BarStyle;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setBackgroudColor(String backgroudColor) {
        this.backgroudColor = backgroudColor;
    }

    /**
     * GETs a fixed endpoint; transport errors and unusable bodies both reach onFailed, so the
     * caller sees a single failure signal.
     */
    private void requestData(final OnSingleDataListener requestDataListener) {
        EmHttpUtils.getInstance().doGet("https://feed.example/social/getTopFeed", new EmHttpCallbackStringListener() {
            @Override
            public void onError(Exception e) {
                requestDataListener.onFailed();
            }

            @Override
            public void onSuccess(String response) {
                // An empty body is reported through onFailed.
                if (TextUtils.isEmpty(response)) {
                    requestDataListener.onFailed();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    // Only code 200 with a "data" object reaches onSuccess; any other code, or a
                    // missing object, ends in onFailed.
                    if (code == 200) {
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        if (dataObject != null) {
                            // optString yields an empty string for absent keys, so a "data" object
                            // with missing fields still produces a SinglePojo, with blank values.
                            String contentCat = dataObject.optString("contentCate");
                            String newsId = dataObject.optString("id");
                            String title = dataObject.optString("title");
                            String detailUrl = dataObject.optString("detailUrl");
                            SinglePojo singlePojo = new SinglePojo(contentCat, newsId, title, detailUrl);
                            requestDataListener.onSuccess(singlePojo);
                            return;
                        }
                    }
                    requestDataListener.onFailed();
                } catch (JSONException e) {
                    e.printStackTrace();
                    requestDataListener.onFailed();
                }
            }
        });
    }

    public void requestView(final Context context, final String locationId, final EmSingleNewsListener singleNewsListener) {
        initConfig(context);
        View view = View.inflate(context, R.layout.em_view_single, null);
        final TextView tvTitle = view.findViewById(R.id.tv_title);
        // Example: textSize 18 gives an 18dip title, and 0 gives 15dip.
        if (this.textSize > 0) {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.textSize);
        } else {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        }
        if (!TextUtils.isEmpty(textColor)) {
            tvTitle.setTextColor(Color.parseColor(this.textColor));
        } else {
            tvTitle.setTextColor(Color.parseColor("#000000"));
        }
        if (!TextUtils.isEmpty(backgroudColor)) {
            tvTitle.setBackgroundColor(Color.parseColor(this.backgroudColor));
        } else {
            tvTitle.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        requestData(new OnSingleDataListener() {
            @Override
            public void onSuccess(final SinglePojo singlePojo) {
                tvTitle.setText(singlePojo.title);
                tvTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // emH5BarStyle is read when the click happens, not when the view was
                        // built, so a later setEmH5BarStyle call affects this view too.
                        EmH5Activity.launch(context, singlePojo.detailUrl, locationId, singlePojo.contentCate,
                                singlePojo.newsId, emH5BarStyle);
                    }
                });
                singleNewsListener.onReceived(view);
            }

            @Override
            public void onFailed() {
                singleNewsListener.onError();
            }
        });
    }
}
