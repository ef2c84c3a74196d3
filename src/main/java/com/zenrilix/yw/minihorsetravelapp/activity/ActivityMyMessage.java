/*
 * Shows the user's messages as a paged list that grows through load-more. initData creates the
 * backing list, shows a dialog and posts a request for the current pageIndex, then attaches the
 * adapter. The handler receives the response tagged 26 and parses it with fastjson. It then
 * replaces or appends adapter data depending on the page, or shows the empty layout or a toast.
 * Pull-to-refresh is disabled, so load-more is the only way to fetch further pages. The activity
 * registers with ActivityManager in onCreate and unregisters in onDestroy.
 */
package com.zenrilix.yw.minihorsetravelapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.adapter.MyMessageAdapter;
import com.zenrilix.yw.minihorsetravelapp.base.BaseActivity;
import com.zenrilix.yw.minihorsetravelapp.bean.MyMessageBean;
import com.zenrilix.yw.minihorsetravelapp.utils.ActivityManager;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NetUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class ActivityMyMessage extends BaseActivity {

    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public LinearLayout emptyLayout;
    public List<MyMessageBean.DataBean> messageBeans;
    public MyMessageAdapter adapter;
    /**
     * Page sent with each request, starting at 1. It advances only after a non-empty page with
     * return code one, so an empty or failed load asks for the same page again. Example: pages 1
     * and 2 loaded gives 3, and the next load-more requests page 3.
     */
    public int pageIndex = 1;//请求页数

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        // Paired with removeActivity in onDestroy.
        ActivityManager.getActivityManager().addActivity(this);
        initView();
        initData();
        Utils.initTitleBarOne(ActivityMyMessage.this, Constant.TITLE_MY_MESSAGE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityManager.getActivityManager().removeActivity(this);
    }

    public final void initData() {
        messageBeans = new ArrayList<>();
        Utils.showProgressDialog(ActivityMyMessage.this, Constant.PROGRESSDIALOG_LOADING);
        // The request is posted before the adapter exists. A response delivered through the
        // handler's queue on this thread is handled only after onCreate returns, by which time
        // adapter is set.
        requestMessages();
        adapter = new MyMessageAdapter(ActivityMyMessage.this, messageBeans);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(ActivityMyMessage.this, LinearLayoutManager.VERTICAL, false));
    }

    public final void initView() {
        recyclerView = findViewById(R.id.recycleView_my_message);
        emptyLayout = findViewById(R.id.empty_layout_my_message);
        refreshLayout = findViewById(R.id.refresh_my_message);
        // Only load-more is enabled; there is no refresh that resets pageIndex to 1.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                reloadMessages(ActivityMyMessage.this);
            }
        });
    }

    public final void requestMessages(){
        RequestParams params = new RequestParams(URLUtils.URL_MYMESSAGE);
        // Params are given as key, value pairs; pageIndex is sent as a string.
        Utils.setUrlParams(params, new String[]{Constant.JOURNEY_DETAILS_PARAMS_PAGEINDEX, pageIndex+""});
        // The tag 26 is the value the handler checks in msg.arg1.
        NetUtils.postRequest(handler, params, 26);
    }

    /**
     * Created without an explicit Looper, so it binds to the thread constructing the activity and
     * handles responses there.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Messages with any other arg1 are ignored.
                if (msg.arg1 == 26) {
                    Utils.hideProgressDialog();
                    // Ends the load-more footer before parsing, so it stops even when the response
                    // turns out unusable.
                    if(ActivityMyMessage.getRefreshLayout(ActivityMyMessage.this) != null){
                        ActivityMyMessage.getRefreshLayout(ActivityMyMessage.this).finishLoadMore();
                    }
                    String myMessageDatas = (String) msg.obj;
                    // A null or malformed body, or a null bean, throws into the catch below. That
                    // catch only logs, leaving the list and empty layout as they were.
                    MyMessageBean myMessageBean = JSON.parseObject(myMessageDatas, MyMessageBean.class);
                    Utils.hideProgressDialog();
                    if(Constant.RETURN_CODE_ONE.equals(myMessageBean.getReturnCode())){
                        List<MyMessageBean.DataBean> beans = myMessageBean.getData();
                        Utils.LogUtils("我的消息返回数据: ");
                        if(beans != null && beans.size() != 0){
                            ActivityMyMessage.getEmptyLayout(ActivityMyMessage.this).setVisibility(View.GONE);
                            // Page 1 replaces the adapter contents; any later page is appended
                            // after them.
                            if(ActivityMyMessage.getPageIndex(ActivityMyMessage.this) == 1){
                                ActivityMyMessage.getAdapter(ActivityMyMessage.this).setBeans(beans);
                            }else{
                                ActivityMyMessage.getAdapter(ActivityMyMessage.this).addBeans(beans);
                            }
                            // The old value returned here is discarded; only the increment
                            // matters.
                            ActivityMyMessage.getAndIncrementPageIndex(ActivityMyMessage.this);
                        }else{
                            // An empty first page means there are no messages at all. An empty
                            // later page means the end was reached, so the list is kept and a
                            // toast is shown.
                            if(ActivityMyMessage.getPageIndex(ActivityMyMessage.this) == 1){
                                ActivityMyMessage.getEmptyLayout(ActivityMyMessage.this).setVisibility(View.VISIBLE);
                            }else{
                                Utils.ToastUtils(Constant.NOTICE_NO_DATA);
                            }
                        }
                    }else if(Constant.RETURN_CODE_NEGATIVE_ONE.equals(myMessageBean.getReturnCode())){
                        Utils.ToastUtils(myMessageBean.getReturnMsg());
                        ActivityMyMessage.getEmptyLayout(ActivityMyMessage.this).setVisibility(View.VISIBLE);
                    }else if(Constant.RETURN_CODE_NEGATIVE_HUNDRED.equals(myMessageBean.getReturnCode())){
                        Utils.ToastUtils(myMessageBean.getReturnMsg());
                        ActivityMyMessage.getEmptyLayout(ActivityMyMessage.this).setVisibility(View.VISIBLE);
                    }else{
                        // Any other return code shows the empty layout without a message.
                        ActivityMyMessage.getEmptyLayout(ActivityMyMessage.this).setVisibility(View.VISIBLE);
                    }
                }
            }catch (Exception e){
                Utils.LogUtils("ActivityMyMessage: "+e.toString());
            }
        }
    };

    /**
     * Static accessors read or change fields of the given instance for the anonymous handler and
     * listener.
     */
    public static LinearLayout getEmptyLayout(ActivityMyMessage ctx) {
        return ctx.emptyLayout;
    }

    public static MyMessageAdapter getAdapter(ActivityMyMessage ctx) {
        return ctx.adapter;
    }

    public static int getPageIndex(ActivityMyMessage ctx) {
        return ctx.pageIndex;
    }
    /**
     * Post-increment: returns the page just loaded and leaves the next one stored. Example: 2
     * returns 2 and leaves 3.
     */
    public static int getAndIncrementPageIndex(ActivityMyMessage ctx) {
        return ctx.pageIndex++;
    }

    public static SmartRefreshLayout getRefreshLayout(ActivityMyMessage ctx) {
        return ctx.refreshLayout;
    }
    /**
     * Requests the page at the current pageIndex without resetting it.
     */
    public static void reloadMessages(ActivityMyMessage ctx) {
        ctx.requestMessages();
    }
}
