/*
 * Shows a paged list of account transactions for one chosen day. onCreate reads today's year,
 * month and day, then initViews wires a date picker and a query button, and initData starts the
 * first request and attaches the adapter. Each request posts queryDate and pageIndex, and the
 * reply comes back through handler, which either replaces or appends adapter rows and shows or
 * hides the empty layout. The fields refreshing and pageIndex are shared by the button, the
 * request builder and the handler, and together they decide how each reply is applied.
 */
package com.zenrilix.yw.minihorsetravelapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.adapter.TradeDetailsAdapter;
import com.zenrilix.yw.minihorsetravelapp.base.BaseActivity;
import com.zenrilix.yw.minihorsetravelapp.bean.TradeDetailsBean;
import com.zenrilix.yw.minihorsetravelapp.bean.XEBean;
import com.zenrilix.yw.minihorsetravelapp.utils.ActivityManager;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NetUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.NoDoubleClickListener;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 交易明细页面
 */

public class TradeDetailsActivity extends BaseActivity implements TradeDetailsAdapter.PositionCallBack{
    public TradeDetailsAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Holds the last page the server returned; it is handed to the adapter only at creation, and
     * later pages reach the adapter through setBeans or addBeans.
     */
    public List<TradeDetailsBean.DataBean> beans = new ArrayList<>();
    /**
     * Page sent with the next request; it starts at 1, is reset to 1 by a new query and goes up by
     * one after each non-empty page, so 1 means nothing has loaded yet for the current date.
     */
    public int pageIndex = 1;
    public LinearLayout emptyLayout,dateLayout;
    public TextView dateText;
    public int year, month, day;
    public Button queryButton;
    /**
     * Day to query as yyyyMMdd; set to today in initViews and replaced whenever a date is picked.
     */
    public String queryDate = "";
    /**
     * True from a query-button press until a reply either fills or empties the first page, telling
     * the handler to replace the rows instead of appending.
     */
    public boolean refreshing = false;
    /**
     * arg1 picks the branch; the field bean keeps the last parsed page reply.
     */
    public Handler handler = new Handler() {
        public TradeDetailsBean bean;

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.arg1) {
                //获取交易明细
                case 20:
                    Utils.hideProgressDialog();
                    bean = JSON.parseObject((String) message.obj, TradeDetailsBean.class);
                    if (Constant.RETURN_CODE_ZERO.equals(bean.getReturnCode())) {
                        beans = bean.getData();
                        if (beans != null && beans.size() > 0) {
                            if (emptyLayout.getVisibility() == View.VISIBLE) {
                                emptyLayout.setVisibility(View.INVISIBLE);
                            }
                            //处于刷新状态
                            if (refreshing) {
                                // Example: a query sets pageIndex to 1 and refreshing to true, so
                                // the first page replaces the rows and leaves pageIndex at 2, and
                                // a later request for page 2 is appended.
                                refreshing = false;
                                adapter.setBeans(beans);
                                pageIndex++;
                            } else {
                                adapter.addBeans(beans);
                                pageIndex++;
                            }
                        } else {
                            // An empty first page clears rows left from an earlier date and shows
                            // the empty layout; an empty later page only means the end was
                            // reached.
                            if (pageIndex == 1) {
                                refreshing = false;
                                adapter.setBeans(new ArrayList<TradeDetailsBean.DataBean>());
                                if (emptyLayout.getVisibility() == View.INVISIBLE) {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                Utils.ToastUtils(Constant.NOTICE_NO_DATA);
                            }
                        }
                    } else if (Constant.RETURN_CODE_NEGATIVE_ONE.equals(bean.getReturnCode())) {
                        if (pageIndex == 1 && emptyLayout.getVisibility() == View.INVISIBLE){
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        Utils.ToastUtils(Constant.NOTICE_NO_DATA);
                    } else if (Constant.RETURN_CODE_NEGATIVE__TWO_HUNDRED.equals(bean.getReturnCode())) {
                        if (pageIndex == 1 && emptyLayout.getVisibility() == View.INVISIBLE){
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        Utils.ToastUtils(Constant.NOTICE_NO_DATA);
                    } else if (Constant.RETURN_CODE_NEGATIVE_HUNDRED.equals(bean.getReturnCode())) {
                        Utils.ToastUtils(bean.getReturnMsg());
                    } else {
                        Utils.ToastUtils(bean.getReturnMsg());
                    }
                    // Runs for every reply in this branch, so the footer always ends in the
                    // no-load-more state after a page reply.
                    adapter.changeMoreStatus(TradeDetailsAdapter.NO_LOAD_MORE);
                    break;
                case 1:
                    // This local bean shadows the handler field; the progress dialog is hidden
                    // only on a non-zero code, so a success leaves it showing.
                    XEBean bean = JSON.parseObject((String) message.obj, XEBean.class);
                    if (!Constant.RETURN_CODE_ZERO.equals(bean.getReturnCode())) {
                        Utils.hideProgressDialog();
                    }
                    break;
            }
        }
    };
    public TimePickerView picker;
    public boolean[] pickerType = {true, true, true, false, false, false};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_details);
        ActivityManager.getActivityManager().addActivity(this);

