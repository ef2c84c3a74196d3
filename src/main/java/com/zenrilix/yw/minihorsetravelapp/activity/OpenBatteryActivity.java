/*
 * Provides a screen with two commands for one vehicle: opening its battery and setting its maximum
 * speed. Each button first asks NetUtils.postX8 for an access key, tagging the reply 1 (open) or 4
 * (speed). handler then sends the real request with that key and the typed vehicle number, plus
 * the typed limit for speed. Those replies come back as 2 and 3, and their messages appear in the
 * two result views. Text watchers keep bicycleNo and maxSpeed equal to the fields, so the handler
 * uses whatever was typed last.
 */
package com.zenrilix.yw.minihorsetravelapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.bean.XEBean;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NetUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import org.xutils.http.RequestParams;

public class OpenBatteryActivity extends AppCompatActivity {

    private TextView resultText;
    private TextView speedResultText;
    private EditText bicycleNoInput;
    private EditText speedInput;

    private String bicycleNo;
    private String maxSpeed;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // arg1 codes: 1 and 4 are access-key replies for opening and for speed; 2 and 3
                // are the final results of each.
                switch (msg.arg1) {
                    case 1:
                    case 4:
                        XEBean xeBean = JSON.parseObject((String) msg.obj, XEBean.class);
                        if (xeBean != null) {
                            // Both key replies share the same bean type; arg1 decides which
                            // command to continue.
                            if (msg.arg1 == 1) {
                                //未输入时使用默认车辆编号
                                if (bicycleNo == null || bicycleNo.length() == 0) {
                                    bicycleNo = "000000150";
                                }
                                // The key reply's ReturnMsg becomes the Accesskey parameter of the
                                // follow-up request.
                                RequestParams openBatteryParams = new RequestParams(URLUtils.URL_OPENBATTERY);
                                Utils.setUrlParams(openBatteryParams,
                                        "Accesskey", xeBean.getReturnMsg(),
                                        "BicycleNo", bicycleNo);
                                NetUtils.postRequest(handler, openBatteryParams, 2);
                            } else {
                                if (bicycleNo == null || bicycleNo.length() == 0) {
                                    bicycleNo = "000000150";
                                }
                                RequestParams setSpeedParams = new RequestParams(URLUtils.URL_SETMAXSPEED);
                                Utils.setUrlParams(setSpeedParams,
                                        "Accesskey", xeBean.getReturnMsg(),
                                        "BicycleNo", bicycleNo,
                                        "MaxSpeed", maxSpeed);
                                NetUtils.postRequest(handler, setSpeedParams, 3);
                            }
                        }
                        break;
                    case 2:
                        XEBean xeBean1 = JSON.parseObject((String) msg.obj, XEBean.class);
                        if (xeBean1 != null) {
                            // The server's message is shown as it is, whether or not the code is
                            // "0".
                            if ("0".equals(xeBean1.getReturnCode())) {
                                resultText.setText(xeBean1.getReturnMsg());
                            } else {
                                resultText.setText(xeBean1.getReturnMsg());
                            }
                        }
                        break;
                    case 3:
                        XEBean xeBean2 = JSON.parseObject((String) msg.obj, XEBean.class);
                        if (xeBean2 != null) {
                            if ("0".equals(xeBean2.getReturnCode())) {
                                speedResultText.setText(xeBean2.getReturnMsg());
                            } else {
                                speedResultText.setText(xeBean2.getReturnMsg());
                            }
                        }

                        break;
                }
            } catch (Exception e) {
                // Any exception reports failure in the command's own view: codes 3 and 4 belong to
                // speed, 1 and 2 to opening.
                TextView target = (msg.arg1 == 3 || msg.arg1 == 4) ? speedResultText : resultText;
                target.setText("操作失败");
            }

        }
    };

    private boolean isOpenMode = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_battery);
        Utils.initTitleBarOne(this, "车辆操作");
        resultText = (TextView) findViewById(R.id.tv_result);
        speedResultText = (TextView) findViewById(R.id.tv_result2);
        bicycleNoInput = (EditText) findViewById(R.id.et_bicy_no);
        speedInput = (EditText) findViewById(R.id.et_bicy_speed);
        TextWatcher bicycleWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field yields an empty string, which the handler replaces with the
                // default number.
                bicycleNo = editable.toString();
            }
        };
        bicycleNoInput.addTextChangedListener(bicycleWatcher);
        TextWatcher speedWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Read by setSpeed's empty check and sent as MaxSpeed once the key arrives.
                maxSpeed = editable.toString();
            }
        };
        speedInput.addTextChangedListener(speedWatcher);
    }

    /**
     * Starts the two-step flow with code 1; the final reply arrives as code 2 and is shown in
     * resultText.
     */
    public void openBattery(View view) {
        isOpenMode = true;
        resultText.setText(" 打开中。。。");
        NetUtils.postX8(handler, Utils.getAccesskeyFromSherf(Constant.ACCESSKEY_OPENBATTERY_BATTERYCAR), 1, 11);
    }

    public void setSpeed(View view) {
        // The speed is checked before any request. An empty field stops here, because unlike the
        // vehicle number it has no fallback.
        if (maxSpeed == null || maxSpeed.length() == 0) {
            speedResultText.setText("请输入最大速度");
            return;
        }
        speedResultText.setText("设置最大速度中。。。");
        isOpenMode = false;
        NetUtils.postX8(handler, Utils.getAccesskeyFromSherf(Constant.ACCESSKEY_SETMAXSPEED_BATTERYCAR), 4, 11);
    }
}
