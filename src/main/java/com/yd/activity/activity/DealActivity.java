/*
 * Shows a withdrawal screen. It takes the rate, balance, estimated cash value and header color
 * from the launching Intent, then asks the server for the payout methods and amounts and fills a
 * list with them. One DealResultPoJo is shared with the list adapter: this class writes only
 * payWay into it, and the withdraw click reads the chosen amount back. That click validates the
 * choice, then does one of three things: shows a tip dialog that can lead to a reward video, opens
 * the Alipay step, or submits the payout. A submit answered with code 115 starts WeChat
 * authorization, and the open id that comes back through openId is uploaded.
 */
package com.yd.activity.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yd.activity.R;
import com.yd.activity.adapter.DrawMoneyAdapter;
import com.yd.activity.wechat.OnWeChatOpenIdListener;
import com.yd.activity.wechat.WeChatManager;
import com.yd.base.base.BaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.base.dialog.TipDialogFragment;
import com.yd.base.helper.HDDataStorage;
import com.yd.base.helper.HDHttpDataStorage;
import com.yd.base.http.HDHttpCallbackBytesListener;
import com.yd.base.http.HDHttpUtils;
import com.yd.base.pojo.HelpPoJo;
import com.yd.base.pojo.deal.DealDrawMoneyInfoPoJo;
import com.yd.base.pojo.deal.DealDrawMoneyPoJo;
import com.yd.base.pojo.deal.DealPoJo;
import com.yd.base.pojo.deal.DealResultPoJo;
import com.yd.base.pojo.deal.DealWayPoJo;
import com.yd.base.pojo.deal.PayResultPoJo;
import com.yd.base.pojo.other.AliPayPoJo;
import com.yd.base.third.HDADManager;
import com.yd.base.util.DensityUtils;
import com.yd.base.util.RecyclerViewDivider;
import com.yd.base.util.log.LogUtil;
import com.yd.base.widget.DrawableLeftCenterButton;
import com.yd.config.exception.YdError;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.List;

import org.json.JSONObject;

public class DealActivity extends BaseCustomMainActivity implements ShowTabBarListener, View.OnClickListener, OnWeChatOpenIdListener {
	private Button drawMoneyButton, moneyHistoryButton;
	private DrawableLeftCenterButton weChatButton, aliPayButton;
	private TextView historyTextView, balanceTextView, moneyTextView;
	/**
	 * Created up front because initRecyclerView hands this same object to the adapter before any
	 * data arrives. The withdraw click later reads drawMoneyId, drawMoney, timeStamp and the
	 * amount info from it.
	 */
	private DealResultPoJo dealResultPoJo = new DealResultPoJo();
	private DrawMoneyAdapter dealAdapter;
	/**
	 * Task kind from the Intent, with default 0. It is sent with the data and submit requests and
	 * passed on to the history and Alipay screens. A non-zero value skips the server check in
	 * requestCheckData.
	 */
	private int taskType;

	@Override
	public int getRootCustomMainLayoutId() {
		return R.layout.hd_activity_deal;
	}

	@Override
	public int getTopBarColor() {
		return R.color.white;
	}

