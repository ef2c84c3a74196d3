/*
 * Plain dialog that shows a detail text, one template ad and a button that closes it. onCreate
 * binds the layout, wires the ignore button and starts the ad request. The first received ad view
 * replaces the container's contents, and dismiss destroys the template request.
 */
package com.yd.em.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.base.interfaces.AdViewTemplateListener;
import com.yd.config.exception.YdError;
import com.yd.em.R;
import com.yd.ydsdk.YdTemplate;

import java.util.List;

public class EmRewardTemplateDialog extends Dialog {

    private Context context;
    private String mediaId, detailStr;

    public EmRewardTemplateDialog(Context context, String mediaId, String detailStr) {
        // Uses the emLoadingDialog style; the context is kept separately because the ad builder
        // needs it.
        super(context, R.style.emLoadingDialog);
        this.context = context;
        this.mediaId = mediaId;
        this.detailStr = detailStr;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_dialog_reward_template);

        // Outside taps do not close the dialog; the ignore button or the back key do.
        setCanceledOnTouchOutside(false);

        llAdContainer = (LinearLayout) findViewById(R.id.ll_ad_container);
        btnIgnore = (TextView) findViewById(R.id.btn_ignore);
        tvDetail = (TextView) findViewById(R.id.tv_detail);

        btnIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EmRewardTemplateDialog.this.dismiss();
            }
        });

        tvDetail.setText(detailStr);
        // Runs after the views are bound, since the callback writes into llAdContainer.
        requestTemplateAd();
    }

    private LinearLayout llAdContainer;

    private TextView btnIgnore, tvDetail;

    private YdTemplate ydTemplate;

    private void requestTemplateAd() {
        ydTemplate = new YdTemplate.Builder(context)
                .setKey(mediaId)
                .setAdCount(1)
                .setTemplateListener(new AdViewTemplateListener() {
                    @Override
                    public void onReceived(List<View> list) {
                        // Only the first view is shown; an empty result or a failure leaves the
                        // container unchanged.
                        if (list != null && list.size() > 0) {
                            llAdContainer.removeAllViews();
                            llAdContainer.addView(list.get(0), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                        }
                    }

                    @Override
                    public void onClosed(View view) {

                    }

                    @Override
                    public void onAdClick(int i, String s) {

                    }

                    @Override
                    public void onAdFailed(YdError ydError) {

                    }
                })
                .build();
        ydTemplate.requestAD();
    }

    @Override
    public void dismiss() {
        // A cancel also ends in dismiss, so the template is destroyed however the dialog closes.
        super.dismiss();
        if (ydTemplate != null) {
            ydTemplate.destroy();
        }
    }
}
