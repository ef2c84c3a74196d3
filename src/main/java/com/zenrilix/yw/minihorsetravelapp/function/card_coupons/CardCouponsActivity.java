/*
 * Shows two tabs, one listing the user's ride coupons and one showing a purchased ride card.
 * onCreate injects the views, wires the listeners, attaches the adapter and asks the presenter for
 * the coupon list. The reply arrives in showGetCouponsList, which stores the full list, splits it
 * into usable and expired lists and fills the adapter. The date filter then points
 * currentCouponsList at one of those three lists, and the sort menu reorders currentCouponsList in
 * place, which also reorders the list it shares. The card tab asks the presenter for purchased
 * cards at most once per instance and shows the first card returned in getPurchasedCardResult.
 */
package com.zenrilix.yw.minihorsetravelapp.function.card_coupons;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.activity.ActivityCouponsUseHelp;
import com.zenrilix.yw.minihorsetravelapp.base.BaseViewActivity;
import com.zenrilix.yw.minihorsetravelapp.bean.CardPurchasedBean;
import com.zenrilix.yw.minihorsetravelapp.bean.CouponsBean;
import com.zenrilix.yw.minihorsetravelapp.bean.CouponsExchangeBean;
import com.zenrilix.yw.minihorsetravelapp.function.card.card_buy.CardBuyActivity;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.user_ebike_info.UserManager;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_card_coupons)
public class CardCouponsActivity extends BaseViewActivity<CardCouponsConstract.CardCouponsView, CardCouponsConstract.CardCouponsPresenter> implements View.OnClickListener, CardCouponsConstract.CardCouponsView {

    @ViewInject(R.id.layout_coupons)
    private LinearLayout layout_coupons;
    @ViewInject(R.id.layout_card)
    private LinearLayout layout_card;

    @ViewInject(R.id.tv_card_coupons_back)
    private TextView tv_card_coupons_back;
    @ViewInject(R.id.view_card_coupons_move)
    private View view_card_coupons_move;
    @ViewInject(R.id.tv_card_coupons_menu_coupons)
    private TextView tv_card_coupons_menu_coupons;
    @ViewInject(R.id.tv_card_coupons_menu_card)
    private TextView tv_card_coupons_menu_card;

    //优惠券
    @ViewInject(R.id.rv_coupons)
    private RecyclerView rv_coupons;
    /**
     * Built in initData around couponsList; every later filter or sort step hands it a list
     * through addList.
     */
    private CouponsAdapter couponsAdapter;
    @ViewInject(R.id.ll_coupons_all)
    private LinearLayout ll_coupons_all;
    @ViewInject(R.id.tv_coupons_all)
    private TextView tv_coupons_all;
    @ViewInject(R.id.img_coupons_all)
    private ImageView img_coupons_all;
    @ViewInject(R.id.ll_coupons_all_can_use)
    private LinearLayout ll_coupons_all_can_use;
    @ViewInject(R.id.tv_coupons_all_can_use)
    private TextView tv_coupons_all_can_use;
    @ViewInject(R.id.img_coupons_all_can_use)
    private ImageView img_coupons_all_can_use;
    @ViewInject(R.id.ll_coupons_all_out_date)
    private LinearLayout ll_coupons_all_out_date;
    @ViewInject(R.id.tv_coupons_all_out_date)
    private TextView tv_coupons_all_out_date;
    @ViewInject(R.id.img_coupons_all_out_date)
    private ImageView img_coupons_all_out_date;
    @ViewInject(R.id.ll_coupons_order_all)
    private LinearLayout ll_coupons_order_all;
    @ViewInject(R.id.img_coupons_order_all)
    private ImageView img_coupons_order_all;
    @ViewInject(R.id.tv_coupons_order_all)
    private TextView tv_coupons_order_all;
    @ViewInject(R.id.ll_coupons_order_date)
    private LinearLayout ll_coupons_order_date;
    @ViewInject(R.id.img_coupons_order_date)
    private ImageView img_coupons_order_date;
    @ViewInject(R.id.tv_coupons_order_date)
    private TextView tv_coupons_order_date;
    @ViewInject(R.id.ll_coupons_order_price)
    private LinearLayout ll_coupons_order_price;
    @ViewInject(R.id.img_coupons_order_price)
    private ImageView img_coupons_order_price;
    @ViewInject(R.id.tv_coupons_order_price)
    private TextView tv_coupons_order_price;
    @ViewInject(R.id.tv_coupons_num)
    private TextView tv_coupons_num;

