/*
 * Shows a full-screen announcement popup whose picture, when tapped, opens ActivityUseCarTop with
 * the announcement URL and records the announcement as seen. The picture and the close button both
 * end in dismiss. Every dismissal reaches onDismiss, which tells PwOrderManager that the
 * picture-activity slot is done. The picture is loaded separately through setImageContent, so
 * callers set it after construction.
 */
package com.zenrilix.yw.minihorsetravelapp.function.main_map_page.pw_temp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.activity.ActivityUseCarTop;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.pwordermanager.PwOrderManager;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.pwordermanager.PwOrderKey;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NoDoubleClickListener;
import com.zenrilix.yw.minihorsetravelapp.adapter.CircleTransform;
import com.zenrilix.yw.minihorsetravelapp.utils.SherfUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import common.widget.popup.base.BasePopupWindow;

/**
 * 首页活动公告
 */

public class AppActivityPwNew extends BasePopupWindow implements PopupWindow.OnDismissListener{
    private Context mContext;
    private ImageView img_app_activity_show;//显示的图片
    private ImageView img_app_activity_close;
    /**
     * URL handed to ActivityUseCarTop as an intent extra on tap; it is stored as given.
     */
    private String activityUrl;

    public AppActivityPwNew(Context context, String url) {
        this.mContext = context;
        activityUrl = url;
        // Inflated with the application context rather than the constructor's context, and with no
        // parent; the popup's size comes from the MATCH_PARENT values set next.
        View view = LayoutInflater.from(MyApp.appContext).inflate(R.layout.pw_app_activity_new, null);
        setContentView(view);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        img_app_activity_show = (ImageView) view.findViewById(R.id.app_activity_img_show);
        img_app_activity_close = (ImageView) view.findViewById(R.id.app_activity_img_close);

        img_app_activity_show.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // When no context was given the launch is skipped, but the seen flag and the
                // dismissal below still run.
                if (mContext != null) {
                    Utils.LogUtils("getPackageName" + mContext.getPackageName());
                    Utils.LogUtils(" Is Activity " + (mContext instanceof Activity));

                    Intent intent = new Intent(mContext, ActivityUseCarTop.class);
                    intent.putExtra(Constant.INTENT_ACTIVITY_URL, activityUrl);
                    mContext.startActivity(intent);
                }else {
                    Utils.LogUtils("mContext is null");
                }
                //缓存该公告

                SherfUtils.setBooleanData(SherfUtils.getStringData("sherf_key_last_activity_guid_key"), true);
                // Dismissing last means onDismiss marks the order slot finished only after the
                // seen flag has been written under the key read from stored string data.
                dismiss();
            }
        });
        img_app_activity_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        // Registering itself as the dismiss listener makes onDismiss run whichever button, or any
        // other path, closes the popup.
        setOnDismissListener(this);

    }

    /**
     * Reports its popup order slot as finished so PwOrderManager can move on; this runs on every
     * dismissal.
     */
    @Override
    public void onDismiss() {
        Utils.LogUtils("AppActivityPwNew onDismiss");
        PwOrderManager.getPwOrderManager().setPwOrderFinish(PwOrderKey.PW_ORDER_PICTURE_ACTIVITY,true);
    }


    /**
     * Loads imageUrl into the announcement image, bypassing the network and memory caches for both
     * reading and storing, so each call fetches the image again; the placeholder shows until
     * loading ends and CircleTransform reshapes the loaded bitmap.
     */
    public void setImageContent( String imageUrl) {
        RequestCreator requestCreator = Picasso.with(MyApp.appContext).load(imageUrl);
        requestCreator.networkPolicy(NetworkPolicy.NO_CACHE,NetworkPolicy.NO_STORE);
        requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE,MemoryPolicy.NO_STORE);
        requestCreator.placeholder(R.drawable.app_activity_img_placeholder);
        requestCreator.transform(new CircleTransform());
        requestCreator.into(img_app_activity_show);

    }
}
