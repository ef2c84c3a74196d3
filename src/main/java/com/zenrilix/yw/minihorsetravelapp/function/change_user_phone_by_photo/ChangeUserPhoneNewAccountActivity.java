/*
 * Collects a new 11-digit phone number and its SMS code, asks the server to send the code, then
 * submits the number change. Text watchers copy the trimmed field contents into newPhoneNum and
 * newPhoneCheckNum, which both click paths read. One no-double-click listener routes the get-code
 * label and the submit button by view id. A successful code request disables the label and starts
 * a one-second Timer whose background task counts down a shared counter and posts messages to a
 * main-thread Handler, which redraws the label and re-enables it at the end. A successful change
 * sets result 1000 and finishes, and onDestroy stops the timer.
 */
package com.zenrilix.yw.minihorsetravelapp.function.change_user_phone_by_photo;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.base.BaseActivity;
import com.zenrilix.yw.minihorsetravelapp.bean.XEBean;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NoDoubleClickListener;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import app.network.ApiClient;

import java.util.Timer;
import java.util.TimerTask;

import rx.Observer;

public class ChangeUserPhoneNewAccountActivity extends BaseActivity
{
    private EditText         et_change_phone_new_num;
    private EditText         et_change_phone_new_check_num;
    private TextView         tv_change_phone_new_get_check_num;
    private Button           btn_change_phone_new_num_submit;
    
    //新手机号
    private String           newPhoneNum        = null;
    //新手机号短信验证码
    private String           newPhoneCheckNum   = null;
    