    @ViewInject(R.id.ll_coupons_filter_by_data)
    private LinearLayout ll_coupons_filter_by_data;
    @ViewInject(R.id.tv_coupons_date_order_menu)
    private TextView tv_coupons_date_order_menu;
    @ViewInject(R.id.ll_coupons_filter_by_date_parent)
    private LinearLayout ll_coupons_filter_by_date_parent;
    @ViewInject(R.id.view_coupons_filter_by_date_bottom)
    private View view_coupons_filter_by_date_bottom;
    @ViewInject(R.id.ll_coupons_filter_by_order)
    private LinearLayout ll_coupons_filter_by_order;
    @ViewInject(R.id.tv_coupons_other_order_menu)
    private TextView tv_coupons_other_order_menu;
    @ViewInject(R.id.ll_coupons_filter_by_order_parent)
    private LinearLayout ll_coupons_filter_by_order_parent;
    @ViewInject(R.id.view_coupons_filter_by_order_bottom)
    private View view_coupons_filter_by_order_bottom;

    @ViewInject(R.id.img_btn_card_coupons_use_help)
    private Button img_btn_card_coupons_use_help;

    @ViewInject(R.id.ll_coupons_empty)
    private LinearLayout ll_coupons_empty;
    @ViewInject(R.id.et_coupons)
    private EditText et_coupons;
    @ViewInject(R.id.btn_coupons_exchange)
    private Button btn_coupons_exchange;
    /**
     * These four lists are indexed 0 to 2 in the same order as the positions passed to
     * changeFilterByDateUI and changeFilterByOrderUI, so each menu text and its check image share
     * an index.
     */
    private List<ImageView> imgFilterByDates;
    private List<TextView> tvFilterByDates;
    private List<ImageView> imgFilterByOrders;
    private List<TextView> tvFilterByOrders;


    //骑行卡
    @ViewInject(R.id.btn_view_more_card)
    private Button btn_view_more_card;
    @ViewInject(R.id.rg_card_coupons)
    private RadioGroup rg_card_coupons;
    @ViewInject(R.id.ll_card_empty)
    private LinearLayout ll_card_empty;
    @ViewInject(R.id.ll_card_view)
    private LinearLayout ll_card_view;
    @ViewInject(R.id.tv_purchased_card_name)
    private TextView tv_purchased_card_name;//已购骑行卡名
    @ViewInject(R.id.tv_purchased_card_end_time)
    private TextView tv_purchased_card_end_time;
    @ViewInject(R.id.tv_purchased_card_reduce)
    private TextView tv_purchased_card_reduce;//折扣
    @ViewInject(R.id.tv_purchased_card_remain_time)
    private TextView tv_purchased_card_remain_time;
    @ViewInject(R.id.tv_purchased_card_unit_price)
    private TextView tv_purchased_card_unit_price;
    @ViewInject(R.id.img_item_card_is_effective)
    private ImageView img_item_card_is_effective;
    @ViewInject(R.id.tv_purchased_card_area)
    private TextView tv_purchased_card_area;


    /**
     * Compared with the card bean's getCanUse in setCurrentUseCardUI: 0 selects the usable style,
     * while 1 and 2 select the unusable style with different state images.
     */
    private final int CARD_CAN_USE = 0;
    private final int CARD_CAN_NOT_USE = 1;
    private final int CARD_CURRENT_AREA_CAN_NOT_USE = 2;

    /**
     * couponsList holds the full server list and currentCouponsList refers to whichever list is on
     * screen and is the one the comparators sort; the usable and expired lists are rebuilt from
     * couponsList by divideListByDate.
     */
    private List<CouponsBean.DataBean> couponsList = new ArrayList<>();
    private List<CouponsBean.DataBean> currentCouponsList = new ArrayList<>();
    private List<CouponsBean.DataBean> couponsCanUseList = new ArrayList<>();
    private List<CouponsBean.DataBean> couponsOutDateList = new ArrayList<>();

