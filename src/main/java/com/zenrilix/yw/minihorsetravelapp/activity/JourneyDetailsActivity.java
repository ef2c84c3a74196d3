/*
 * Shows a paged list of the user's ride journeys for a chosen day and opens a payment screen for a
 * tapped ride. onCreate wires a year-month-day picker and a query button to loadData, which sends
 * the list request. The reply comes back to the shared handler, which fills the adapter and
 * advances pageIndex. A tapped row reaches sendPos through the adapter callback. The isjump flag
 * is set before opening PayDetailsActivity; it makes onResume reload page one and makes the
 * handler replace the rows instead of appending to them.
 */
package com.zenrilix.yw.minihorsetravelapp.activity;

import android.content.Intent;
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
import com.zenrilix.yw.minihorsetravelapp.adapter.JourneyDetailsAdapter;
import com.zenrilix.yw.minihorsetravelapp.base.BaseActivity;
import com.zenrilix.yw.minihorsetravelapp.bean.JourneyDetailsBean;
import com.zenrilix.yw.minihorsetravelapp.bean.ReturnBicyBean;
import com.zenrilix.yw.minihorsetravelapp.bean.XEBean;
import com.zenrilix.yw.minihorsetravelapp.function.pay_details_page.PayDetailsActivity;
import com.zenrilix.yw.minihorsetravelapp.function.pay_success_page.PaySuccessActivity;
import com.zenrilix.yw.minihorsetravelapp.utils.ActivityManager;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NetUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.NoDoubleClickListener;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import app.analytics.AnalyticsHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * Implements the adapter's MyCallBack so that row taps are delivered to sendPos.
 */
public class JourneyDetailsActivity extends BaseActivity implements JourneyDetailsAdapter.MyCallBack {

    /**
     * Row list handed to the adapter constructor; later rows reach the adapter through sendList
     * and AddFooterItem instead.
     */
    public List<JourneyDetailsBean.DataBean> items = new ArrayList<>();
    /**
     * Today's date as plain numbers, filled in onCreate; month is 1-based here, so the Calendar
     * calls subtract one.
     */
    public int year;
    public int month;
    public int day;
    /**
     * isEnd of the last tapped row, copied in sendPos; handler case 28 reads it to choose the
     * payment screen.
     */
    public int isEnd;

    public RecyclerView recyclerView;
    public JourneyDetailsAdapter adapter;
    /**
     * Next page to request: reset to 1 for a new query or on return from payment, and incremented
     * after each non-empty page, so after pages 1 and 2 have loaded it holds 3.
     */
    public int pageIndex = 1;
    /**
     * True after opening PayDetailsActivity; onResume then reloads page 1, and the next list reply
     * replaces the rows and clears the flag.
     */
    public boolean isjump = false;

    public LinearLayout placeholderLayout;//占位图布局
    /**
     * Index of the tapped row, set in sendPos and used by handler case 2 to index journeys.
     */
    public volatile int position;
    public TextView dateText;//查询时间文本
    public LinearLayout dateLayout;//选择时间按钮
    public Button queryButton;//查询按钮
    public TimePickerView datePicker;

    /**
     * Set by the query button so that the next non-empty reply replaces the rows instead of
     * appending; cleared once that reply is handled.
     */
    public boolean refreshing = false;

