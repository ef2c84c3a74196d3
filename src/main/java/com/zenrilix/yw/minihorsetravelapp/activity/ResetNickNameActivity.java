/*
 * Lets the user change their nickname. The text box is mirrored, trimmed, into nickName, and
 * confirm posts it to the server; a success reply stores it locally and closes the screen. Views
 * come from xUtils annotations, so injection in onCreate must come before initData, and the
 * request tag 47 ties the post to the matching case in handler.
 */
package com.zenrilix.yw.minihorsetravelapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.base.BaseActivity;
import com.zenrilix.yw.minihorsetravelapp.bean.XEBean;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NetUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.SherfUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_reset_nick_name)
public class ResetNickNameActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.nick_name_clear)
    public ImageButton clearButton;
    @ViewInject(R.id.nick_name_edit)
    public EditText nickNameEdit;
    @ViewInject(R.id.nick_name_confirm)
    public TextView confirmButton;
    public String nickName;
    private String sentNickName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills the @ViewInject fields; initData uses them right after, so this call
        // must come first.
        x.view().inject(this);
        initData();
    }

    public final void initData() {
        Utils.initTitleBarOne(this,Constant.TITLE_NICK_NAME);
        clearButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        TextWatcher nickNameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so leading and trailing spaces are never checked or sent.
                nickName = s.toString().trim();
            }
        };
        nickNameEdit.addTextChangedListener(nickNameWatcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.nick_name_confirm:
                // nickName is still null until the user has typed anything.
                if(Utils.isStringNull(nickName)){
                    Utils.ToastUtils("请输入昵称");
                    return;
                }
                RequestParams requestParams = new RequestParams(URLUtils.URL_EDITNICKNAME);
                // Snapshot of the value sent; typing while the request is pending changes nickName
                // but not sentNickName.
                sentNickName = nickName;
                Utils.setUrlParams(requestParams,"NickName",sentNickName);
                NetUtils.postRequest(handler,requestParams,47);
                break;
            case R.id.nick_name_clear:
                // Clearing fires the watcher, which resets nickName to an empty string.
                nickNameEdit.setText("");
                break;
        }
    }

    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that fails to parse is caught and logged; the screen then stays open without
            // any message.
            try{
                String retrunValue = (String) msg.obj;
                switch (msg.arg1){
                    case 47:
                        XEBean xeBean = JSON.parseObject(retrunValue,XEBean.class);
                        // RETURN_CODE_ZERO marks success; any other code only shows the server's
                        // message.
                        if(Constant.RETURN_CODE_ZERO.equals(xeBean.getReturnCode())){
                            // Saves the nickname as it was sent in the request.
                            // The screen closes only on success.
                            SherfUtils.setStringData("SHERF_KEY_NICK_NAME",sentNickName);
                            Utils.ToastUtils(xeBean.getReturnMsg());
                            finish();
                        }else {
                            Utils.ToastUtils(xeBean.getReturnMsg());
                        }
                        break;
                }
            }catch (Exception e){
                Utils.LogUtils("ResetNickNameActivity handler "+e.toString());
            }
        }
    };
}
