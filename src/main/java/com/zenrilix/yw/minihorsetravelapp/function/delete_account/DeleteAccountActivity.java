/*
 * Asks the user to tick four confirmation checkboxes before closing the account. The submit button
 * checks that every box is ticked, then shows a progress dialog and posts the logout request. The
 * response is parsed as a BaseBean, and on a zero return code the activity sets result 601 and
 * finishes.
 */
package com.zenrilix.yw.minihorsetravelapp.function.delete_account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSON;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.base.BaseActivity;
import com.zenrilix.yw.minihorsetravelapp.bean.BaseBean;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NoDoubleClickListener;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import app.network2.ApiClient;

import java.util.Arrays;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 注销账号
 */
public class DeleteAccountActivity extends BaseActivity {
    private CheckBox cb_canceled_account_1;
    private CheckBox cb_canceled_account_2;
    private CheckBox cb_canceled_account_3;
    private CheckBox cb_canceled_account_4;
    private Button btn_canceled_account_submit;
    private List<CheckBox> canceledAccountCbs;
    private Observer deleteAccountOB;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_account);
        initView();
    }

    private void initView() {
        Utils.initTitleBarOne(this, Constant.TITLE_CANCELED_ACCOUNT);
        cb_canceled_account_1 = (CheckBox) findViewById(R.id.cb_canceled_account_1);
        cb_canceled_account_2 = (CheckBox) findViewById(R.id.cb_canceled_account_2);
        cb_canceled_account_3 = (CheckBox) findViewById(R.id.cb_canceled_account_3);
        cb_canceled_account_4 = (CheckBox) findViewById(R.id.cb_canceled_account_4);
        btn_canceled_account_submit = (Button) findViewById(R.id.btn_canceled_account_submit);
        // Grouping the boxes lets checkAllSelected loop over them, so a box added to the layout
        // must also be added here.
        canceledAccountCbs = Arrays.asList(cb_canceled_account_1, cb_canceled_account_2, cb_canceled_account_3, cb_canceled_account_4);
        btn_canceled_account_submit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (checkAllSelected()) {
                    Utils.showProgressDialog(DeleteAccountActivity.this, Constant.PROGRESSDIALOG_OPERATING);
                    deleteUserAccount();
                } else {
                    Utils.ToastUtils("请勾选上面全部条目");
                }
            }
        });
    }

    /**
     * 删除用户账号
     */
    private void deleteUserAccount() {
        // Built once and reused, so repeated submissions share one observer.
        if (deleteAccountOB == null) {
            deleteAccountOB = new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String response) {
                    deleteAccountResult(response);

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            };
        }
        // Only the URL and the observer are passed, and no user fields are sent from this call.
        ApiClient.post(URLUtils.URL_USERLOGOUT,deleteAccountOB);
    }


    /**
     * 注销账号结果
     */
    private void deleteAccountResult(String response) {
        BaseBean baseBean = JSON.parseObject(response, BaseBean.class);
        if (Constant.RETURN_CODE_ZERO.equals(baseBean.getReturnCode())) {
            // The caller can test for 601 to tell a successful deletion from other ways of leaving
            // this screen.
            setResult(601);
            finish();
        }
        // Runs on both branches, so the user sees the server's message after success as well as
        // failure.
        Utils.ToastUtils(baseBean.getReturnMsg());
    }

    /**
     * 检查选项框是否全部勾选
     */
    private boolean checkAllSelected() {
        for (CheckBox cb : canceledAccountCbs) {
            // Returns at the first unchecked box, so the result is true only when all four boxes
            // are checked.
            if (cb.isChecked() == false) {
                return false;
            }
        }
        return true;
    }
}
