/*
 * Shows the safe-riding page, whose single clickable row offers a call to customer service. On a
 * click the activity checks the CALL_PHONE permission through Utils.checkPermission. If the
 * permission is granted, it opens the system dialer prefilled with the service number; otherwise
 * it asks for the permission and shows a failure toast.
 */
package com.zenrilix.yw.minihorsetravelapp.function.user_instruct.three_child_page;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.base.BaseActivity;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.TitleNewUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

public class UserGuideSafeActivity extends BaseActivity {
    private LinearLayout ll_call_service_by_phone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_use_car_safe);
        TitleNewUtils.initTile(this, "安全骑行");

        ll_call_service_by_phone = findViewById(R.id.ll_call_service_by_phone);

        ll_call_service_by_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //传统拨打电话方式
                if (Utils.checkPermission(UserGuideSafeActivity.this, Manifest.permission.CALL_PHONE)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000")); //启动系统拨号界面
                    // The dialer is launched with the new-task flag, so it can start in its own
                    // task rather than on top of this activity's stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                } else {
                    // requestPermissions exists only from API 23, so on older versions only the
                    // toast appears. On newer versions the toast shows at once, without waiting
                    // for the user's answer to the request.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 3);
                    }
                    Utils.ToastUtils(Constant.NOTICE_PERMISSOIN_CALLPHONE_FAIL);
                }
            }
        });
    }
}