    /**
     * Mirror of the rows shown: cleared on a refresh or an empty first page, and appended to on
     * load-more.
     */
    public List<JourneyDetailsBean.DataBean> adapterList = new ArrayList<>();
    /**
     * Rows of the most recent reply only, not of the whole list.
     */
    public List<JourneyDetailsBean.DataBean> journeys;
    /**
     * Created without a Looper, so it binds to the thread that constructs the activity. Replies
     * are told apart by msg.arg1: 23 and 27 are the codes this class passes to
     * NetUtils.postRequest, and 28 is posted by case 27 itself. Any exception, such as a parse
     * failure or an out-of-range index, is caught at the end and only logged.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.arg1) {
                    //获取行程详情，更新列表数据
                    case 23:
                        JourneyDetailsBean journeyDetailsBean = JSON.parseObject((String) msg.obj, JourneyDetailsBean.class);
                        Utils.hideProgressDialog();
                        if (Constant.RETURN_CODE_ZERO.equals(journeyDetailsBean.getReturnCode())) {
                            Utils.LogUtils(" isJumpToItemDetails " + isjump);
                            journeys = journeyDetailsBean.getData();
                            // A normal query or load-more reply; the else branch handles the
                            // reload after a return from payment.
                            if (!isjump) {
                                // 数据为空
                                if (journeys == null || journeys.size() == 0 || journeys.isEmpty()) {
                                    // An empty first page clears everything and shows the
                                    // placeholder in place of the list.
                                    if (pageIndex == 1) {
                                        refreshing = false;
                                        adapterList.clear();
                                        adapter.sendList(new ArrayList<JourneyDetailsBean.DataBean>());
                                        recyclerView.setVisibility(View.GONE);
                                        placeholderLayout.setVisibility(View.VISIBLE);
                                    }else {
                                        /*************************************************
                                         * 上拉加载没有更多数据了，关闭足布局
                                         *************************************************/
                                        adapter.changeMoreStatus(JourneyDetailsAdapter.NO_LOAD_MORE);
                                        Utils.ToastUtils("没有更多数据");
                                    }
                                } else {
                                    if (recyclerView.getVisibility() == View.GONE) {
                                        recyclerView.setVisibility(View.VISIBLE);
                                    }
                                    placeholderLayout.setVisibility(View.GONE);
                                    // 重新查询
                                    if (refreshing) {
                                        refreshing = false;
                                        adapterList.clear();
                                        adapterList.addAll(journeys);
                                        adapter.sendList(journeys);
                                        // After page 1 loads, pageIndex becomes 2, so the next
                                        // load-more asks for page 2.
                                        pageIndex++;
                                    }else {//上拉加载更多
                                        adapterList.addAll(journeys);
                                        adapter.AddFooterItem(journeys);
                                        pageIndex++;
                                    }
                                    // The footer is switched to NO_LOAD_MORE after every non-empty
                                    // page as well, not only when a page comes back empty.
                                    adapter.changeMoreStatus(JourneyDetailsAdapter.NO_LOAD_MORE);
                                }
                            } else {
                                // Reload after a return from payment: the page-1 rows replace the
                                // shown list, while pageIndex stays at 1 and adapterList is not
                                // updated.
                                isjump = false;
                                adapter.sendList(journeys);
                                adapter.changeMoreStatus(JourneyDetailsAdapter.NO_LOAD_MORE);
                            }
                        } else if (Constant.RETURN_CODE_NEGATIVE_HUNDRED.equals(journeyDetailsBean.getReturnCode())) {
                            Utils.ToastUtils(journeyDetailsBean.getReturnMsg());
                            placeholderLayout.setVisibility(View.VISIBLE);
                        } else {
                            placeholderLayout.setVisibility(View.VISIBLE);
                            Utils.ToastUtils(journeyDetailsBean.getReturnMsg());
                        }
                        break;
                    //获取accesskey后，根据useguid与accesskey请求行程详情
                    case 2:
                        // The XEBean's returnMsg becomes the access key, and the use GUID is read
                        // from journeys at the stored position, so position has to index the rows
                        // of the latest reply.
                        XEBean xeBean = JSON.parseObject((String) msg.obj, XEBean.class);
                        Utils.LogUtils("data.get(postion).getUseGuid(): " + journeys.get(position).getUseGuid());
                        RequestParams params = new RequestParams(URLUtils.URL_XINGCHENGPAYNEW);
                        Utils.setUrlParams(params, new String[]{Constant.XINGCHENG_DETAILS_USEKEY,
                                journeys.get(position).getUseGuid(), "Accesskey", xeBean.getReturnMsg()});
                        NetUtils.postRequest(handler, params, 27);
                        break;
                    //获取行程详情页，根据useguid与accesskey，返回车辆信息与用户信息
                    case 27:
                        ReturnBicyBean returnBicyBean = JSON.parseObject((String) msg.obj, ReturnBicyBean.class);
                        // The parsed bean is reposted to this handler with arg1 set to 28, so it
                        // is acted on in case 28 after 300 ms; obtainMessage(27) sets only what,
                        // which the switch ignores.
                        Message msg2 = handler.obtainMessage(27);
                        msg2.arg1 = 28;
                        msg2.obj = returnBicyBean;
                        handler.sendMessageDelayed(msg2, 300L);
                        break;
                    //处理骑行支付结果，跳转支付详情或支付成功页
                    case 28:
                        Utils.hideProgressDialog();
                        ReturnBicyBean returnBicyBean1 = (ReturnBicyBean) msg.obj;
                        if (Constant.RETURN_CODE_ZERO.equals(returnBicyBean1.getReturnCode())) {
                            // Same choice as in sendPos: isEnd 0 opens PayDetailsActivity with
                            // isjump set, so the list reloads on return, and any other value opens
                            // PaySuccessActivity. Here the date and GUID come from the server
                            // reply, not from the row.
                            if (isEnd == 0) {
                                isjump = true;
                                Intent intent = new Intent(JourneyDetailsActivity.this, PayDetailsActivity.class);
                                intent.putExtra(Constant.INTENT_RETURN_USER_DATA, returnBicyBean1.getData().getUseDate());
                                intent.putExtra(Constant.INTENT_RETURN_USER_ID, returnBicyBean1.getData().getUseGuid());
                                intent.putExtra(Constant.INTENT_KEY_ISBALANCEENOUGH, Constant.INTENT_VALUE_BALANCE_NOT_ENOUGH);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(JourneyDetailsActivity.this, PaySuccessActivity.class);
                                intent.putExtra(Constant.INTENT_RETURN_USER_DATA, returnBicyBean1.getData().getUseDate());
                                intent.putExtra(Constant.INTENT_RETURN_USER_ID, returnBicyBean1.getData().getUseGuid());
                                startActivity(intent);
                            }
                        } else {
                            // Both branches show the server's message.
                            if (Constant.RETURN_CODE_NEGATIVE_HUNDRED.equals(returnBicyBean1.getReturnCode())) {
                                Utils.ToastUtils(returnBicyBean1.getReturnMsg());
                            } else {
                                Utils.ToastUtils(returnBicyBean1.getReturnMsg());
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                Utils.LogUtils("JourneyDetails handler: " + e.toString());
            }
        }
    };
    /**
     * Selected day as yyyyMMdd; it stays empty until the picker is used, and while it is empty the
     * query button only shows a prompt.
     */
    public String queryDate = "";

    /**
     * A new SimpleDateFormat is built on each call and uses the default time zone; it gives eight
     * digits: a four-digit year, then a two-digit month, then a two-digit day.
     */
    public final String formatDate(Date date) {
        return new SimpleDateFormat("yyyyMMdd").format(date);
    }

    /**
     * Shows the loading dialog that handler case 23 hides, then sends the request.
     */
    public final void loadData() {
        Utils.showProgressDialog(this, Constant.PROGRESSDIALOG_LOADING);
        getXingChengData();
    }

    /**
     * 按查询日期与页码请求行程列表
     */
    public final void getXingChengData() {
        // After a return from payment this always fetches page 1, whatever pageIndex holds.
        if (isjump) {
            RequestParams params = new RequestParams(URLUtils.URL_XINGCHENG);
            Utils.setUrlParams(params, new String[]{Constant.JOURNEY_DETAILS_QUERYDATE, queryDate,
                    Constant.JOURNEY_DETAILS_PARAMS_PAGEINDEX, "1"});
            NetUtils.postRequest(handler, params, 23);
        } else {
            RequestParams params = new RequestParams(URLUtils.URL_XINGCHENG);
            Utils.setUrlParams(params, new String[]{Constant.JOURNEY_DETAILS_QUERYDATE, queryDate,
                    Constant.JOURNEY_DETAILS_PARAMS_PAGEINDEX, "" + pageIndex});
            // When postRequest returns null, the footer is switched to NO_LOAD_MORE here instead
            // of in the handler.
            if (NetUtils.postRequest(handler, params, 23) == null) {
                adapter.changeMoreStatus(JourneyDetailsAdapter.NO_LOAD_MORE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_journey_details);
        try {
            // Registers with the app-wide ActivityManager; onDestroy removes it again.
            ActivityManager.getActivityManager().addActivity(this);
            recyclerView =  findViewById(R.id.recyclerView);
            placeholderLayout =  findViewById(R.id.placeholder_layout);
            dateText =  findViewById(R.id.date_text);
            dateLayout =  findViewById(R.id.date_layout);
            queryButton =  findViewById(R.id.query_button);
            //用来获得当前时间
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat nowyear = new SimpleDateFormat("yyyy");
            SimpleDateFormat nowmonth = new SimpleDateFormat("MM");
            SimpleDateFormat nowday = new SimpleDateFormat("dd");
            // Today's date is split into numbers by formatting it with three separate patterns.
            year = Integer.parseInt(nowyear.format(date));
            month = Integer.parseInt(nowmonth.format(date));
            day = Integer.parseInt(nowday.format(date));
            Calendar startDate = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();
            // Calendar months are 0-based, so month - 1 converts the 1-based value from "MM"; for
            // month 12 the end date uses 11.
            startDate.set(2018, 0, 1);
            endDate.set(year, month - 1, day);
            Calendar selectedDate = Calendar.getInstance();
            selectedDate.set(year, month - 1, day);
            // The callback only stores and shows the picked day; the list is reloaded by the query
            // button.
            TimePickerBuilder timePickerBuilder = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    queryDate = formatDate(date);
                    Utils.LogUtils(queryDate);
                    // The text update goes to the UI thread; if the callback is already on it,
                    // runOnUiThread runs the update at once.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dateText.setText(queryDate);
                        }
                    });
                }
            });
            // Year, month and day wheels on; hour, minute and second wheels off.
            timePickerBuilder.setType(new boolean[]{true, true, true, false, false, false});
            // The selectable range runs from the fixed start up to today, with today preselected.
            timePickerBuilder.setRangDate(startDate, endDate);
            timePickerBuilder.setDate(selectedDate);
            datePicker = timePickerBuilder.build();
            dateLayout.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    datePicker.show();
                }
            });
            queryButton.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // A new query starts from page 1 with refreshing set, so its reply replaces
                    // the current rows.
                    if (Utils.isStringNull(queryDate)) {
                        Utils.ToastUtils("请先点击左侧选择查询日期");
                    } else {
                        refreshing = true;
                        pageIndex = 1;
                        loadData();
                    }
                }
            });
            // The adapter is built over items and reports row taps back to sendPos through
            // setCallBack.
            adapter = new JourneyDetailsAdapter(this, items);
            adapter.setCallBack(this);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            // The first load runs with an empty queryDate, refreshing false and pageIndex 1, so a
            // non-empty reply is appended to the empty list and pageIndex becomes 2.
            loadData();
            Utils.initTitleBarOne(this, Constant.JOURNEY_DETAILS);
        } catch (Exception e) {
            Utils.LogUtils("journey_details: " + e.toString());
        }
        AnalyticsHelper.countRoute(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityManager.getActivityManager().removeActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, but isjump is false then, so only a return
        // after PayDetailsActivity triggers this page-1 reload, which shows no loading dialog.
        if (isjump) {
            pageIndex = 1;
            getXingChengData();
        }
    }

    @Override
    public void sendPos(int pos, List<JourneyDetailsBean.DataBean> data) {
        Utils.LogUtils("sendPos 返回结果");
        position = pos;
        this.isEnd = data.get(pos).getIsEnd();
        // isEnd 0 opens PayDetailsActivity and sets isjump so the list reloads on return; every
        // other value opens PaySuccessActivity. Both pass the row's GUID and QTime.
        switch (isEnd) {
            case 0:
                isjump = true;
                Intent intent = new Intent(JourneyDetailsActivity.this, PayDetailsActivity.class);
                intent.putExtra(Constant.INTENT_RETURN_USER_ID, data.get(pos).getUseGuid());
                intent.putExtra(Constant.INTENT_RETURN_USER_DATA, data.get(pos).getQTime());
                intent.putExtra(Constant.INTENT_KEY_ISBALANCEENOUGH, Constant.INTENT_VALUE_BALANCE_NOT_ENOUGH);
                startActivity(intent);
                break;
            default:
                Intent intent1 = new Intent(JourneyDetailsActivity.this, PaySuccessActivity.class);
                intent1.putExtra(Constant.INTENT_RETURN_USER_ID, data.get(pos).getUseGuid());
                intent1.putExtra(Constant.INTENT_RETURN_USER_DATA, data.get(pos).getQTime());
                startActivity(intent1);
                break;
        }
    }
}