    /**
     * Set before the first card request, so switching back to the card tab does not repeat the
     * request.
     */
    private boolean isHasGetCardData = false;

    @Override
    public CardCouponsConstract.CardCouponsPresenter getPresenter() {
        // Returns a new CardCouponsImp on every call.
        return new CardCouponsImp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, since initView and initData dereference the injected views and
        // would hit null references otherwise.
        x.view().inject(this);
        initView();
        // Runs after initView and creates the adapter before requesting coupons, so the list
        // callback finds couponsAdapter already set.
        initData();
    }

    private void initData() {
        // The adapter starts on the still empty couponsList; real data reaches it later through
        // addList.
        couponsAdapter = new CouponsAdapter(couponsList);
        rv_coupons.setLayoutManager(new LinearLayoutManager(this));
        rv_coupons.setAdapter(couponsAdapter);

        //设置监听器，判断是否可点击
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The exchange button is enabled only while the code field holds text: typing one
                // character enables it and deleting that character disables it again.
                if (s.toString().length() > 0) {
                    btn_coupons_exchange.setEnabled(true);
                } else {
                    btn_coupons_exchange.setEnabled(false);
                }
            }
        };
        et_coupons.addTextChangedListener(textWatcher);

        // Shows the progress dialog and starts the coupon request; the reply is handled in
        // showGetCouponsList.
        getCouponsList();//默认显示已有的骑行券

    }

    /**
     * Parses effective times in the pattern year-month-day hour:minute:second for the date
     * comparator; text of any other shape fails and makes formatStringToDate return null.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private void initView() {
        //另外一种筛选
        tvFilterByDates = Arrays.asList(tv_coupons_all, tv_coupons_all_can_use, tv_coupons_all_out_date);
        // The order here fixes the index mapping: all, usable and expired for the date filter, and
        // default, date and amount for the sort menu.
        imgFilterByDates = Arrays.asList(img_coupons_all, img_coupons_all_can_use, img_coupons_all_out_date);

        tvFilterByOrders = Arrays.asList(tv_coupons_order_all, tv_coupons_order_date, tv_coupons_order_price);
        imgFilterByOrders = Arrays.asList(img_coupons_order_all, img_coupons_order_date, img_coupons_order_price);
        //另外一种筛选完

        rv_coupons.setOnClickListener(this);
        // Every view registered with this routes its clicks to onClick, which picks the action by
        // view id.
        ll_coupons_filter_by_data.setOnClickListener(this);
        view_coupons_filter_by_date_bottom.setOnClickListener(this);
        ll_coupons_all.setOnClickListener(this);
        ll_coupons_all_can_use.setOnClickListener(this);
        ll_coupons_all_out_date.setOnClickListener(this);
        ll_coupons_filter_by_order.setOnClickListener(this);
        ll_coupons_order_all.setOnClickListener(this);
        ll_coupons_order_date.setOnClickListener(this);
        ll_coupons_order_price.setOnClickListener(this);
        ll_coupons_filter_by_order.setOnClickListener(this);
        view_coupons_filter_by_order_bottom.setOnClickListener(this);

        tv_card_coupons_back.setOnClickListener(this);
        img_btn_card_coupons_use_help.setOnClickListener(this);

        //文字menu菜单点击
        tv_card_coupons_menu_card.setOnClickListener(this);
        tv_card_coupons_menu_coupons.setOnClickListener(this);

        //对优惠券的编辑
        btn_coupons_exchange.setOnClickListener(this);

        // Opens the card purchase screen from the card tab.
        btn_view_more_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CardCouponsActivity.this, CardBuyActivity.class);
                startActivity(intent);
            }
        });


        //骑行卡
        //左右menu滑动
        //Radio group change listener
        rg_card_coupons.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Mirrors the text menu: the coupons button shows the coupons layout, and the card
            // button shows the card layout and triggers the one-time card request.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_coupons:
                        menuMove(0);
                        break;

                    case R.id.rb_card:
                        menuMove(1);
                        getCardList();
                        break;
                }
            }
        });


    }

    private void getCardList() {
        // The flag is set before the presenter call, so card data is requested at most once per
        // activity instance, whatever the reply turns out to be.
        if (isHasGetCardData) {
            return;
        }
        isHasGetCardData = true;
        presenter.getPurchasedCardData(URLUtils.URL_USERCARD_PURCHASED_LIST);
    }

    @Override
    public void onClick(View v) {
        // Ids without a case here do nothing when clicked.
        switch (v.getId()) {
            case R.id.view_coupons_filter_by_date_bottom://底部的点击背景事件，隐藏下拉框
                ll_coupons_filter_by_date_parent.setVisibility(View.GONE);
                break;
            case R.id.view_coupons_filter_by_order_bottom:
                ll_coupons_filter_by_order_parent.setVisibility(View.GONE);
                break;
            // Behaves like checking the card radio button: it switches the tab and makes the
            // one-time card request.
            case R.id.tv_card_coupons_menu_card://单独的显示卡menu
                menuMove(1);
                getCardList();
                break;
            case R.id.tv_card_coupons_menu_coupons://单独的显示优惠券menu
                menuMove(0);
                break;
            case R.id.ll_coupons_all://全部  有效的、已过期的
                // Each filter case first updates the menu highlight and label, then makes the
                // chosen list current and shows it; the text is toasted if that list is empty.
                changeFilterByDateUI(0);
                showFilterByDateResult(couponsList, "没有骑行券");
                break;
            case R.id.ll_coupons_all_can_use://可用骑行券
                changeFilterByDateUI(1);
                showFilterByDateResult(couponsCanUseList, "没有可用骑行券");
                break;
            case R.id.ll_coupons_all_out_date://过期骑行券
                changeFilterByDateUI(2);
                showFilterByDateResult(couponsOutDateList, "没有已过期骑行券");
                break;
            // Position 0 applies no comparator, so it redisplays currentCouponsList in whatever
            // order the list already has.
            case R.id.ll_coupons_order_all://默认排序 暂时无法排序
                changeFilterByOrderUI(0);
                showFilterByOrderResult(0);
                break;
            case R.id.ll_coupons_order_date:  //日期排序
                changeFilterByOrderUI(1);
                showFilterByOrderResult(1);
                break;
            case R.id.ll_coupons_order_price: //金额排序
                changeFilterByOrderUI(2);
                showFilterByOrderResult(2);
                break;
            // Toggles the sort dropdown and always hides the date dropdown, so at most one
            // dropdown is open after this click.
            case R.id.ll_coupons_filter_by_order://不同维度的排序
                if (ll_coupons_filter_by_order_parent.getVisibility() == View.VISIBLE) {
                    ll_coupons_filter_by_order_parent.setVisibility(View.GONE);
                } else {
                    ll_coupons_filter_by_order_parent.setVisibility(View.VISIBLE);
                }
                ll_coupons_filter_by_date_parent.setVisibility(View.GONE);
                break;
            // Mirror of the sort case: toggles the date dropdown and always hides the sort
            // dropdown.
            case R.id.ll_coupons_filter_by_data://不同日期的筛选：全部、可用、已过期
                if (ll_coupons_filter_by_date_parent.getVisibility() == View.VISIBLE) {
                    ll_coupons_filter_by_date_parent.setVisibility(View.GONE);
                } else {
                    ll_coupons_filter_by_date_parent.setVisibility(View.VISIBLE);
                }
                ll_coupons_filter_by_order_parent.setVisibility(View.GONE);
                break;
            case R.id.tv_card_coupons_back:
                finish();
                break;
            case R.id.img_btn_card_coupons_use_help:
                Intent intentHelp = new Intent(CardCouponsActivity.this, ActivityCouponsUseHelp.class);
                startActivity(intentHelp);
                break;
        }
    }

    //过滤显示情况 0：全部  1:可用 2：已过期
    private void changeFilterByDateUI(int position) {
        // The selected entry's text is disabled and its check image shown, and every other entry
        // is enabled with its image hidden; for position 1 the usable entry is marked and the
        // label becomes 待使用, while a position outside 0 to 2 enables all entries and leaves the
        // label unchanged.
        for (int i = 0; i < tvFilterByDates.size(); i++) {
            if (i == position) {
                tvFilterByDates.get(i).setEnabled(false);
                imgFilterByDates.get(i).setVisibility(View.VISIBLE);
            } else {
                tvFilterByDates.get(i).setEnabled(true);
                imgFilterByDates.get(i).setVisibility(View.GONE);
            }
        }

        switch (position) {
            case 0:
                tv_coupons_date_order_menu.setText("全部");
                break;
            case 1:
                tv_coupons_date_order_menu.setText("待使用");
                break;
            case 2:
                tv_coupons_date_order_menu.setText("已过期");
                break;
        }
        // Closing the dropdown here means that picking an option also dismisses the menu.
        ll_coupons_filter_by_date_parent.setVisibility(View.GONE);
    }

    //排序 0：默认排序  1:日期排序 2：金额排序
    private void changeFilterByOrderUI(int position) {
        // Same scheme as the date menu, applied to the three sort entries; position 2 marks the
        // amount entry and sets the label to 金额排序.
        for (int i = 0; i < tvFilterByOrders.size(); i++) {
            if (i == position) {
                tvFilterByOrders.get(i).setEnabled(false);
                imgFilterByOrders.get(i).setVisibility(View.VISIBLE);
            } else {
                tvFilterByOrders.get(i).setEnabled(true);
                imgFilterByOrders.get(i).setVisibility(View.GONE);
            }
        }

        switch (position) {
            case 0:
                tv_coupons_other_order_menu.setText("默认排序");
                break;
            case 1:
                tv_coupons_other_order_menu.setText("日期排序");
                break;
            case 2:
                tv_coupons_other_order_menu.setText("金额排序");
                break;
        }
        ll_coupons_filter_by_order_parent.setVisibility(View.GONE);
    }

    //显示过滤筛选的结果
    private void showFilterByDateResult(List<CouponsBean.DataBean> list, String toastMsg) {
        // The chosen list object itself becomes current, not a copy, so a later sort reorders that
        // list as well.
        currentCouponsList = list;
        couponsAdapter.addList(currentCouponsList);
        // The count text is written even for an empty list, but the count view is made visible
        // only when the list has items; an empty list gives the toast instead.
        tv_coupons_num.setText(currentCouponsList.size() + "");
        if (list.size() > 0) {
            tv_coupons_num.setVisibility(View.VISIBLE);
        } else {
            Utils.ToastUtils(toastMsg);
        }
    }

    //显示过滤排序的结果
    private void showFilterByOrderResult(int position) {
        // An empty current list is not sorted or redisplayed; only a toast is shown.
        if (currentCouponsList.size() > 0) {
            // Collections.sort reorders currentCouponsList in place, which also reorders
            // couponsList or the split list it refers to.
            if (position == 1) {
                //日期排序
                Collections.sort(currentCouponsList, new DateComparator());
            } else if (position == 2) {
                //金额排序
                Collections.sort(currentCouponsList, new PriceComparator());
            }
            couponsAdapter.addList(currentCouponsList);
            tv_coupons_num.setVisibility(View.VISIBLE);
            tv_coupons_num.setText(currentCouponsList.size() + "");
        } else {
            Utils.ToastUtils("没有骑行券可进行排序");
        }
    }

    //排序比较器
    //按日期排序从大到小，新的时间大，旧的时间小
    public class DateComparator implements Comparator<CouponsBean.DataBean> {
        @Override
        public int compare(CouponsBean.DataBean o1, CouponsBean.DataBean o2) {

            // Newest effective time comes first: with o1 at 10:00 and o2 at 12:00 on the same day,
            // d2 is later, the method returns 1 and o1 sorts after o2.
            Date d1 = formatStringToDate(o1.getEffectiveTime());
            Date d2 = formatStringToDate(o2.getEffectiveTime());
            // If either time fails to parse, the pair counts as equal.
            if (d1 == null || d2 == null) {
                return 0;
            }
            if (d2.getTime() > d1.getTime()) {
                return 1;
            } else if (d2.getTime() < d1.getTime()) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    //按金额排序，从大到小
    public class PriceComparator implements Comparator<CouponsBean.DataBean> {
        @Override
        public int compare(CouponsBean.DataBean o1, CouponsBean.DataBean o2) {

            // Amounts arrive as strings and are parsed on every comparison; parseDouble throws
            // NumberFormatException on non-numeric text and NullPointerException on null, and
            // neither is caught here.
            double p1 = Double.parseDouble(o1.getUserRideTicketAmount());
            double p2 = Double.parseDouble(o2.getUserRideTicketAmount());
            if (p1 == p2) {
                return 0;
            }
            // The larger amount comes first: p1 = 5 and p2 = 10 give p1 - p2 = -5, so the method
            // returns 1 and the 10 coupon sorts ahead of the 5 coupon.
            return p1 - p2 > 0.0 ? -1 : 1;
        }
    }

    //格式化string转为date
    private Date formatStringToDate(String dateStr) {
        // Returns null when parsing fails; a null argument also ends in the catch, because parse
        // throws for null input, and the exception is only logged.
        Date d = null;
        try {
            d = sdf.parse(dateStr);
        } catch (Exception e) {
            Utils.LogException(e);
        }
        return d;
    }

    private void getCouponsList() {
        // The dialog stays up until showGetCouponsList hides it.
        Utils.showProgressDialog(this, Constant.PROGRESSDIALOG_LOADING);
        // The varargs carry the keys phoneNumber and flag, each followed by its value, and
        // CouponsBean is the type the reply is expected to take.
        presenter.getCouponsList(URLUtils.URL_USERRIDETICKETLIST, CouponsBean.class, "phoneNumber", UserManager.Info.getUserPhone(), "flag", "0");
    }

    private void isHasCoupons(boolean has) {
        // Shows the empty placeholder when has is false and hides it otherwise.
        if (has) {
            ll_coupons_empty.setVisibility(View.GONE);
        } else {
            ll_coupons_empty.setVisibility(View.VISIBLE);
        }
    }

    private void menuMove(int i) {
        int width = view_card_coupons_move.getWidth();
        // Only 1 selects the card tab, and any other value shows the coupons; INVISIBLE hides the
        // other layout but keeps its space, and the current tab's menu text is disabled while the
        // other is enabled.
        if (i == 1) {//card
            layout_coupons.setVisibility(View.INVISIBLE);
            layout_card.setVisibility(View.VISIBLE);
            tv_card_coupons_menu_card.setEnabled(false);
            tv_card_coupons_menu_coupons.setEnabled(true);
        } else {
            layout_coupons.setVisibility(View.VISIBLE);
            layout_card.setVisibility(View.INVISIBLE);
            tv_card_coupons_menu_card.setEnabled(true);
            tv_card_coupons_menu_coupons.setEnabled(false);
        }
    }

    @Override
    public void showGetCouponsResult(Object result) {
        // Hides the dialog before reading the reply; the exchange reply is checked through getCode
        // against the 200 constant, unlike the list reply, which uses getReturnCode.
        Utils.hideProgressDialog();
        CouponsExchangeBean couponsExchangeBean = (CouponsExchangeBean) result;
        // On success the list is requested again, which shows the progress dialog again; the
        // server message is toasted whether or not the exchange succeeded.
        if (Constant.RETURN_CODE_TWO_HUNDRED.equals(couponsExchangeBean.getCode())) {
            //兑换成功,优惠券领取成功，重新获取优惠劵列表
            getCouponsList();
        }
        Utils.ToastUtils(couponsExchangeBean.getMsg());

    }

    @Override
    public void showGetCouponsList(Object result) {
        Utils.hideProgressDialog();
        // The presenter is expected to pass a CouponsBean here; any other type fails the cast with
        // ClassCastException.
        CouponsBean couponsBean = (CouponsBean) result;
        if (Constant.RETURN_CODE_ZERO.equals(couponsBean.getReturnCode())) {
            List<CouponsBean.DataBean> list = couponsBean.getData();
            // Both fields refer to the same list object, so the all filter and the current view
            // share it until another filter is picked.
            couponsList = list;
            currentCouponsList = list; //同时初始化当前的可用骑行券
            // An empty list only shows the placeholder; the count, the adapter and the split lists
            // are not touched on this branch.
            if (list.size() <= 0) {
                isHasCoupons(false);
            } else {
                isHasCoupons(true);
                tv_coupons_num.setVisibility(View.VISIBLE);
                tv_coupons_num.setText(currentCouponsList.size() + "");
                couponsAdapter.addList(currentCouponsList);
                //初始化多余的两个list,一个是可使用的优惠券，一个是已经过期的优惠券
                divideListByDate(couponsList);
            }
        } else {
            //返回值异常
            isHasCoupons(false);
            Utils.ToastUtils(couponsBean.getReturnMsg());
        }
    }

    //分离list,分为：过期、使用的两个集合
    private void divideListByDate(List<CouponsBean.DataBean> list) {
        // Both lists are cleared first so a repeated load does not duplicate entries; a flag of 0
        // marks a coupon expired and any other value counts as usable, so flags 0, 1 and 2 give
        // one expired coupon and two usable ones.
        couponsOutDateList.clear();
        couponsCanUseList.clear();
        for (CouponsBean.DataBean dataBean : list) {
            if (dataBean.getExpiredFlag() == 0) {
                //已过期的骑行券
                couponsOutDateList.add(dataBean);
            } else {
                //可用的骑行券
                couponsCanUseList.add(dataBean);
            }
        }
    }

    //设置当前骑行卡信息
    @Override
    public void getPurchasedCardResult(String result) {
        // Unlike the coupon callbacks, this one receives raw JSON text and parses it with fastjson
        // into CardPurchasedBean.
        CardPurchasedBean cardPurchasedBean = JSON.parseObject(result, CardPurchasedBean.class);
        if (Constant.RETURN_CODE_ZERO.equals(cardPurchasedBean.getReturnCode())) {
            //显示列表中的第一张骑行卡
            List<CardPurchasedBean.DataBean> data = cardPurchasedBean.getData();
            // Only the first card in the list is shown; a null or empty list shows the empty card
            // view and a toast.
            if (data != null && data.size() > 0) {
                ll_card_empty.setVisibility(View.GONE);
                ll_card_view.setVisibility(View.VISIBLE);
                setCurrentUseCardUI(data.get(0));
            } else {
                ll_card_empty.setVisibility(View.VISIBLE);
                ll_card_view.setVisibility(View.GONE);
                Utils.ToastUtils("您未购买骑行卡");
            }
        } else {
            //其他问题
            Utils.ToastUtils(cardPurchasedBean.getReturnMsg());
        }
    }

    private void setCurrentUseCardUI(CardPurchasedBean.DataBean bean) {
        // Texts are built by string concatenation, so a null bean field shows up as the word null.
        tv_purchased_card_name.setText(bean.getRideCardName());
        tv_purchased_card_remain_time.setText("剩余：" + bean.getRideCardLeftNum() + "次");
        tv_purchased_card_end_time.setText("有效期至" + bean.getRideCardEndTime());
        tv_purchased_card_reduce.setText("单次最高抵扣" + bean.getRideCardEachPrice() + "元");
        tv_purchased_card_unit_price.setText("单价:" + bean.getRideCardPrice() + "元");
        tv_purchased_card_area.setText("[只限" + bean.getAreaName() + "区域]");

        // canUse 0 gets the usable backgrounds and state image; any other value gets the unusable
        // backgrounds.
        if (bean.getCanUse() == CARD_CAN_USE) {
            ll_card_view.setBackgroundResource(R.drawable.card_bg_usable);
            tv_purchased_card_reduce.setBackgroundResource(R.color.card_reduce_bg_usable);
            btn_view_more_card.setBackgroundResource(R.drawable.card_bg_usable);
            img_item_card_is_effective.setImageResource(R.drawable.card_state_effective);
        } else {
            ll_card_view.setBackgroundResource(R.drawable.card_bg_unusable);
            tv_purchased_card_reduce.setBackgroundResource(R.color.card_reduce_bg_unusable);
            btn_view_more_card.setBackgroundResource(R.drawable.card_bg_unusable);
            //图片和状态
            if (CARD_CAN_NOT_USE == bean.getCanUse()) {
                img_item_card_is_effective.setImageResource(R.drawable.card_state_unusable);
            } else if (CARD_CURRENT_AREA_CAN_NOT_USE == bean.getCanUse()) {
                img_item_card_is_effective.setImageResource(R.drawable.card_state_area_unusable);
                tv_purchased_card_area.setText("[只限" + bean.getAreaName() + "区域]\n当前区域不可用");
            }
        }
    }


}