	@Override
	public void initMainData() {
		drawMoneyButton = (Button) findViewById(R.id.draw_money_btn);
		weChatButton = (DrawableLeftCenterButton) findViewById(R.id.we_chat_btn);
		aliPayButton = (DrawableLeftCenterButton) findViewById(R.id.a_li_pay_btn);
		historyTextView = (TextView) findViewById(R.id.history_tv);
		moneyHistoryButton = (Button) findViewById(R.id.money_history_btn);
		moneyHistoryButton.setOnClickListener(this);
		((TextView) findViewById(R.id.dqjb_tv_)).setText("当前" + currency);
		balanceTextView = (TextView) findViewById(R.id.balance_tv);
		moneyTextView = (TextView) findViewById(R.id.money_tv);
		{
			// Integer.parseInt throws NumberFormatException on any text that is not a whole
			// number, so this extra must carry digits only.
			String rate = getIntent().getStringExtra("XiuZ$Ryp4e.4");
			if (!TextUtils.isEmpty(rate)) {
				HDDataStorage.getInstance().putRate(Integer.parseInt(rate));
			}
		}
		{
			// The balance text is shown exactly as given and also stored as an int. onResume later
			// rewrites this view from the stored value.
			String balance = getIntent().getStringExtra("EhCp[ja]cCF78t");
			if (!TextUtils.isEmpty(balance)) {
				balanceTextView.setText(balance);
				HDDataStorage.getInstance().putBalance(Integer.parseInt(balance));
			}
		}
		{
			// The estimated cash value is wrapped in the approximate-yuan text. The same extra is
			// read again on the withdraw click to check the chosen amount.
			String money = "约" + getIntent().getStringExtra("ARRmK6%B^Ae4Ho") + "元";
			moneyTextView.setText(money);
		}
		{
			// -1 means that no color was given. Opaque white is 0xFFFFFFFF, which is also -1 as an
			// int, so it cannot be applied through this extra.
			int color = getIntent().getIntExtra(">oX4gYLosV,3", -1);
			if (color != -1) {
				findViewById(R.id.color_rl).setBackgroundColor(color);
				findViewById(R.id.color_fl).setBackgroundColor(color);
			}
		}
		// Names the money text for shared-element transitions, which pair views by this name.
		ViewCompat.setTransitionName(moneyTextView, "NcbB7L7*EMG;Xh");

		// Withdraw stays disabled until loadDrawMoneyData has the amounts. WeChat also starts
		// disabled, and only switchPayWay(2) enables it again.
		drawMoneyButton.setEnabled(false);
		weChatButton.setEnabled(false);
		drawMoneyButton.setOnClickListener(this);
		weChatButton.setOnClickListener(this);
		aliPayButton.setOnClickListener(this);

		initRecyclerView();
		// Read before requestDrawMoney, which sends it with the request.
		taskType = getIntent().getIntExtra("u3QY$4LLf$qH", 0);
		requestDrawMoney();
	}

	@Override
	public void setTopBarViewContent(LinearLayout leftLinLay, LinearLayout centerLinLay, LinearLayout rightLinLay) {
		BaseTopBarView.backImageView(this, leftLinLay).setImageResource(R.drawable.yd_base_back_selector1);
		BaseTopBarView.contentTextView(this, "我要提现", centerLinLay).setTextColor(getResources().getColor(R.color.black));
	}

