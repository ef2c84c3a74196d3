/*
 * Shows the bill for a finished ride and lets the rider claim a red packet, file a complaint, or
 * read the pricing rules. onCreate binds the views, then initData takes the ride bean passed in
 * the Intent, pulls its useGuid and asks for an access key. Every network reply comes back to
 * messageHandler, keyed by msg.arg1. An access-key reply (1) starts either the trip-detail request
 * (27) or the red-packet request (22), depending on redPacketMode. A trip-detail reply fills the
 * bill through showBill, and a red-packet reply opens the packet through showRedPacketNum.
 */
package com.zenrilix.yw.minihorsetravelapp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.bean.GetRedPacketNumBean;
import com.zenrilix.yw.minihorsetravelapp.bean.ReturnBicyBean;
import com.zenrilix.yw.minihorsetravelapp.bean.XEBean;
import com.zenrilix.yw.minihorsetravelapp.dialog.UsingCarDialog;
import com.zenrilix.yw.minihorsetravelapp.fragment.UseCarFragment;
import com.zenrilix.yw.minihorsetravelapp.utils.ActivityManager;
import com.zenrilix.yw.minihorsetravelapp.utils.ChargePWUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NetUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import org.xutils.http.RequestParams;

/**
 * @Title: ChargeActivity
 * @Package com.zenrilix.yw.minihorsetravelapp.activity
 * @Description: 未付款界面
 */