        // year, month and day must be set before initViews, which builds the picker range and
        // default from them; month is 1-based here.
        Date nowTime = new Date(System.currentTimeMillis());
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
        SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
        year = Integer.parseInt(yearFormat.format(nowTime));
        month = Integer.parseInt(monthFormat.format(nowTime));
        day = Integer.parseInt(dayFormat.format(nowTime));
        initViews();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration done in onCreate.
        ActivityManager.getActivityManager().removeActivity(this);
    }

    /**
     * 加载view
     */
    public final void initViews() {
        TextView title = (TextView) findViewById(R.id.ll_top_title);
        recyclerView = (RecyclerView) findViewById(R.id.rv_trade_details);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        dateText = (TextView) findViewById(R.id.tv_date_text);
        dateLayout = (LinearLayout) findViewById(R.id.ll_date_query);
        queryButton = (Button) findViewById(R.id.btn_trade_details_query);

        queryDate = formatDate(new Date(System.currentTimeMillis()));
        pickerType = new boolean[]{true, true, true, false, false, false};
        dateText.setText(queryDate);
        //init time
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months are 0-based, so the 1-based month from onCreate is lowered by one, e.g.
        // 3 becomes 2.
        startDate.set(2018, 0, 1);
        endDate.set(year, month - 1, day);
        //nowtime
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.set(year, month - 1, day);
        // Picking a date only updates queryDate and the label; no request is sent until the query
        // button is pressed.
        TimePickerBuilder timerPickerBuider = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                queryDate = formatDate(date);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dateText.setText(queryDate);
                    }
                });
            }
        });
        timerPickerBuider.setType(pickerType);
        timerPickerBuider.setRangDate(startDate,endDate);
        timerPickerBuider.setDate(selectedDate);
        picker = timerPickerBuider.build();

        dateLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                picker.show();
            }
        });
        queryButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A new query restarts at page 1 with refreshing set, so its reply replaces the
                // current rows.
                if (!Utils.isStringNull(queryDate)){
                    refreshing = true;
                    pageIndex = 1;
                    loadData();
                }else {
                    Utils.ToastUtils("请先点击左侧选择查询日期");
                }
            }
        });
    }


    /**
     * 日期格式
     */
    public final String formatDate(Date date){
        // Eight digits with no separators, e.g. day 4 of month 3 ends in 0304 after the four-digit
        // year.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(date);
    }

    /**
     * 加载data
     */
    public final void initData() {
        // The request starts before the adapter exists; the handler relies on adapter, which is
        // assigned a few lines below in this same call.
        loadData();
        Utils.initTitleBarOne(this, Constant.TRADE_DETAILS);
        adapter = new TradeDetailsAdapter(this,beans);
        adapter.setPcb(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * 加载数据
     */

    public final void loadData() {
        // The dialog shown here is hidden in the handler's page-reply branch.
        Utils.showProgressDialog(this, Constant.PROGRESSDIALOG_LOADING);
        requestTradeDetails();
    }

    public final void requestTradeDetails() {
        RequestParams params = new RequestParams(URLUtils.URL_ACCOUNTDETAILS);
        // Sets a static field in Constant on every request, so this value is shared app-wide
        // rather than kept in this screen.
        Constant.WALLET_ACCOUNT_QUERYYEAR = "QueryDate";
        // Arguments are key-value pairs: the date, record types 0 to 10, a PageIndex of 1, and the
        // current page under the key held in Constant.JOURNEY_DETAILS_PARAMS_PAGEINDEX.
        Utils.setUrlParams(params, "QueryDate", queryDate,"RecordType","0,1,2,3,4,5,6,7,8,9,10"
        ,"PageIndex","1",Constant.JOURNEY_DETAILS_PARAMS_PAGEINDEX,"" + pageIndex);
        // Tag 20 pairs this reply with case 20 in handler.
        NetUtils.postRequest(handler, params, 20);
    }

    @Override
    public void postPosition(int i) {

    }
}