	private void initRecyclerView() {
		dealAdapter = new DrawMoneyAdapter();
		dealAdapter.setDealResultData(dealResultPoJo);
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.draw_money_rv);
		// The list's own vertical scrolling is turned off.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		recyclerView.setLayoutManager(linearLayoutManager);
		RecyclerViewDivider recyclerViewDivider = new RecyclerViewDivider(this, 1, 30, Color.parseColor("#f2f2f2"));
		recyclerView.addItemDecoration(recyclerViewDivider);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(dealAdapter);
	}

	@Override
	public void onBackPressed() {
		// Result code 217 with an empty Intent goes back to the caller. Because the call goes
		// through onBackPressed, this also happens when the server rejects the data request and
		// when a type 1 tip is confirmed.
		setResult(217, new Intent());
		super.onBackPressed();
	}

	/**
	 * http请求提现数据
	 */
	private void requestDrawMoney() {
		HDHttpDataStorage.getInstance().requestDrawMoney(taskType, new HDHttpDataStorage.OnHttpDataListener<DealPoJo>() {
			@Override
			public void error(Exception e) {
				// On a network error the message is only logged, and the withdraw button stays
				// disabled.
				LogUtil.printE(e.getMessage());
			}

			@Override
			public void resort(DealPoJo dealPoJo) {
				// Any reply code other than 200 closes the screen instead of loading.
				if (dealPoJo.code != 200) {
					onBackPressed();
					return;
				}
				loadDrawMoneyData(dealPoJo);
			}
		});
	}

	/**
	 * 加载提现数据
	 */
	private void loadDrawMoneyData(DealPoJo dealPoJo) {
		List<DealWayPoJo> dealWayPoJos = dealPoJo.dealWayPoJos;
		// Method id 1 is WeChat and id 2 is Alipay. Each method the server lists gets its margins
		// cleared and is made visible. When exactly one method is offered, it is selected at once
		// so the user does not have to pick.
		for (DealWayPoJo dealWayPoJo : dealWayPoJos) {
			final int id = dealWayPoJo.id;
			String iconUrl = dealWayPoJo.icon;
			if (id == 1) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) weChatButton.getLayoutParams();
				params.setMargins(0, 0, 0, 0);
				weChatButton.setLayoutParams(params);
				weChatButton.setVisibility(View.VISIBLE);
			}
			if (id == 2) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) aliPayButton.getLayoutParams();
				params.setMargins(0, 0, 0, 0);
				aliPayButton.setLayoutParams(params);
				aliPayButton.setVisibility(View.VISIBLE);
			}
			if (dealWayPoJos.size() == 1) {
				switchPayWay(id);
			}
		}
		List<DealDrawMoneyPoJo> drawMoneys = dealPoJo.drawMoneys;
		String rule = dealPoJo.rule;

		// The adapter gets the amount list first, and only then is withdraw enabled. The server's
		// rule text replaces the history label only when it is non-empty.
		dealAdapter.setData(drawMoneys);
		dealAdapter.notifyDataSetChanged();

		drawMoneyButton.setEnabled(true);
		if (!TextUtils.isEmpty(rule)) {
			historyTextView.setText(rule);
		}
		// Registers for WeChat open id results once data has loaded. The open id is needed when a
		// submit returns code 115.
		WeChatManager.getInstance().setOnWeChatOpenIdListener(this);
	}

	/**
	 * 加载第三方提现图标
	 */
	private void loadOtherSDKIcon(final int id, final String iconUrl) {
		if (TextUtils.isEmpty(iconUrl)) {
			return;
		}
		// Downloads the icon and sets it as the left drawable of the WeChat button (id 1) or the
		// Alipay button (id 2). An empty URL or a failed download leaves the button as it was.
		HDHttpUtils.getInstance().doGet(iconUrl, new HDHttpCallbackBytesListener() {
			@Override
			public void onSuccess(byte[] bytes) {
				WeakReference<InputStream> weakReference = new WeakReference<>(new ByteArrayInputStream(bytes));
				if (weakReference.get() == null) {
					return;
				}
				WeakReference<Drawable> drawableWeakReference = new WeakReference<Drawable>(new BitmapDrawable(weakReference.get()));
				if (drawableWeakReference.get() == null) {
					return;
				}
				// Bounds must be set because setCompoundDrawables draws with the drawable's own
				// bounds. Here that is a 20dp square.
				drawableWeakReference.get().setBounds(0, 0, DensityUtils.dip2px(20.0F), DensityUtils.dip2px(20.0F));
				if (id == 1) {
					weChatButton.setCompoundDrawables(drawableWeakReference.get(), null, null, null);
				} else if (id == 2) {
					aliPayButton.setCompoundDrawables(drawableWeakReference.get(), null, null, null);
				}
			}

			@Override
			public void onError(Exception e) {

			}
		});
	}

	private void switchPayWay(int payId) {
		// Stores the chosen method in the shared result and disables that method's button, so the
		// disabled button marks the selection. Ids other than 1 and 2 change nothing.
		if (payId == 1) {
			dealResultPoJo.payWay = 1;
			weChatButton.setEnabled(false);
			aliPayButton.setEnabled(true);
		} else if (payId == 2) {
			dealResultPoJo.payWay = 2;
			weChatButton.setEnabled(true);
			aliPayButton.setEnabled(false);
		}
	}

	/**
	 * 提交支付
	 */
	private void requestSubmitPay(final int payId, String drawMoneyId, AliPayPoJo aliPayPoJo, long timeStamp) {
		// Progress shows until the server answers. Code 200 opens DrawPlanDealActivity and closes
		// this screen. Code 115 asks for WeChat authorization, and its open id comes back through
		// openId. Any other code only hides the progress.
		showProgressBar(true);
		HDHttpDataStorage httpDataStorage = new HDHttpDataStorage();
		httpDataStorage.requestSubmitPay(taskType, payId, null, drawMoneyId, aliPayPoJo, timeStamp, new HDHttpDataStorage.OnHttpDataListener<PayResultPoJo>() {
			@Override
			public void error(Exception e) {
				hideProgressBar();
				Toast.makeText(DealActivity.this, "提交失败, 请检查网络后重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void resort(PayResultPoJo payResultPoJo) {
				hideProgressBar();
				int code = payResultPoJo.code;
				if (code == 200) {
					WeakReference<Context> weakReference = new WeakReference<Context>(DealActivity.this);
					Intent dealIntent = new Intent(weakReference.get(), DrawPlanDealActivity.class);
					startActivity(dealIntent);
					finish();
				} else if (code == 115) {
					WeChatManager.getInstance().sendWeChatAuth();
				}
			}
		});
	}

	/**
	 * 点击变更效果
	 */
	@Override
	public void onClick(View v) {
		WeakReference<Context> contextWeakReference = new WeakReference<>(v.getContext());
		// The checks run in this order: amount info must exist, a method must be chosen (payWay 0
		// means none), an amount id must be set, and the cash value from the Intent must be
		// present. Each failure shows a toast and ends the click.
		if (v == drawMoneyButton) {
			// 提现
			int payId = dealResultPoJo.payWay;
			final String drawMoneyId = dealResultPoJo.drawMoneyId;
			String drawMoney = dealResultPoJo.drawMoney;
			long timeStamp = dealResultPoJo.timeStamp;
			final DealDrawMoneyInfoPoJo dealDrawMoneyInfoPoJo = dealResultPoJo.dealDrawMoneyInfoPoJo;
			if (dealDrawMoneyInfoPoJo == null) {
				Toast.makeText(contextWeakReference.get(), "请选择金额", Toast.LENGTH_SHORT).show();
				return;
			}
			final boolean isAgreement = dealDrawMoneyInfoPoJo.isAgreement;
			final String rule = dealDrawMoneyInfoPoJo.rule;
			if (payId == 0) {
				Toast.makeText(contextWeakReference.get(), "请选择提现方式", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(drawMoneyId)) {
				Toast.makeText(contextWeakReference.get(), "请选择金额", Toast.LENGTH_SHORT).show();
				return;
			}
			// 金额
			String moneyNum = getIntent().getStringExtra("ARRmK6%B^Ae4Ho");
			if (TextUtils.isEmpty(moneyNum)) {
				Toast.makeText(contextWeakReference.get(), "请重试", Toast.LENGTH_SHORT).show();
				return;
			}
			// BigDecimal throws NumberFormatException on text that is not a number, and the two
			// values are compared as floats. For example, a value of 0.8 against an amount of 1
			// gives 0.8 < 1, so the shortage toast shows.
			BigDecimal money = new BigDecimal(moneyNum);
			BigDecimal drawMoneyDecimal = new BigDecimal(drawMoney);

			if (money.floatValue() < drawMoneyDecimal.floatValue()) {
				String text = "当前可兑换金额不足 " + drawMoney + " 元, 请重新选择";
				Toast.makeText(contextWeakReference.get(), text, Toast.LENGTH_SHORT).show();
				return;
			}
			// Without agreement, a tip dialog shows the amount's rule and the click ends here. On
			// confirm, type 2 starts a reward video, type 1 leaves the screen, and any other type
			// only closes the dialog.
			if (!isAgreement) {
				final TipDialogFragment tipDialogFragment = new TipDialogFragment();
				Bundle bundle = new Bundle();
				HelpPoJo helpPoJo = new HelpPoJo();
				helpPoJo.title = "提示";
				helpPoJo.desc = rule;
				helpPoJo.button = dealDrawMoneyInfoPoJo.type == 2 ? "继续" : "我知道了";
				bundle.putSerializable("xzDJ82iMCrP&]H", helpPoJo);
				tipDialogFragment.showDialog(((FragmentActivity) new WeakReference<>(mActivity).get()).getSupportFragmentManager(), bundle);
				tipDialogFragment.setOnSubmitClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						tipDialogFragment.dismiss();
						int type = dealDrawMoneyInfoPoJo.type;
						if (type == 2) {
							// 观看视频
							requestVideo(dealResultPoJo.dealDrawMoneyInfoPoJo);
						} else if (type == 1) {
							onBackPressed();
						}
					}
				});
				return;
			}
			// Alipay (2) goes through requestCheckData first. Any other method submits directly,
			// with no Alipay data.
			if (payId == 2) {
				requestCheckData(drawMoneyId);
			} else {
				requestSubmitPay(payId, drawMoneyId, null, timeStamp);
			}
		} else if (v == weChatButton) {
			switchPayWay(1);
		} else if (v == aliPayButton) {
			switchPayWay(2);
		} else if (v == moneyHistoryButton) {
			Intent intent = new Intent(contextWeakReference.get(), DealHistoryActivity.class);
			// Passes taskType on so the history lists the same task kind.
			intent.putExtra("u3QY$4LLf$qH", taskType);
			startActivity(intent);
		}
	}

	/**
	 * 验证
	 */
	private void requestCheckData(final String drawMoneyId) {
		// 免验证
		if (taskType != 0) {
			// A non-zero taskType skips the server check: it goes straight to the Alipay screen
			// with the shared result and closes this one.
			Intent intent = new Intent(mActivity, AliPayDealActivity.class);
			intent.putExtra("PQdP4n3VWK?@Ys", dealResultPoJo);
			intent.putExtra("u3QY$4LLf$qH", taskType);
			startActivity(intent);
			finish();
			return;
		}
		// Progress is hidden on every outcome. A JSON code of 200 moves on as above, any other
		// code toasts the server's msg, and a reply that cannot be parsed changes nothing else.
		showProgressBar(true);
		HDHttpDataStorage httpDataStorage = new HDHttpDataStorage();
		httpDataStorage.requestCheckData(drawMoneyId, new HDHttpDataStorage.OnHttpDataListener<String>() {
			@Override
			public void error(Exception e) {
				hideProgressBar();
			}

			@Override
			public void resort(String s) {
				try {
					hideProgressBar();
					JSONObject jsonObject = new JSONObject(s);
					int code = jsonObject.optInt("code");
					String msg = jsonObject.optString("msg");
					if (code == 200) {
						Intent intent = new Intent(mActivity, AliPayDealActivity.class);
						intent.putExtra("PQdP4n3VWK?@Ys", dealResultPoJo);
						intent.putExtra("u3QY$4LLf$qH", taskType);
						startActivity(intent);
						finish();
					} else {
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception ignored) {
				}

			}
		});
	}

	@Override
	public void openId(String openId) {
		// Called through WeChatManager, where loadDrawMoneyData registered this screen, once
		// authorization yields an open id.
		requestUploadOpenId(openId);
	}

	/**
	 * 提交openid
	 */
	private void requestUploadOpenId(String openId) {
		// On code 200 DrawPlanDealActivity is opened, but unlike requestSubmitPay this screen
		// stays open. Progress is hidden on every reply and on error.
		showProgressBar(true);
		HDHttpDataStorage httpDataStorage = new HDHttpDataStorage();
		httpDataStorage.requestUploadOpenId(openId, new HDHttpDataStorage.OnHttpDataListener<PayResultPoJo>() {

			@Override
			public void error(Exception e) {
				hideProgressBar();
			}

			@Override
			public void resort(PayResultPoJo payResultPoJo) {
				if (payResultPoJo.code == 200) {
					WeakReference<Context> weakReference = new WeakReference<Context>(DealActivity.this);
					Intent dealIntent = new Intent(weakReference.get(), DrawPlanDealActivity.class);
					startActivity(dealIntent);
				}
				hideProgressBar();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both labels are refreshed from HDDataStorage each time the screen resumes. The balance
		// is the stored int converted to text.
		String balance = "" + HDDataStorage.getInstance().getBalance();
		String moneyNum = "约" + HDDataStorage.getInstance().getMoney() + "元";
		balanceTextView.setText(balance);
		moneyTextView.setText(moneyNum);
	}

	/**
	 * 观看激励视频
	 */
	private void requestVideo(final DealDrawMoneyInfoPoJo dealDrawMoneyInfoPoJo) {
		// Without amount info or ad data, nothing happens.
		if (dealDrawMoneyInfoPoJo == null || dealDrawMoneyInfoPoJo.adPoJo == null) {
			return;
		}
		showProgressBar(true);
		// The video is shown once it is prepared, and the progress is hidden then. A reward sets
		// isAgreement on the amount info, and closing the ad clicks withdraw again. That second
		// click passes the agreement check only if the reward came. A failed load only hides the
		// progress.
		getAdManager().setOnVideoListener(new HDADManager.OnVideoListener() {
			@Override
			public void onVideoReward() {
				dealDrawMoneyInfoPoJo.isAgreement = true;
			}

			@Override
			public void onVideoPrepared() {
				getAdManager().showVideo();
				hideProgressBar();
			}

			@Override
			public void onAdClose() {
				drawMoneyButton.performClick();
			}

			@Override
			public void onAdFailed(YdError error) {
				hideProgressBar();
			}
		});
		getAdManager().requestVideo(this, dealDrawMoneyInfoPoJo.adPoJo.videoMedia);
	}

	@Override
	public ShowTabBarListener getShowTabBarListener() {
		return this;
	}
}
