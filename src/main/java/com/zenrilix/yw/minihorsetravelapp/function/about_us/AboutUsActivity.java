/*
 * Shows an about-us screen with four rows. After xUtils view injection in onCreate, all four rows
 * share one listener that switches on the clicked view id. One row opens a dialog that copies an
 * account name to the clipboard and launches the messaging app if it is installed. The others open
 * the phone dialer (after a CALL_PHONE check), a browser and an email chooser. The dialog is kept
 * in a field so its button handlers can dismiss it.
 */
package com.zenrilix.yw.minihorsetravelapp.function.about_us;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.base.BaseActivity;
import com.zenrilix.yw.minihorsetravelapp.dialog.UsingCarDialog;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NoDoubleClickListener;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_about_us)
public class AboutUsActivity extends BaseActivity {
    @ViewInject(R.id.ll_about_us_wx)
    private LinearLayout ll_about_us_wx;
    @ViewInject(R.id.ll_about_us_service_phone)
    private LinearLayout ll_about_us_service_phone;
    @ViewInject(R.id.ll_about_us_web)
    private LinearLayout ll_about_us_web;
    @ViewInject(R.id.ll_about_us_email)
    private LinearLayout ll_about_us_email;
    @ViewInject(R.id.tv_about_us_version)
    private TextView tv_about_us_version;
    /**
     * All four rows route here; the switch picks the action by the clicked view's id and ignores
     * any other id.
     */
    public NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.ll_about_us_wx:
                    UsingCarDialog.Builder builder = new UsingCarDialog.Builder(AboutUsActivity.this);
                    // The result of create() is stored in usingCarDialog before show() is called;
                    // the button handlers read that field when clicked, so it is assigned by then.
                    usingCarDialog =  builder.setTitle("提示")
                            .setContentView1("微信公众号已复制到剪切板\n请打开微信搜索并关注我们")
                            .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    usingCarDialog.dismiss();
                                }
                            }).setNegativeButton("去微信", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Utils.ToastUtils(Constant.NOTICE_JUMP_WX);
                                    // The account text is copied first, so it stays on the
                                    // clipboard whether or not the app launch below succeeds.
                                    ClipboardManager clipboardManager = (ClipboardManager) AboutUsActivity.this.getSystemService(CLIPBOARD_SERVICE);
                                    ClipData clipData = ClipData.newPlainText("label", "示例账号");
                                    clipboardManager.setPrimaryClip(clipData);
                                    usingCarDialog.dismiss();
                                    // Launches the messaging app's launcher activity by explicit
                                    // component, in a new task. Without the installed check,
                                    // startActivity would throw ActivityNotFoundException when the
                                    // app is absent; in that case a toast is shown instead.
                                    if (Utils.isWeixinAvilible(AboutUsActivity.this)) {
                                        Intent intent = new Intent();
                                        ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                        intent.setAction(Intent.ACTION_MAIN);
                                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setComponent(componentName);
                                        startActivity(intent);
                                    } else {
                                        Utils.ToastUtils(Constant.NOTICE_NO_WX);
                                    }
                                }
                            }).create();
                    usingCarDialog.show();
                    break;
                case R.id.ll_about_us_service_phone:
                    // With CALL_PHONE granted, opens the dialer prefilled with the service number.
                    // Otherwise it asks for the permission with request code 3 and shows a toast,
                    // so the user must tap again after granting.
                    boolean isHavePermission = Utils.checkPermission(AboutUsActivity.this, Manifest.permission.CALL_PHONE);
                    if (isHavePermission) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        String[] permissions = new String[]{Manifest.permission.CALL_PHONE};
                        AboutUsActivity.this.requestPermissions(permissions, 3);
                        Utils.ToastUtils(Constant.NOTICE_PERMISSOIN_CALLPHONE_FAIL);
                    }
                    break;
                case R.id.ll_about_us_web:
                    //打开web页
                    Intent intent = new Intent();
                    // Implicit VIEW intent: the system picks a browser for the http URI.
                    intent.setAction("android.intent.action.VIEW");
                    Uri uri = Uri.parse("http://www.company.example");
                    intent.setData(uri);
                    startActivity(intent);
                    break;
                case R.id.ll_about_us_email:
                    //发邮件
                    Uri uriEMail = Uri.parse("mailto:service@support.example");
                    // SENDTO with a mailto URI targets email apps only; the chooser lets the user
                    // pick one each time.
                    Intent intentEmail = new Intent(Intent.ACTION_SENDTO, uriEMail);
                    startActivity(Intent.createChooser(intentEmail, "请选择邮件类应用"));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields; the listener assignments below would hit null views if
        // this ran later.
        x.view().inject(this);
        Utils.initTitleBarOne(this, Constant.TITLE_ABOUT_US);
        tv_about_us_version.setText(Utils.getVersionName());
        ll_about_us_wx.setOnClickListener(noDoubleClickListener);
        ll_about_us_service_phone.setOnClickListener(noDoubleClickListener);
        ll_about_us_web.setOnClickListener(noDoubleClickListener);
        ll_about_us_email.setOnClickListener(noDoubleClickListener);
    }

    /**
     * Holds the dialog built for the account row so its buttons can dismiss it; it is replaced on
     * each click of that row.
     */
    public UsingCarDialog usingCarDialog;
}
