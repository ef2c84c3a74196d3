/*
 * A reward dialog that shows caller-supplied detail text and fills one native ad slot. onCreate
 * binds the views, wires the ignore button to dismiss, and then requests a single ad for mediaId.
 * When the ad arrives, its description and image go into the slot, the container is bound to the
 * ad, and the check button becomes its click target. Images load through Glide, Picasso or a plain
 * HTTP fetch, depending on EmConfig. Dismissing the dialog also destroys the native ad.
 */
package com.yd.em.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.yd.base.interfaces.AdViewNativeListener;
import com.yd.common.pojo.YdNativePojo;
import com.yd.config.exception.YdError;
import com.yd.em.EmConfig;
import com.yd.em.R;
import com.yd.em.http.EmHttpCallbackBytesListener;
import com.yd.em.http.EmHttpUtils;
import com.yd.em.util.EmConstant;
import com.yd.ydsdk.YdNative;

import com.bumptech.glide.Glide;
import com.squareup.picasso.RequestCreator;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

public class EmRewardDialog extends Dialog {
    private Context context;
    private LinearLayout llAdContainer;
    private TextView btnIgnore;
    private TextView btnCheck;
    private TextView tvDetail;
    private TextView tvAdDesc;
    private ImageView ivAdImage;

    private String mediaId;
    private String detailStr;

    private YdNative ydNative;

    /**
     * mediaId is the ad key passed to YdNative. detailStr is shown in tvDetail once the dialog is
     * created.
     */
    public EmRewardDialog(Context context, String mediaId, String detailStr) {
        super(context,R.style.emLoadingDialog);
        this.context = context;
        this.mediaId = mediaId;
        this.detailStr = detailStr;
    }

    private void loadBitmap(String imgUrl, ImageView iv) {

        // An empty or null URL shows the default image and starts no request.
        if (TextUtils.isEmpty(imgUrl)) {
            iv.setImageResource(R.mipmap.em_img_default);
            return;
        }

        // Picks the loader by EmConfig's factory type. Glide and Picasso receive the application
        // context, and any other type falls back to downloading the raw bytes through EmHttpUtils.
        int imageLoaderFactoryType = EmConfig.getImageLoaderFactoryType();

        if (imageLoaderFactoryType == EmConstant.ImageFactory.TYPE_GLIDE) {
            Glide.with(context.getApplicationContext()).load(imgUrl).into(iv);
        } else if (imageLoaderFactoryType == EmConstant.ImageFactory.TYPE_PICASSO) {
            RequestCreator requestCreator = Picasso.with(context.getApplicationContext()).load(imgUrl);
            // Only the Picasso path sets the default image as an error fallback.
            requestCreator.error(R.mipmap.em_img_default);
            requestCreator.into(iv);
        } else {
            EmHttpUtils.getInstance().doGet(imgUrl, new EmHttpCallbackBytesListener() {
                @Override
                public void onSuccess(byte[] bytes) {
                    // The fetched bytes are decoded directly. A failed fetch is ignored, which
                    // leaves the ImageView as it was.
                    Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes));
                    iv.setImageBitmap(bitmap);
                }

                @Override
                public void onError(Exception e) {
                }
            });
        }
    }

    private void requestNativeAd() {
        ydNative = new YdNative.Builder(context)
                .setKey(mediaId)
                .setAdCount(1)
                .setNativeListener(new AdViewNativeListener() {
                    @Override
                    public void onAdDisplay(List<YdNativePojo> pojos) {
                        // Only the first ad is used. A null or empty list, or a failure, leaves
                        // the description and image unfilled.
                        if (pojos != null && pojos.size() > 0) {
                            YdNativePojo ydNativePojo = pojos.get(0);
                            tvAdDesc.setText(ydNativePojo.desc);
                            loadBitmap(ydNativePojo.imgUrl, ivAdImage);
                            // The whole container is bound to the ad, but only btnCheck is
                            // registered as a click view. render is called after both bindings.
                            ydNativePojo.bindViewGroup(llAdContainer);

                            List<View> clickViews = new ArrayList<>();
                            clickViews.add(btnCheck);
                            ydNativePojo.bindClickViews(clickViews);

                            ydNativePojo.render();
                        }
                    }

                    @Override
                    public void onAdClick(int action, String s) {

                    }

                    @Override
                    public void onAdFailed(YdError ydError) {

                    }
                }).build();
        ydNative.requestNative();
    }

    @Override
    public void dismiss() {
        // The ad is destroyed after the dialog closes, so the ignore button and any other route
        // through dismiss release it.
        super.dismiss();
        if (ydNative != null) {
            ydNative.destroy();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_dialog_reward);
        setCanceledOnTouchOutside(false);

        llAdContainer = (LinearLayout) findViewById(R.id.ll_ad_container);
        btnIgnore = (TextView) findViewById(R.id.btn_ignore);
        btnCheck = (TextView) findViewById(R.id.btn_check);
        tvDetail = (TextView) findViewById(R.id.tv_detail);
        tvAdDesc = (TextView) findViewById(R.id.tv_ad_desc);
        ivAdImage = (ImageView) findViewById(R.id.iv_ad_image);

        btnIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvDetail.setText(detailStr);
        // Runs after the views are looked up, because the ad listener writes into tvAdDesc,
        // ivAdImage, llAdContainer and btnCheck.
        requestNativeAd();
    }
}
