/*
 * Asks whether to return the e-bike whose number arrives in the intent_key_ebike_no extra, and
 * reports the choice to the launching activity as a result code. Both clickable views share one
 * listener that switches on the view id, sets a result and finishes with a slide-out-to-the-right
 * exit. The caller must start this activity with startActivityForResult to receive the code.
 */
package com.zenrilix.yw.minihorsetravelapp.dialog.transparent;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NoDoubleClickListener;

public class DialogReturnEBikeActivity extends Activity {
    private TextView tv_pw_return_ble_net_bicycle_no;
    private TextView tv_pw_return_ble_net_close;
    private String ebikeNo;
    private LinearLayout ll_pw_return_return;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_return_ebike);
        initView();
    }

    private void initView() {
        // A missing extra gives null, and the number text then shows empty.
        ebikeNo = getIntent().getStringExtra("intent_key_ebike_no");
        tv_pw_return_ble_net_bicycle_no = (TextView) findViewById(R.id.tv_pw_return_ble_net_bicycle_no);
        tv_pw_return_ble_net_close = (TextView) findViewById(R.id.tv_pw_return_ble_net_close);
        ll_pw_return_return = (LinearLayout) findViewById(R.id.ll_pw_return_return);

        ll_pw_return_return.setOnClickListener(noDoubleClickListener);
        tv_pw_return_ble_net_close.setOnClickListener(noDoubleClickListener);

        tv_pw_return_ble_net_bicycle_no.setText(ebikeNo);
    }

    /**
     * Assigned as a field initializer, which runs before onCreate, so the listener already exists
     * when initView attaches it to both views.
     */
    public NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                /* 返回单车 */
                case R.id.ll_pw_return_return:
                    // RETURN_BICYCLE_SUBMIT tells the caller the user chose to return the bike.
                    // Leaving with the Back key gives the default RESULT_CANCELED instead.
                    setResult(Constant.RETURN_BICYCLE_SUBMIT);
                    finish();
                    overridePendingTransition(0, R.anim.slide_out_right);
                    break;
                case R.id.tv_pw_return_ble_net_close:
                    // RETURN_BICYCLE_CANCEL tells the caller the dialog was closed without
                    // returning.
                    setResult(Constant.RETURN_BICYCLE_CANCEL);
                    finish();
                    overridePendingTransition(0, R.anim.slide_out_right);
                    break;

            }
        }
    };
}
