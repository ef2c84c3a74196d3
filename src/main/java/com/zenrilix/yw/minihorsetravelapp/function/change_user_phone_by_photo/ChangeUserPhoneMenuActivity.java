/*
 * Offers two ways to move to a new phone number, each opened for a result:
 * ChangeUserPhoneNewAccountActivity and the photo-based ChangeUserPhoneByPhotoActivity. It masks
 * the current phone number in the notice text, and closes itself according to the result code the
 * chosen screen returns.
 */
package com.zenrilix.yw.minihorsetravelapp.function.change_user_phone_by_photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.base.BaseActivity;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.user_ebike_info.UserManager;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NoDoubleClickListener;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

public class ChangeUserPhoneMenuActivity extends BaseActivity {

    private TextView tv_change_phone_by_photo_menu_notice;
    private Button btn_change_phone_by_photo_used,btn_change_phone_by_photo_unused;
    public NoDoubleClickListener changePhoneByPhotoMenuListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.btn_change_phone_by_photo_unused:
                    Intent intentNewAcc = new Intent(ChangeUserPhoneMenuActivity.this, ChangeUserPhoneNewAccountActivity.class);
                    startActivityForResult(intentNewAcc, REQUEST_CODE_NEW_ACCOUNT);

                    break;
                case R.id.btn_change_phone_by_photo_used:
                    Intent intentUsed = new Intent(ChangeUserPhoneMenuActivity.this, ChangeUserPhoneByPhotoActivity.class);
                    startActivityForResult(intentUsed, REQUEST_CODE_PHONE_USED);

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The request codes tell the two child screens apart only when starting them; onActivityResult
     * judges by resultCode alone.
     */
    private int RESULT_CODE_SUCCESS = 1000, RESULT_CODE_VERIFICATION = 1001, REQUEST_CODE_NEW_ACCOUNT = 2001, REQUEST_CODE_PHONE_USED = 2002;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A 1000 result closes this menu and passes 1 back. A 1001 result, which the photo screen
        // returns on success, closes the menu with no result set. Anything else, such as the user
        // backing out, keeps the menu open.
        if(resultCode == RESULT_CODE_SUCCESS){ // 回上一个页面

            setResult(1);
            finish();
        }else if(resultCode == RESULT_CODE_VERIFICATION){

            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_user_phone_menu);
        Utils.initTitleBarOne(this, Constant.TITLE_CHANGE_PHONE_MENU);
        tv_change_phone_by_photo_menu_notice = (TextView) findViewById(R.id.tv_change_phone_by_photo_menu_notice);
        btn_change_phone_by_photo_used = (Button) findViewById(R.id.btn_change_phone_by_photo_used);
        btn_change_phone_by_photo_unused = (Button) findViewById(R.id.btn_change_phone_by_photo_unused);
        btn_change_phone_by_photo_used.setOnClickListener(changePhoneByPhotoMenuListener);
        btn_change_phone_by_photo_unused.setOnClickListener(changePhoneByPhotoMenuListener);

        // The notice is set only when a phone number is known. The regex keeps the first three and
        // last four digits of an eleven-digit run, so 12345678901 becomes 123****8901; a number
        // with no such run is shown as it is.
        if(!Utils.isStringNull(UserManager.Info.getUserPhone())){
            tv_change_phone_by_photo_menu_notice.setText("当前身份信息已认证" + UserManager.Info.getUserPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2") + "的帐号，请确认该账号是否是您所有。");
        }

    }
}