    /**
     * 新手机号变化监听
     */
    public TextWatcher twNewPhoneNum = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        
        }
    
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Runs on every edit, so the click handlers always read the latest trimmed text
            // without querying the EditText; the field stays null until the user first types.
            ChangeUserPhoneNewAccountActivity.this.newPhoneNum = s.toString().trim();
        }
    
        @Override
        public void afterTextChanged(Editable s)
        {
        
        }
    };
    
    /**
     * 新手机号短信变化监听
     */
    public TextWatcher twNewPhoneCheckNum = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        
        }
    
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Same mirroring as for the phone number; the submit path reads this value, and the
            // check-code request does not.
            ChangeUserPhoneNewAccountActivity.this.newPhoneCheckNum = s.toString().trim();
        }
    
        @Override
        public void afterTextChanged(Editable s)
        {
        
        }
    };
    
    /**
     * 添加新账号监听事件的点击事件
     */
    public NoDoubleClickListener changePhoneNewAccountListener = new NoDoubleClickListener()
    {
        @Override
        public void onNoDoubleClick(View v)
        {
            // Both views share this listener, so the view id picks the action; a click from any
            // other view does nothing.
            switch (v.getId())
            {
                case R.id.btn_change_phone_new_num_submit:
                    submitChangeNewPhone();
                    break;
                case R.id.tv_change_phone_new_get_check_num:
                    getNewPhoneCheckNum();
                    break;
            }
        }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_user_phone_new_account);
        
        Utils.initTitleBarOne(this, Constant.TITLE_CHANGE_PHONE_NEW);
        
        et_change_phone_new_num = (EditText) findViewById(R.id.et_change_phone_new_num);
        et_change_phone_new_check_num = (EditText) findViewById(R.id.et_change_phone_new_check_num);
        tv_change_phone_new_get_check_num = (TextView) findViewById(R.id.tv_change_phone_new_get_check_num);
        btn_change_phone_new_num_submit = (Button) findViewById(R.id.btn_change_phone_new_num_submit);
        
        et_change_phone_new_num.addTextChangedListener(twNewPhoneNum);
        et_change_phone_new_check_num.addTextChangedListener(twNewPhoneCheckNum);
        // The label acts as the get-code button, and changeGetCheckNumView later disables it
        // during the countdown.
        tv_change_phone_new_get_check_num.setOnClickListener(changePhoneNewAccountListener);
        btn_change_phone_new_num_submit.setOnClickListener(changePhoneNewAccountListener);
    }
    
    /**
     * 功能 : 获取短信验证码
     */
    private void getNewPhoneCheckNum()
    {
        //判断手机号是否为空或不是11位
        if (Utils.isStringNull(newPhoneNum) || newPhoneNum.length() != 11)
        {
            // Rejects a null or empty number and any length other than 11, e.g. a 10-digit
            // "1380013800"; trim only strips the ends, so inner spaces count toward the length.
            Utils.ToastUtils(Constant.NOTICE_PHONE_ERROR);
            return;
        }
        // The strings after the URL are laid out as name, value, name, value; here the "IMEI" name
        // carries the encoded number and "newUserPhone" the plain number.
        getNewPhoneCheckNum(URLUtils.URL_CHANGEPHONEGETCHECKNUM,
                                        "IMEI",
                                        Utils.encodedString(newPhoneNum),
                                        "newUserPhone",
                                        newPhoneNum);
    }
    
    /**
     * 功能 : 更换手机号
     */
    private void submitChangeNewPhone()
    {
        //判断手机号是否为空或不是11位
        if (Utils.isStringNull(newPhoneNum) || newPhoneNum.length() != 11)
        {
            Utils.ToastUtils(Constant.NOTICE_PHONE_ERROR);
            return;
        }
        //判断验证码是否为空
        if (Utils.isStringNull(newPhoneCheckNum))
        {
            // The code is only checked for being empty, not for its length or format.
            Utils.ToastUtils(Constant.NOTICE_CHECK_NUM_CANT_NULL);
            return;
        }
        // Sends the code and the new number together; the outcome is handled in
        // doChangeNewPhoneResult.
        changeNewPhone(URLUtils.URL_CHANGEPHONEBYCHECKNUM,
                                        "checkNum",
                                        newPhoneCheckNum,
                                        "newUserPhone",
                                        newPhoneNum);
    }
    
    /**
     * 功能 : 获取短信校验码
     */
    public void getNewPhoneCheckNum(String url, String... keyvalues)
    {
        // onError shows the shared network-error notice and logs the throwable; onNext hands the
        // raw body to the result handler; onCompleted does nothing.
        Observer<String> subscriber = new Observer<String>()
        {
            @Override
            public void onCompleted()
            {
            
            }
        
            @Override
            public void onError(Throwable e)
            {
                Utils.netError();
                Utils.LogThrowable(e);
            }
        
            @Override
            public void onNext(String data)
            {
                doGetNewPhoneCheckNumResult(data);
            }
        };
        // The response body reaches doGetNewPhoneCheckNumResult only through onNext, so the
        // countdown starts only after a reply arrives.
        ApiClient.getInstance().postJsonRequest(url, subscriber, keyvalues);
    }
    
    /**
     * 功能 : 获取短信验证码结果处理
     */
    private void doGetNewPhoneCheckNumResult(String data)
    {
        // A null body is dropped without any toast, and the label stays enabled.
        if (data != null)
        {
            // Success means the parsed return code equals RETURN_CODE_ZERO; any other code shows
            // the server's message instead.
            XEBean notice = JSON.parseObject(data, XEBean.class);
            //请求成功
            if (Constant.RETURN_CODE_ZERO.equals(notice.getReturnCode()))
            {
                // The label is disabled and shows the full count ("60s") first; the timer's first
                // tick one second later shows "59s".
                changeGetCheckNumView();
                startGetCheckNumTimer();
                Utils.ToastUtils(Constant.NOTICE_CHECKNUM_SEND);
            } else
            {
                // The label stays enabled here, so the user can ask for a code again at once.
                Utils.ToastUtils(notice.getReturnMsg());
            }
        }
    }
    
    /**
     * 功能 : 更换手机号
     */
    public void changeNewPhone(String url, String... keyvalues)
    {
        Observer<String> subscriber = new Observer<String>()
        {
            @Override
            public void onCompleted()
            {
            
            }
        
            @Override
            public void onError(Throwable e)
            {
                Utils.netError();
                Utils.LogThrowable(e);
            }
        
            @Override
            public void onNext(String data)
            {
                doChangeNewPhoneResult(data);
            }
        };
        ApiClient.getInstance().postJsonRequest(url, subscriber, keyvalues);
    }
    
    /**
     * 功能 : 更换手机号结果处理
     */
    private void doChangeNewPhoneResult(String data)
    {
        if (data != null)
        {
            XEBean notice = JSON.parseObject(data, XEBean.class);
            //请求成功
            if (Constant.RETURN_CODE_ZERO.equals(notice.getReturnCode()))
            {
                Utils.ToastUtils("操作成功");
                // Result code 1000 is set before finish so the calling activity receives it.
                setResult(1000);
                finish();
            } else
            {
                Utils.ToastUtils(notice.getReturnMsg());
            }
        }
    }
    
    /**
     * 功能 : 获取短信倒计时总时长
     */
    private final int TIME_COUNT = 60;
    
    /**
     * 功能 : 获取短信倒计时
     */
    private int getCheckNumCount = TIME_COUNT;
    
    /**
     * 功能 : 获取短信倒计时TimerTask
     */
    private TimerTask getCheckNumTimerTask;
    
    /**
     * 功能 : 获取短信定时器
     */
    private Timer     getCheckNumTimer;
    
    /**
     * 修改倒计时Handler
     * 通知主线程更新View
     */
    public Handler checkNumCountViewHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            //倒计时中
            if (msg.what == 0)
            {
                // The counter was already decremented on the timer thread, so this shows the value
                // current when the message is handled.
                tv_change_phone_new_get_check_num.setText(getCheckNumCount + "s");
            } else
            {
                //倒计时结束
                tv_change_phone_new_get_check_num.setEnabled(true);
                // Restores the enabled colour and the original label text that
                // changeGetCheckNumView replaced.
                tv_change_phone_new_get_check_num.setTextColor(Color.parseColor("#666666"));
                tv_change_phone_new_get_check_num.setText("获取短信验证码");
            }
        }
    };
    
    /**
     * 改变获取短信验证码view
     */
    private void changeGetCheckNumView()
    {
        // Disabling the label stops further code requests until the countdown ends;
        // getCheckNumCount still holds TIME_COUNT here.
        tv_change_phone_new_get_check_num.setEnabled(false);
        tv_change_phone_new_get_check_num.setText(getCheckNumCount + "s");
        tv_change_phone_new_get_check_num.setTextColor(Color.parseColor("#adadad"));
    }
    
    /**
     * 开始获取短信倒计时定时器
     */
    private void startGetCheckNumTimer()
    {
        
        // Cancels any earlier timer first, so only one task ever decrements the shared counter.
        stopGetCheckNumTimer();
        getCheckNumTimer = new Timer();
        getCheckNumTimerTask = new TimerTask()
        {
            
            @Override
            /** 执行定时器,每秒执行一次 */
            public void run()
            {
                // Trace from 60: ticks at 1 to 60 s post 59 down to 0; the tick at 61 s finds 0,
                // resets to 60, stops the timer and posts what=1, which re-enables the label.
                if (getCheckNumCount > 0)
                {
                    getCheckNumCount--;
                    Message message = checkNumCountViewHandler.obtainMessage();
                    message.what = 0;
                    checkNumCountViewHandler.sendMessage(message);
                } else
                {
                    // The reset comes before the end message, so the next request starts again
                    // from the full count.
                    getCheckNumCount = TIME_COUNT;
                    stopGetCheckNumTimer();
                    Message message = checkNumCountViewHandler.obtainMessage();
                    message.what = 1;
                    checkNumCountViewHandler.sendMessage(message);
                }
            }
        };
        //每秒执行一次
        getCheckNumTimer.schedule(getCheckNumTimerTask, 1000, 1000);
    }
    
    /**
     * 停止获取短信倒计时定时器
     */
    private void stopGetCheckNumTimer()
    {
        // The null checks let this run before any timer exists, as on the first start or from
        // onDestroy.
        if (null != getCheckNumTimer)
        {
            // A cancelled java.util.Timer cannot schedule again, so the fields are nulled and
            // startGetCheckNumTimer builds fresh ones each time.
            getCheckNumTimer.cancel();
            getCheckNumTimer = null;
        }
        
        if (null != getCheckNumTimerTask)
        {
            getCheckNumTimerTask.cancel();
            getCheckNumTimerTask = null;
        }
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Stops the background timer so it no longer posts countdown messages to the label once
        // the activity is destroyed.
        stopGetCheckNumTimer();
    }
}
