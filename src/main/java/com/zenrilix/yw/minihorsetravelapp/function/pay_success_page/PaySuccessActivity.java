/*
 * Shows the details of a paid ride and lets the user share a coupon. onCreate sets up the title
 * bar and click listeners, reads a user guid and date from the intent, and asks
 * PaySuccessPresenterImp to post a trip-detail request. The presenter parses the reply into a
 * ReturnBicyBean and returns it through showXingChengPay, which fills the summary, bill rows,
 * coupon, card and ad views. Sharing starts in shareCouponsWay, which stores the scene in
 * shareType. It continues in initImage, which loads the coupon picture, and ends in
 * initWXMediaMessage, which builds and sends a webpage message from makeCouponsBean. onDestroy
 * passes the presenter to PresenterUtils.destroyView.
 */
package com.zenrilix.yw.minihorsetravelapp.function.pay_success_page;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.activity.ActivityComplaint;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.base.BaseActivity;
import com.zenrilix.yw.minihorsetravelapp.bean.JavaBaseBean;
import com.zenrilix.yw.minihorsetravelapp.bean.MakeCouponsBean;
import com.zenrilix.yw.minihorsetravelapp.bean.ReturnBicyBean;
import com.zenrilix.yw.minihorsetravelapp.function.new_price_rule.ActivityNewPriceRule;
import com.zenrilix.yw.minihorsetravelapp.utils.ChargePWUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.DateUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.NoDoubleClickListener;
import com.zenrilix.yw.minihorsetravelapp.utils.PresenterUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_xingcheng_pay_details)
public class PaySuccessActivity extends BaseActivity implements PaySuccessConstract.PaySuccessView {
    @ViewInject(R.id.tv_pay_success_bill_order_no)
    private TextView tv_pay_success_bill_order_no;
    @ViewInject(R.id.tv_pay_success_ride_time)
    private TextView tv_pay_success_ride_time;
    @ViewInject(R.id.tv_pay_success_ride_route)
    private TextView tv_pay_success_ride_route;
    @ViewInject(R.id.tv_pay_success_ride_money)
    private TextView tv_pay_success_ride_money;
    @ViewInject(R.id.ll_pay_success_bill_parent)
    private LinearLayout ll_pay_success_bill_parent;
    @ViewInject(R.id.tv_pay_success_total_money)
    private TextView tv_pay_success_total_money;
    @ViewInject(R.id.activity_pay_success)
    private LinearLayout activity_pay_success;
    @ViewInject(R.id.tv_pay_success_coupons_num)
    private TextView tv_pay_success_coupons_num;
    @ViewInject(R.id.img_pay_success_bottom_ad)
    private ImageView img_pay_success_bottom_ad;
    @ViewInject(R.id.ll_pay_success_coupons)
    private LinearLayout ll_pay_success_coupons;
    @ViewInject(R.id.ll_pay_success_bill_hideorshow)
    private LinearLayout ll_pay_success_bill_hideorshow;
    @ViewInject(R.id.ll_pay_success_bill_title)
    private LinearLayout ll_pay_success_bill_title;
    @ViewInject(R.id.img_pay_success_bill_title_arrow)
    private ImageView img_pay_success_bill_title_arrow;
    @ViewInject(R.id.imb_pay_success_complain)
    private ImageButton imb_pay_success_complain;
    @ViewInject(R.id.view_pay_success_bill_details_bottom)
    private View view_pay_success_bill_details_bottom;
    @ViewInject(R.id.view_pay_success_bill_details_top)
    private View view_pay_success_bill_details_top;
    @ViewInject(R.id.ll_pay_success_card)
    private LinearLayout ll_pay_success_card;
    @ViewInject(R.id.tv_pay_success_card_reduce_num)
    private TextView tv_pay_success_card_reduce_num;
    private TextView tv_pay_details_bill_name;
    private TextView tv_pay_details_bill_num;
    /**
     * Latest trip-detail reply, null until showXingChengPay receives a non-null object; every read
     * in setPayDetialsView depends on it and on getData() being non-null.
     */
    private ReturnBicyBean returnBicycleBean;
    private String billOrderNo;
    private String billOrderGuid;
    private String queryData;
    private String useData;
    private String useGuid;
    private PaySuccessPresenterImp paySuccessPresenterImp;
    private MakeCouponsBean makeCouponsBean;
    private boolean isNeedMakeCoupons = false;//默认不需要分享红包
    private Bitmap bitmapShare;
    /**
     * Holds a SendMessageToWX.Req scene value. shareCouponsWay writes it before starting the image
     * load, and initWXMediaMessage reads it only after the image callback has run, so the write
     * must come first.
     */
    private volatile int shareType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBarTwo(Constant.CHARGE_NOTENOUGH_XCXQ, Constant.CHARGE_RULE);
        // initView must run before initData, because initData ends in getXingChengData, which
        // calls the presenter created in initView.
        initView();
        initData();
    }

    private void getXingChengData() {
        // The varargs after the result class are key/value pairs in order: use key with useGuid,
        // query-date key with queryData, use-date key with useData; the presenter hands them
        // unchanged to ApiClient.postJsonRequest.
        paySuccessPresenterImp.getXingChengPay(URLUtils.URL_XINGCHENGPAYNEW, ReturnBicyBean.class, Constant.XINGCHENG_DETAILS_USEKEY, useGuid, Constant.XINGCHENG_QUERYDATE, queryData, Constant.XINGCHENG_USEDATE, useData);
    }

    private void initData() {
        useGuid = getIntent().getStringExtra(Constant.INTENT_RETURN_USER_ID);
        useData = getIntent().getStringExtra(Constant.INTENT_RETURN_USER_DATA);
        // The same intent date is sent twice: raw as useData, and after DateUtils.formatDateByAPI
        // as queryData.
        queryData = DateUtils.formatDateByAPI(useData);
        // Falls back to false when the intent carries no such extra.
        isNeedMakeCoupons = getIntent().getBooleanExtra(Constant.INTENT_PAY_DETAILS_KEY, false);
        getXingChengData();
    }

    private void initView() {
        paySuccessPresenterImp = new PaySuccessPresenterImp(this);
        imb_pay_success_complain.setOnClickListener(noDoubleListener);
        ll_pay_success_bill_title.setOnClickListener(noDoubleListener);
        // The asset font is loaded on every create and applied only to the three ride summary
        // numbers; the total and the bill rows keep the layout's font.
        Typeface typefaceNum = Typeface.createFromAsset(getAssets(), "fonts/AgencyFB.ttf");
        tv_pay_success_ride_time.setTypeface(typefaceNum);
        tv_pay_success_ride_money.setTypeface(typefaceNum);
        tv_pay_success_ride_route.setTypeface(typefaceNum);
    }

    public NoDoubleClickListener noDoubleListener = new NoDoubleClickListener() {


        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.imb_pay_success_complain:
                    Intent intentComplain = new Intent(PaySuccessActivity.this, ActivityComplaint.class);
                    // If the user taps before the detail reply arrives, returnBicycleBean is still
                    // null and the complaint screen receives a null extra.
                    intentComplain.putExtra(Constant.INTENT_RETURN_BICY_BEAN, returnBicycleBean);
                    startActivity(intentComplain);
                    break;
                case R.id.ll_pay_success_bill_title:
                    // Any state other than VISIBLE (INVISIBLE or GONE) counts as collapsed, so the
                    // first tap expands. Utils.viewRotation gets 0f,-90f to open and -90f,0f to
                    // close, which keeps the arrow in step with the panel.
                    if (ll_pay_success_bill_hideorshow.getVisibility() != View.VISIBLE) {
                        Utils.viewRotation(img_pay_success_bill_title_arrow, 0f, -90f, 300);
                        ll_pay_success_bill_hideorshow.setVisibility(View.VISIBLE);

                    } else {
                        Utils.viewRotation(img_pay_success_bill_title_arrow, -90f, 0f, 300);
                        ll_pay_success_bill_hideorshow.setVisibility(View.GONE);

                    }

                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Renders returnBicycleBean into the views, so call it only after showXingChengPay has stored
     * a non-null bean. getActualMoney, getRideTicketMoney and any non-empty getCardMoney must hold
     * numeric text, because Double.parseDouble throws NumberFormatException on null or non-numeric
     * strings and nothing here catches it.
     */
    private void setPayDetialsView() {

        ll_pay_success_bill_parent.removeAllViews();//每次显示都要先去除所有子view重新添加
        //获取行程详情
        billOrderNo = returnBicycleBean.getData().getOrderNo();
        billOrderGuid = returnBicycleBean.getData().getUnpaidGuid();
        tv_pay_success_ride_time.setText(returnBicycleBean.getData().getUsedDuration() + "");
        tv_pay_success_ride_route.setText(Utils.numFormat(returnBicycleBean.getData().getUseKM()));
        // Appending an empty string turns whatever getTotalMoney returns into text before parsing;
        // for example, 3.5 becomes "3.5" and parses back to 3.5 for Utils.numFormat.
        tv_pay_success_ride_money.setText(Utils.numFormat(Double.parseDouble(returnBicycleBean.getData().getTotalMoney() + "")));
        tv_pay_success_total_money.setText(Utils.numFormat(Double.parseDouble(returnBicycleBean.getData().getActualMoney())));
        tv_pay_success_bill_order_no.setText("订单编号: " + billOrderNo);
        //加载广告图
        String adPictureUrl = returnBicycleBean.getData().getADPictureUrlStr();
        // The ad is requested only when Utils.isStringNull rejects the url; otherwise the
        // ImageView keeps what it already shows.
        if (!Utils.isStringNull(adPictureUrl)) {
            RequestCreator requestCreator = Picasso.with(this).load(adPictureUrl);
            // Using NO_CACHE with NO_STORE on both the network and memory policies makes Picasso
            // neither read nor write its caches, so the ad is downloaded again on every render.
            requestCreator.networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE);
            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            requestCreator.into(img_pay_success_bottom_ad);
        }
        //优惠券显示
        if (Double.parseDouble(returnBicycleBean.getData().getRideTicketMoney()) > 0) {
            ll_pay_success_coupons.setVisibility(View.VISIBLE);

            tv_pay_success_coupons_num.setText(Utils.numFormat(Double.parseDouble(returnBicycleBean.getData().getRideTicketMoney())) + "元");
        } else {
            ll_pay_success_coupons.setVisibility(View.GONE);
        }
        List<ReturnBicyBean.DataBean.ItemListBean> itemListBeans = returnBicycleBean.getData().getItemList();
        // Rows are inflated from the application context with a null root, so each row's own root
        // layout params are dropped and addView gives it defaults from ll_pay_success_bill_parent.
        LayoutInflater inflater = LayoutInflater.from(MyApp.appContext);

        // Each item adds a row and then a divider, so n items give 2n children; with 3 items the
        // parent holds 6 views and the last one is a divider. An empty list adds nothing.
        for (int i = 0; i < itemListBeans.size(); i++) {
            View layout = inflater.inflate(R.layout.item_bill_details_money, null);
            // These two fields are reassigned for every row, so after the loop they point at the
            // last row's views.
            tv_pay_details_bill_name = (TextView) layout.findViewById(R.id.tv_pay_details_bill_name);
            tv_pay_details_bill_num = (TextView) layout.findViewById(R.id.tv_pay_details_bill_num);
            // Captured as final so that each row's listener shows its own item name and alert text
            // in the ChargePWUtils popup, anchored on the activity's root layout.
            final ReturnBicyBean.DataBean.ItemListBean itemListBean = itemListBeans.get(i);
            tv_pay_details_bill_name.setText(itemListBean.getItemName());
            tv_pay_details_bill_num.setText(itemListBean.getItemMoney());
            //点击对应项弹出气泡
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ChargePWUtils.getInstance().setPWContent(itemListBean.getItemName(), itemListBean.getItemAlert(), activity_pay_success);
                }
            });
            ll_pay_success_bill_parent.addView(layout);
            //画道分割线
            View view = new View(this);
            // LayoutParams sizes are in pixels, so the divider is 2 px tall on every screen
            // density.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
            view.setLayoutParams(layoutParams);
            view.setBackgroundColor(Color.parseColor("#e5e5e5"));
            ll_pay_success_bill_parent.addView(view);

        }
        // The bottom divider is hidden only when there are no bill items and no positive ticket
        // money. Its space is kept.
        if (itemListBeans.size() <= 0) {
            //   无费用明细且无消费券时隐藏底部分割线
            if (Double.parseDouble(returnBicycleBean.getData().getRideTicketMoney()) <= 0) {
                manageBillDetailsDivide(View.INVISIBLE);
            }
        }

        //月卡减免
        if (!TextUtils.isEmpty(returnBicycleBean.getData().getCardMoney())) {
            ll_pay_success_card.setVisibility(View.VISIBLE);
            tv_pay_success_card_reduce_num.setText(Utils.numFormat(Double.parseDouble(returnBicycleBean.getData().getCardMoney())) + "元");
        } else {
            ll_pay_success_card.setVisibility(View.GONE);
        }

    }

    /**
     * Only the bottom divider changes here; view_pay_success_bill_details_top is left as the
     * layout set it.
     */
    private void manageBillDetailsDivide(int visible) {
        view_pay_success_bill_details_bottom.setVisibility(visible);
    }


    /**
     * Looks up the shared two-button title bar with findViewById, so the content view must already
     * be in place when onCreate calls this. The back control finishes the activity and the
     * right-hand text opens ActivityNewPriceRule.
     */
    private void initTitleBarTwo(String centerS, String rightS) {
//      设置中间标题
        TextView tv_title_two_center = (TextView) findViewById(R.id.tv_title_two_center);
        TextView tv_title_two_right = (TextView) findViewById(R.id.tv_title_two_right);
        TextView imb_title_two_back = (TextView) findViewById(R.id.imb_title_two_back);
        tv_title_two_center.setText(centerS);
        tv_title_two_right.setText(rightS);

//        导航栏点击监听
        imb_title_two_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title_two_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转规则页面
                Intent intent = new Intent(PaySuccessActivity.this, ActivityNewPriceRule.class);
                startActivity(intent);
            }
        });


    }

    @Override
    public void showMakeCouPonsResult(Object object) {
    }

    @Override
    public void showCheckCouponsResult(Object object) {
        JavaBaseBean javaBaseBean = (JavaBaseBean) object;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // PaySuccessPresenterImp.destroy nulls its view, and its observers check for null before
        // calling back, so replies arriving after that point are dropped.
        PresenterUtils.destroyView(paySuccessPresenterImp);
    }

    /**
     * Position 0 picks the session scene and 1 the timeline scene, matching what both share popups
     * pass; any other value does nothing. When Utils.isWeixinAvilible is false, only the
     * NOTICE_NO_WX toast appears and no image load starts.
     */
    @Override
    public void shareCouponsWay(int position) {
        //位置position = 0 为发送给微聊   =1 为发送给朋友圈
        if (position == 0) {
            if (Utils.isWeixinAvilible(this) == true) {
                shareType = SendMessageToWX.Req.WXSceneSession;
                initImage(makeCouponsBean);
            } else {
                Utils.ToastUtils(Constant.NOTICE_NO_WX);

            }

        } else if (position == 1) {
            if (Utils.isWeixinAvilible(this) == true) {
                shareType = SendMessageToWX.Req.WXSceneTimeline;
                initImage(makeCouponsBean);
            } else {
                Utils.ToastUtils(Constant.NOTICE_NO_WX);
            }

        }
    }

    /**
     * Loads the coupon picture into an ImageView that is not added to any layout, only to get a
     * Bitmap from it. Both Picasso callbacks end in initWXMediaMessage, so a share message is
     * built whether or not the download succeeds.
     */
    private void initImage(MakeCouponsBean makeCouponsBean) {

        final ImageView imageView = new ImageView(PaySuccessActivity.this);
        RequestCreator requestCreator = Picasso.with(MyApp.appContext).load(makeCouponsBean.getResult().getPicture());
        requestCreator.networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE);
        requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        requestCreator.into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                // Reading the drawable is posted with zero delay to a Handler on the calling
                // thread, so it runs after the current callback has returned.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The cast requires that Picasso has set a BitmapDrawable on the
                        // ImageView.
                        bitmapShare = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                        // The threshold is 32 * 1024 = 32768 as measured by Utils.getBitmapSize.
                        // Above it, the bitmap is round-tripped through Utils.bitmapToByteArray
                        // and decoded as RGB_565, two bytes per pixel, before it is sent.
                        if (Utils.getBitmapSize(bitmapShare) > 32 * 1024) {
                            Utils.LogUtils("bitmap size > 32k");
                            Bitmap bitmap = Utils.createBitmapFromByteArray(Utils.bitmapToByteArray(bitmapShare), Bitmap.Config.RGB_565);
                            initWXMediaMessage(bitmap);
                        } else {
                            Utils.LogUtils("bitmap size < 32k");
                            initWXMediaMessage(bitmapShare);
                        }

                    }
                }, 0);

            }

            @Override
            public void onError() {
                // A failed download falls back to the bundled pictureload drawable, so the share
                // still goes ahead.
                Bitmap bmpDefault = BitmapFactory.decodeResource(getResources(), R.drawable.pictureload);
                initWXMediaMessage(bmpDefault);
            }
        });
    }

    /**
     * Builds a webpage message from makeCouponsBean's server url, title and content, attaches the
     * bitmap bytes as the thumbnail, and sends it with the scene held in shareType. Any exception
     * is only logged, so in that case the share silently does not happen.
     */
    private void initWXMediaMessage(Bitmap bitmap) {
        try {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = makeCouponsBean.getResult().getServerIP();
            Utils.LogUtils(makeCouponsBean.getResult().getServerIP());
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = makeCouponsBean.getResult().getTitle();
            msg.description = makeCouponsBean.getResult().getContent();
            //        将位图压缩为字节数组
            byte[] bytes = Utils.bitmapToByteArray(bitmap);
            msg.thumbData = bytes;
            Utils.LogUtils(" initWXMediaMessage: ");
            Utils.shareWx(shareType, msg);
            // Recycling comes after the bytes are taken and frees the caller's bitmap; in the
            // small-image path that is the bitmap drawn by the offscreen ImageView.
            if (bitmap != null) {
                bitmap.recycle();
            }

        } catch (Exception e) {
            Utils.LogUtils(" ActivityShareFriend initWXMediaMessage " + e.toString());
        }

    }

    @Override
    public void showXingChengPay(Object object) {
        // A null result is ignored; otherwise the object is cast to ReturnBicyBean, the class
        // passed in getXingChengData, and the views are redrawn from it.
        if (object != null) {
            returnBicycleBean = (ReturnBicyBean) object;
            setPayDetialsView();
        }

    }

}