public class ChargeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Ride identifier copied from the incoming bean in initData. It is sent with both the
     * trip-detail and the red-packet requests, so those requests carry null if the bean had
     * neither data nor obj.
     */
    private String useGuid;


    private RelativeLayout chargeLayout; //具体扣费详情Layout

    private TextView billNoText;  // 运单编号

    private TextView rideTimeText;    //骑行时间

    private TextView rideKmText;    //骑行里程

    private TextView totalMoneyText; // 总金额

    private TextView inText; //起步价文字

    private TextView inMoneyText; //起步价钱数量

    private TextView outText; //超出计费 文字

    private TextView outMoneyText; //超出计费 钱数

    private TextView punishMoneyText; //罚款金额

    private TextView punishReasonText; //罚款原因

    private TextView noticeText; //提示信息

    private TextView timeOutMoneyText; //超时费数额

    private TextView timeOutText;  //超时费文字

    private ImageView rewardImage; //红包图标

    private ImageView complainImage; //投诉图标

    private ImageView inImage; //提示 起步价小于2元

    private LinearLayout enoughInLayout; //起步价外层布局

    private LinearLayout enoughOutLayout; //超出计费外层布局

    private LinearLayout timeOutLayout; //超时计费外层布局

    private LinearLayout punishLayout; //罚款外层布局

    private UsingCarDialog dialog;

    /**
     * Starts as the bean from the Intent and is replaced by each trip-detail reply. The complaint
     * screen receives whichever value is current when the icon is tapped.
     */
    private ReturnBicyBean returnBean;

    //red_packet
    private TextView redPacketNumText; //红包金额

    private TextView out24Text; // 过期提示

    private RelativeLayout redPacketOpenLayout; //红包拆开后布局

    private RelativeLayout redPacketLayout; // 红包布局

    /**
     * Blocks repeat red-packet taps while a request is in flight. It is cleared again when the
     * access-key reply has a non-zero return code or when any reply throws while being handled.
     */
    private boolean redPacketRequested = false; // 红包是否已请求？

    /**
     * Uses the no-argument Handler, so replies are handled on the looper of the thread that builds
     * the activity. That is the UI thread, so views can be touched directly here.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String json;
            try {
                // The number in arg1 says which request a reply belongs to. It is the value passed
                // to NetUtils for that request, such as 22 for the red-packet post below.
                switch (msg.arg1) {
                    case 1:
                        json = (String) msg.obj;
                        XEBean bean = JSON.parseObject(json, XEBean.class);
                        // The access key comes back in returnMsg and is needed by whichever
                        // request follows. Any non-zero code ends the chain here and re-enables
                        // the red-packet tap.
                        if (Constant.RETURN_CODE_ZERO.equals(bean.getReturnCode())) {
                            // One access-key reply path serves two purposes. The red-packet click
                            // sets redPacketMode before its key request, and the initial
                            // trip-detail load leaves it false.
                            if (redPacketMode) {
                                RequestParams paysRedPacket = new RequestParams(URLUtils.URL_GET_REDPACKET);
                                Utils.setUrlParams(paysRedPacket, "Accesskey", bean.getReturnMsg(), "SessionKey", Utils.getSessionkeyFromSherf(), "UseGuid", useGuid);
                                NetUtils.postRequest(messageHandler, paysRedPacket, 22);
                            } else {
                                RequestParams params = new RequestParams(URLUtils.URL_XINGCHENGPAY);
                                Utils.LogUtils("send post useGuid " + useGuid);
                                Utils.setUrlParams(params, Constant.XINGCHENG_DETAILS_USEKEY, useGuid, "Accesskey", bean.getReturnMsg());
                                NetUtils.postRequest(messageHandler, params, 27);
                            }


                        } else {
                            redPacketRequested = false;
                        }
                        break;
                    case 27:
                        json = (String) msg.obj;
                        returnBean = JSON.parseObject(json, ReturnBicyBean.class);
                        // Writes the latest bill into a static field on UseCarFragment, so that
                        // screen sees the same data after this activity finishes.
                        UseCarFragment.returnBicyBean = returnBean; // 将付款界面信息赋值给主界面
                        showBill(returnBean);
                        break;
                    case 22:
                        json = (String) msg.obj;
                        GetRedPacketNumBean getRedPacketNumBean = JSON.parseObject(json,GetRedPacketNumBean.class);
                        // On success the packet amount is shown. On any other code the server's
                        // returnMsg is shown as a toast, and redPacketRequested stays set.
                        if (Constant.RETURN_CODE_ZERO.equals(getRedPacketNumBean.getReturnCode())){
                            showRedPacketNum(getRedPacketNumBean.getReturnMonery());
                        }else {
                            Utils.ToastUtils(ChargeActivity.this, getRedPacketNumBean.getReturnMsg());
                        }
                        break;
                }
            } catch (Exception e) {
                // A parse failure or a null bean in any case lands here. The user gets a generic
                // retry toast and can tap the red packet again.
                Utils.LogException(e);
                redPacketRequested = false;
                Utils.ToastUtils(ChargeActivity.this, "加载失败，请重试");
            }
        }
    };
    /**
     * Only ever set to true, by the red-packet click. After a tap, every later access-key reply is
     * routed to the red-packet request.
     */
    private boolean redPacketMode = false;

    /**
     * 显示账单
     *
     * @param returnBean 返回的数据
     */
    private void showBill(ReturnBicyBean returnBean) {
        try {
            boolean flag = (returnBean == null);
            Utils.LogUtils("returnbean == null? " + flag);
            if (returnBean != null) {
                ReturnBicyBean.DataBean data = returnBean.getData();
                if (data != null) {
                    inText.setText(Constant.CHARGE_PAY_QIBUJIA);
                    inMoneyText.setText(Utils.numFormat(returnBean.getData().getDiMoney()));
                    // Each optional fee row (mileage, overtime, penalty) is shown only when its
                    // amount is non-zero. Its label carries the extra km or minutes in brackets.
                    if (returnBean.getData().getMoreMoney() != 0.0) {
                        enoughOutLayout.setVisibility(View.VISIBLE);
                        outText.setText(Constant.CHARGE_PAY_CCJF + Constant.SYMBOOL_BRACKET_LEFT + returnBean.getData().getMoreKM() + "km" + Constant.SYMBOOL_BRACKET_RIGHT);
                        outMoneyText.setText(Utils.numFormat(returnBean.getData().getMoreMoney()));
                    } else {
                        enoughOutLayout.setVisibility(View.GONE);
                    }
                    if (returnBean.getData().getOverMonery() != 0.0) {
                        timeOutLayout.setVisibility(View.VISIBLE);
                        timeOutText.setText(Constant.CHARGE_PAY_CSF + Constant.SYMBOOL_BRACKET_LEFT + returnBean.getData().getOverMinute() + "min" + Constant.SYMBOOL_BRACKET_RIGHT);
                        timeOutMoneyText.setText(Utils.numFormat(returnBean.getData().getOverMonery()));
                    } else {
                        timeOutLayout.setVisibility(View.GONE);
                    }
                    totalMoneyText.setText(Utils.numFormat(returnBean.getData().getTotalMoney()));
                    if (returnBean.getData().getPunishMoney() != 0.0) {
                        punishLayout.setVisibility(View.VISIBLE);
                        // Unlike the other amounts, the penalty is shown with plain string
                        // concatenation rather than Utils.numFormat.
                        punishMoneyText.setText("" + returnBean.getData().getPunishMoney());
                        punishReasonText.setText(Constant.SYMBOOL_BRACKET_LEFT + returnBean.getData().getPunishTypeMessage() + Constant.SYMBOOL_BRACKET_RIGHT);
                    } else {
                        punishLayout.setVisibility(View.GONE);
                    }

                    //设置红包是否显示
                    if (returnBean.getData().getIsHaveRegBag() == 1) {
                        redPacketLayout.setVisibility(View.VISIBLE);
                    }

                    // When the prompt type is 1 but the message is empty, noticeText keeps its
                    // previous visibility and text.
                    if (returnBean.getData().getPromptType() == 1) {
                        if (!Utils.isStringNull(returnBean.getData().getPromptMessage())) {
                            noticeText.setVisibility(View.VISIBLE);
                            noticeText.setText(returnBean.getData().getPromptMessage());
                        }
                    } else {
                        noticeText.setVisibility(View.INVISIBLE);
                    }
                    int useDuration = returnBean.getData().getUsedDuration();
                    rideTimeText.setText("" + useDuration);
                    billNoText.setText(data.getOrderNo());
                    // Whole distances are shown without decimals. For example, 3.0 casts to 3 and
                    // the two compare equal, so "3" is shown; 3.5 casts to 3 and they differ, so
                    // "3.5" is shown.
                    double useKM = returnBean.getData().getUseKM();
                    int useKMI = (int) useKM;
                    if (useKM == useKMI) {
                        rideKmText.setText("" + useKMI);
                    } else {
                        rideKmText.setText("" + useKM);
                    }
                }
            }
        } catch (Exception e) {
            Utils.LogException(e);
        }
    }

    /**
     * Swaps the closed packet for the opened one. The claim icon and the 24-hour expiry text are
     * hidden, and the layout holding the amount is revealed.
     */
    private void showRedPacketNum(String monery){
        redPacketNumText.setText(monery);

        if (rewardImage.getVisibility() == View.VISIBLE)
            rewardImage.setVisibility(View.GONE);
        if (out24Text.getVisibility() == View.VISIBLE)
            out24Text.setVisibility(View.GONE);
        if (redPacketOpenLayout.getVisibility() == View.GONE)
            redPacketOpenLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 主要是 两个标题如何设置
     *
     * @param center 中间标题
     * @param right  右侧标题
     */
    private void setTitleBar(String center, String right) {
        // Binds the shared two-title bar. The back area finishes this screen, and the right-hand
        // title opens the pricing rules screen.
        TextView titleText = (TextView) findViewById(R.id.tv_titlebar_two_title);
        TextView rightText = (TextView) findViewById(R.id.tv_titlebar_two_right);
        ImageView backImage = (ImageView) findViewById(R.id.img_titlebar_two_back);
        FrameLayout backLayout = (FrameLayout) findViewById(R.id.fl_titlebar_two);
        titleText.setText(center);
        rightText.setText(right);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //右侧是 计费规则
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChargeActivity.this, ActivityPriceRule.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Each lookup must match a view id in activity_charge. A wrong cast throws and is caught here,
     * which leaves the remaining fields null for later calls.
     */
    private void initViews() {
        try {
            chargeLayout = (RelativeLayout) findViewById(R.id.rl_charge);
            rideTimeText = (TextView) findViewById(R.id.tv_charge_ride_time);
            billNoText = (TextView) findViewById(R.id.tv_charge_bill_no);
            rideKmText = (TextView) findViewById(R.id.tv_charge_ride_lc);
            totalMoneyText = (TextView) findViewById(R.id.tv_charge_total2);
            inText = (TextView) findViewById(R.id.tv_charge_in);
            inMoneyText = (TextView) findViewById(R.id.tv_charge_num_in);
            outText = (TextView) findViewById(R.id.tv_charge_out);
            outMoneyText = (TextView) findViewById(R.id.tv_charge_num_out);
            punishMoneyText = (TextView) findViewById(R.id.tv_charge_punish);
            punishReasonText = (TextView) findViewById(R.id.tv_punish_reason);
            noticeText = (TextView) findViewById(R.id.tv_charge_notice);
            timeOutMoneyText = (TextView) findViewById(R.id.tv_charge_time_out_num);
            timeOutText = (TextView) findViewById(R.id.tv_charge_time_out);
            rewardImage = (ImageView) findViewById(R.id.img_charge_reward);
            complainImage = (ImageView) findViewById(R.id.img_charge_complain);
            inImage = (ImageView) findViewById(R.id.img_charge_in);
            enoughInLayout = (LinearLayout) findViewById(R.id.ll_charge_enough_in);
            enoughOutLayout = (LinearLayout) findViewById(R.id.ll_charge_enough_out);
            timeOutLayout = (LinearLayout) findViewById(R.id.ll_charge_time_out);
            punishLayout = (LinearLayout) findViewById(R.id.ll_charge_enough_punish);
            redPacketLayout = (RelativeLayout)findViewById(R.id.rl_charge_red_packet);
            redPacketOpenLayout = (RelativeLayout) findViewById(R.id.rl_rp_open);
            redPacketNumText = (TextView) findViewById(R.id.tv_open_red_packet_num);
            out24Text = (TextView)findViewById(R.id.tv_24_out);
        } catch (Exception e) {
            Utils.LogUtils("initViews " + e.toString());
            Utils.LogException(e);
        }

    }

    /**
     * Must run after initViews, because it attaches listeners to the views found there. The four
     * detail views use this activity's onClick, and the two icons get their own listeners.
     */
    private void initData() {
        try {
            enoughInLayout.setOnClickListener(this);
            enoughOutLayout.setOnClickListener(this);
            timeOutLayout.setOnClickListener(this);
            noticeText.setOnClickListener(this);
            //点击领取红包图标
            rewardImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击一次就发请求 不在理会之后的点击
                    if (!redPacketRequested) {
                        redPacketMode = true;
                        // This is an access-key request, not the red-packet request itself. The
                        // handler's case 1 sees redPacketMode and then posts the red-packet call
                        // tagged 22.
                        NetUtils.postX8(messageHandler, Constant.ACCESSKEY_GETREDPACKET_BATTERYCAR, 1, 27);
                        redPacketRequested = true;
                    }
                }
            });
            //点击投诉图标
            complainImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ChargeActivity.this, ActivityComplaint.class);
                    intent.putExtra(Constant.INTENT_RETURN_BICY_BEAN, returnBean);
                    startActivity(intent);
                }
            });
            Intent intent = getIntent();
            returnBean = (ReturnBicyBean) intent.getSerializableExtra(Constant.INTENT_KEY_CHARGE);
            intent.getStringExtra(Constant.INTENT_KEY_CHARGE_ISPAIED);
            // The ride id can sit under either data or obj in the bean. data is checked first, so
            // obj is used only when data is null.
            if (returnBean != null) {
                if (returnBean.getData() != null) {
                    useGuid = returnBean.getData().getUseGuid();
                } else if (returnBean.getObj() != null) {
                    useGuid = returnBean.getObj().getUseGuid();
                }
            }
            //先获取accesskey 然后获取行程详情
            NetUtils.postX8(messageHandler, Constant.ACCESSKEY_XINGCHENGDATEIL, 1, 600);

        } catch (Exception e) {
            Utils.LogUtils("initData " + e.toString());
            Utils.LogException(e);
        }
    }


    @Override
    public void onClick(View v) {
        // Opens an explanation popup over chargeLayout for the starting fee, mileage fee or
        // overtime row, or a dialog for the notice text.
        switch (v.getId()) {
            case R.id.ll_charge_enough_in:
                // The starting-fee explanation opens only when inImage is visible. Otherwise the
                // tap is just logged.
                if (inImage.getVisibility() == View.VISIBLE) {
                    ChargePWUtils.getInstance().setPWContent("起步价", Constant.CHARGE_PW_QBF, chargeLayout);
                } else {
                    Utils.LogUtils("起步价小于2元");
                }
                break;
            case R.id.ll_charge_enough_out:
                ChargePWUtils.getInstance().setPWContent("里程费", Constant.CHARGE_PW_LCF, chargeLayout);
                break;
            case R.id.ll_charge_time_out:
                ChargePWUtils.getInstance().setPWContent("超时费", Constant.CHARGE_PW_CSF, chargeLayout);
                break;
            case R.id.tv_charge_notice:
                // The field, not the click-callback parameter, is dismissed in both buttons, so
                // this field must still refer to the dialog being shown.
                dialog = new UsingCarDialog.Builder(ChargeActivity.this)
                        .setTitle(Constant.USING_DL_BTN_I_KNOW)
                        .setContentView1(Constant.CHARGE_ACTIVITY)
                        .setPositiveButton(Constant.CHARGE_ACTIVITY_BTN_CANCLE, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ChargeActivity.this.dialog.dismiss();
                            }
                        }).setNegativeButton(Constant.CHARGE_ACTIVITY_BTN_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ChargeActivity.this.dialog.dismiss();
                        // The problem-report screen receives the user's current latitude and
                        // longitude from Utils.
                        Intent intent = new Intent(ChargeActivity.this, QuestionUpActivity.class);
                        intent.putExtra(Constant.INTENT_FAILRETURN_LAT, Utils.getUserLat());
                        intent.putExtra(Constant.INTENT_FAILRETURN_LON, Utils.getUserLng());
                        startActivity(intent);
                    }
                }).create();
                dialog.show();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        // Registers this screen with the app's ActivityManager. The order below matters: views are
        // bound first, initData then wires them and starts the network chain, and the title bar is
        // set last.
        ActivityManager.getActivityManager().addActivity(this);
        initViews();
        initData();
        setTitleBar(Constant.CHARGE_NOTENOUGH_JFXQ, Constant.CHARGE_RULE);
        // Clears the shared unpaid flag on UseCarFragment as soon as this bill screen opens.
        if (UseCarFragment.isHasNoPaid) {
            UseCarFragment.isHasNoPaid = false;
        }
        Utils.initAfterSetContentView(this);
    }
}
