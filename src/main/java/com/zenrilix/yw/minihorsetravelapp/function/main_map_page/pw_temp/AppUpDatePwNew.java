/*
 * Presents a full-screen app-update prompt that either starts an APK download or, when the update
 * is optional, lets the user close it. The constructor inflates the layout, registers the popup
 * with InitPopupWindowManager and binds the views, so setUpdateNoticeMessage may only be called
 * after construction. The close button reports the app-update order slot finished to
 * PwOrderManager. The submit button hands the download URL to DownAPKDialog and dismisses.
 */
package com.zenrilix.yw.minihorsetravelapp.function.main_map_page.pw_temp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.dialog.DownAPKDialog;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.pwordermanager.PwOrderManager;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.pwordermanager.PwOrderKey;
import com.zenrilix.yw.minihorsetravelapp.utils.InitPopupWindowManager;
import com.zenrilix.yw.minihorsetravelapp.utils.NewMessageNoticeUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.NoDoubleClickListener;

import common.widget.popup.base.BasePopupWindow;

public class AppUpDatePwNew extends BasePopupWindow {
    //非强制更新
    private final int UNFORCE=0;
    //强制更新，必须点击下载或更新
    private final int FORCE=1;

    private Context mContext;
    private View view;
    private ImageButton imb_app_update_close;
    private Button btn_app_update_submit;
    private TextView tv_app_update_content_message;
    private String appUpdateDownloadUrl;
    public AppUpDatePwNew(String appUpdateDownloadUrl,Context context) {
        this.appUpdateDownloadUrl=appUpdateDownloadUrl;
        this.mContext = context;
        view = LayoutInflater.from(MyApp.appContext).inflate(R.layout.pw_app_update_new, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        InitPopupWindowManager.getInstance().addPopupWindow(this);
        // initView reads views from the inflated view field, so it must come after inflation.
        initView();
    }

    private void initView() {
        imb_app_update_close = (ImageButton)view.findViewById(R.id.ipb_app_update_new_close);
        btn_app_update_submit = (Button)view.findViewById(R.id.btn_app_update_new_submit);
        tv_app_update_content_message = (TextView)view.findViewById(R.id.tv_app_update_new_content_message);

        imb_app_update_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only the close path marks its order slot finished; the submit path dismisses
                // without it.
                PwOrderManager.getPwOrderManager().setPwOrderFinish(PwOrderKey.PW_ORDER_APP_UPDATE,true);
                dismiss();
            }
        });
        btn_app_update_submit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Resets two notice-click flags to false once an update download is started.
                NewMessageNoticeUtils.setShareFriendNoticeHasClick(false);
                NewMessageNoticeUtils.setXYRuleNoticeHasClick(false);
                // The dialog gets the caller's context, not the application context used for
                // inflation, along with the download URL and a fixed name argument.
                DownAPKDialog downAPKDialog=new DownAPKDialog(mContext,appUpdateDownloadUrl,"mmcx");
                downAPKDialog.show();
                dismiss();
            }
        });

    }
    /**
     * Sets the message text and shows or hides the close button by the force flag. A value of 1
     * hides it, leaving submit as the only way out. A value of 0 shows it, and any other value,
     * such as 2, leaves the current visibility unchanged.
     */
    public void setUpdateNoticeMessage(String updateNoticeMessage,int isForceVersion){
        if (tv_app_update_content_message!=null){
            tv_app_update_content_message.setText(updateNoticeMessage);
        }
        if (FORCE==isForceVersion) {
            imb_app_update_close.setVisibility(View.GONE);
        }else if (UNFORCE==isForceVersion){
            imb_app_update_close.setVisibility(View.VISIBLE);
        }
    }
}
