/*
 * Collects a refund account for returning a deposit and posts it to the server. A spinner chooses
 * Alipay or WeChat and switches which input block is visible, while text watchers copy the trimmed
 * field text into account and accountName as the user types. The submit button goes through a
 * no-double-click listener, which validates both values and shows a confirmation dialog; only that
 * dialog's submit button calls submitReturnPledge, and a successful reply sets result code 1 and
 * finishes the page. The activity also registers with WxAuthManager for its lifetime: a successful
 * WeChat authorization uploads the returned code, and a successful upload leads into the same
 * submitReturnPledge call.
 */
package com.zenrilix.yw.minihorsetravelapp.function.pledge_return;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.base.BaseActivity;
import com.zenrilix.yw.minihorsetravelapp.bean.BaseBean;
import com.zenrilix.yw.minihorsetravelapp.bean.UploadWXOpenIdBean;
import com.zenrilix.yw.minihorsetravelapp.dialog.UsingCarDialog;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NoDoubleClickListener;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import app.network.ApiClient;
import app.wechat.WxAuthManager;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import rx.Observer;

/**
 * 描述：退回押金页面
 */
@ContentView(R.layout.activity_return_pledge)
public class ReturnPledgeActivity extends BaseActivity implements WxAuthManager.WxAuthCallback {
	/**
	 * These two values are sent to the server as TransferTypeCode, and accountType always holds
	 * one of them.
	 */
	private final String ACCOUNTTYPE_ALI = "Alipay"; // 支付宝账户类型参数
	private final String ACCOUNTTYPE_WX = "Wxpay"; // 微信账户类型参数

	/**
	 * Position 0 selects Alipay and any other position selects WeChat.
	 */
	@ViewInject(R.id.spinner_account_type)
	private Spinner spinner_account_type;
	/** 支付宝界面 */
	@ViewInject(R.id.ll_pledge_return_account)
	private LinearLayout ll_pledge_return_account;
	/**
	 * Its watcher writes the trimmed text into account even while this block is hidden.
	 */
	@ViewInject(R.id.et_return_pledge_account)
	private EditText et_return_pledge_account;
	@ViewInject(R.id.et_return_pledge_account_name)
	private EditText et_return_pledge_account_name;
	/** 微信界面 */
	@ViewInject(R.id.ll_pledge_return_bill_no)
	private LinearLayout ll_pledge_return_bill_no;
	/**
	 * Its watcher also writes into account, the same field the Alipay input uses.
	 */
	@ViewInject(R.id.et_return_pledge_bill_no)
	private EditText et_return_pledge_bill_no;

	@ViewInject(R.id.btn_return_pledge_submit)
	private Button btn_return_pledge_submit;
	/** 第一个notice在从服务费账单跳转过来时隐藏，其他来源时显示 */
	@ViewInject(R.id.tv_return_money_notice_one)
	private TextView tv_return_money_notice_one;
	/** 第二个notice显示文本会因为跳转来源不同而不同，
	 * 从服务费账单界面过来时显示传入的账单内容*/
	@ViewInject(R.id.tv_return_money_notice_two)
	private TextView tv_return_money_notice_two;
	/**
	 * initView colours characters 4 to 10 of this text red, so the text must be at least 11
	 * characters long.
	 */
	@ViewInject(R.id.tv_return_money_notice_three)
	private TextView tv_return_money_notice_three;

	/** 账户类型 */
	private String accountType = ACCOUNTTYPE_ALI; // 默认支付宝账户

	/**
	 * Read from the account type string array at the selected spinner position and used only in
	 * the confirmation text.
	 */
	private String accountTypeName; // 用于显示账户名

	/** 账户 */
	private String account;
	/** 账户名字 */
	private String accountName;

	/** 退回押金成功后的返回码 */
	private final int RETURN_MONEY_RESULT_CODE = 1;

	/**
	 * Created on the first submit and reused for every later submit.
	 */
	private Observer<String> returnPledgeOB; // 退回押金订阅器
	/**
	 * The dialog's button callbacks dismiss through this field, so it is assigned before the
	 * dialog is shown.
	 */
	private UsingCarDialog returnPledgeDialog; // 检测信息弹出dialog
	// 1）退押金notice信息
	private String dialogNotice;
	// 2）从服务费账单跳转过来时传入的押金账单信息
	private String serviceBillNotice = null;

	/**
	 * Injection must run before initView, because initView uses the injected views; registering
	 * lets wxAuthenResult receive the authorization result.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this); // 注入view和事件

		// 获取微信操作类实例并注册
		WxAuthManager.getInstance().register(this);

		// 初始化界面
		initView();
	}

	/**
	 * Unregisters to pair with the register call in onCreate.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// 获取微信操作类实例并注销
		WxAuthManager.getInstance().unregister(this);
	}

	/**
	 * 增加精确点击事件，防止过快重复点击触发两次点击事件
	 */
	public NoDoubleClickListener noDoubleListner = new NoDoubleClickListener(){
		@Override
		public void onNoDoubleClick(View v) {
			// Only the submit button is handled here.
			switch (v.getId()){
				case R.id.btn_return_pledge_submit:
					// 检测账户信息
					if(checkAccountMsg()){
						// In both cases the text shows the same account value, labelled as the
						// refund account for Alipay and as the order number for WeChat.
						if(ACCOUNTTYPE_ALI.equals(accountType))
						dialogNotice = "账户类型: "+accountTypeName+"\n退款账户: "+account+"\n账户姓名: "+accountName+
								"\n请核对信息是否正确";
						else
							dialogNotice = "账户类型: "+accountTypeName+"\n订单编号: "+account+"\n账户姓名: "+accountName+
									"\n请核对信息是否正确";
						UsingCarDialog.Builder builder = new UsingCarDialog.Builder(ReturnPledgeActivity.this);
						// The positive button only closes the dialog; the negative button is the
						// one that submits and then closes it.
						returnPledgeDialog = builder.setTitle("提示")
								.setContentView1(dialogNotice)
								.setPositiveButton("返回修改", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// 关闭对话框，返回修改
										returnPledgeDialog.dismiss();
									}
								})
								.setNegativeButton("提交", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// 提交账户信息
										submitReturnPledge();
										returnPledgeDialog.dismiss();
									}
								}).create();
						returnPledgeDialog.show();
					}
					break;
			}
		}
	};

	/**
	 * 退回押金——检测其账户信息是否已填写
	 */
	private boolean checkAccountMsg() {
		// Checks account first, so if both values are empty only the bill-number toast appears,
		// and this toast is used for both account types.
		if (Utils.isStringNull(account)) {
			Utils.ToastUtils(Constant.NOTICE_PLEASE_INPUT_BILL_NO);
			return false;
		}
		if (Utils.isStringNull(accountName)) {
			Utils.ToastUtils(Constant.NOTICE_PLEASE_INPUT_ACCOUNT_NAME);
			return false;
		}

		return true;
	}

	/**
	 * 处理提交退回押金的返回结果
	 */
	private void doReturnPledgeResult(String result) {
		Utils.hideProgressDialog();
		// A return code equal to RETURN_CODE_ZERO means success; any other code shows the server
		// message and keeps the page open.
		BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
		if (Constant.RETURN_CODE_ZERO.equals(baseBean.getReturnCode())) {
			Utils.ToastUtils(baseBean.getReturnMsg());
			// 设置返回码并关闭此界面
			setResult(RETURN_MONEY_RESULT_CODE);
			finish();
		} else {
			// 执行失败
			Utils.ToastUtils(baseBean.getReturnMsg());
		}
	}

	private void initView() {
		// 初始化标题
		Utils.initTitleBarOne(this, Constant.TITLE_RETURN_PLEDGE);

		// 监听微信订单编号输入框
		et_return_pledge_bill_no.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Trimming keeps leading and trailing spaces out of the value that is sent.
				account = s.toString().trim();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// 监听支付宝账号输入框
		et_return_pledge_account.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Shares account with the WeChat bill number field, so account holds the trimmed
				// text of whichever field was edited last or is shown for the selected type.
				account = s.toString().trim();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// 监听账户名输入框
		et_return_pledge_account_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				accountName = s.toString().trim();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// 监听账户类型选择
		spinner_account_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Shows the Alipay block and hides the WeChat block, or the other way round.
				if (position == 0) {
					accountType = ACCOUNTTYPE_ALI;
					ll_pledge_return_account.setVisibility(View.VISIBLE);
					ll_pledge_return_bill_no.setVisibility(View.GONE);
				} else {
					accountType = ACCOUNTTYPE_WX;
					ll_pledge_return_account.setVisibility(View.GONE);
					ll_pledge_return_bill_no.setVisibility(View.VISIBLE);
				}
				// 账户名称后续用于检测信息的显示
				accountTypeName = getResources().getStringArray(R.array.return_pledge_account_types)[position];
				// Re-reads the field that is now visible, so account follows the chosen type. For
				// example, if the user types in the Alipay field and then switches to WeChat,
				// account becomes the bill-number field's text.
				account = (position == 0 ? et_return_pledge_account : et_return_pledge_bill_no).getText().toString().trim();
				Utils.LogUtils("点击 position："+position+" -> "+getResources()
						.getStringArray(R.array.return_pledge_account_types)[position]+
				" -> "+accountType);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// 提交按钮
		btn_return_pledge_submit.setOnClickListener(noDoubleListner);

		// 将第三个notice文本的部分内容标为红色
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
		SpannableString sp3 = new SpannableString(tv_return_money_notice_three.getText());
		// The span end index is exclusive, so characters 4 to 10 become red.
		sp3.setSpan(foregroundColorSpan, 4, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_return_money_notice_three.setText(sp3);

		// 获取serviceBillNotice判断服务费账单来源
		try {
			// A non-empty extra means the page was opened from the service bill screen.
			serviceBillNotice = getIntent().getStringExtra(Constant.WALLET_SERVICE_BILL_NOTICE);
			// 服务费账单点击‘退回押金’跳转过来时
			if(!Utils.isStringNull(serviceBillNotice)) {
				tv_return_money_notice_two.setText(serviceBillNotice);
				// INVISIBLE rather than GONE keeps the space the notice takes up in the layout.
				tv_return_money_notice_one.setVisibility(View.INVISIBLE);
			} else { // 其他来源跳转过来时
				tv_return_money_notice_one.setVisibility(View.VISIBLE);

				// 配置带颜色的SpannableString
				SpannableString sp2 = new SpannableString(tv_return_money_notice_two.getText());
				// Colours characters 22 to 25; if the text is shorter than 26 characters, setSpan
				// throws and the catch below leaves the notice uncoloured.
				sp2.setSpan(foregroundColorSpan, 22, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_return_money_notice_two.setText(sp2);
			}
		}catch (Exception e){
		}
	}

	/**
	 * 提交退回押金信息
	 */
	private void submitReturnPledge() {
		// The observer is built only once and then reused for later submits.
		if (returnPledgeOB == null) {
			returnPledgeOB = new Observer<String>() {
				@Override
				public void onCompleted() {

				}

				@Override
				public void onError(Throwable e) {

				}

				@Override
				public void onNext(String s) {
					doReturnPledgeResult(s);
				}
			};
		}
		// The values are passed as name/value pairs taken from the current account, accountName
		// and accountType.
		ApiClient.getInstance().postJsonRequest(URLUtils.URL_RETURN_BALANCE, returnPledgeOB,
				"TransferAccount", account, "TransferAccountName",
				accountName, "TransferTypeCode", accountType);
		// The progress dialog is shown after the request starts and is hidden in
		// doReturnPledgeResult.
		Utils.showProgressDialog(this, Constant.PROGRESSDIALOG_SUBMITING);
	}

    /*********************提交微信OpenId获取退款账户id部分******************************/
    /**
     * 显示上传OpenId返回结果
     * @param obj
     */
	public void showUploadWXOpenIdResult(Object obj) {
		// The cast relies on uploadWXOpenId having been called with UploadWXOpenIdBean.class.
		UploadWXOpenIdBean bean = (UploadWXOpenIdBean) obj;
		// On success the deposit request is sent with the account fields as they are at that
		// moment.
		if(Constant.RETURN_CODE_ZERO.equals(bean.getReturnCode())){ // 成功，提交退款账户信息
			submitReturnPledge();
		} else { // 隐藏进度条，提示失败
			Utils.hideProgressDialog();
			Utils.ToastUtils("微信退款Id上传失败");
		}
	}

	/**
	 * 上传微信OpenId
	 * @param requestUrl 地址
	 * @param cls 类类型
	 * @param params 参数表，提供成对出现
	 */
	public void uploadWXOpenId(String requestUrl, final Class<?> cls, String... params) {
		// A new observer is created on every call, unlike returnPledgeOB, which is reused.
		Observer<String> jsonCallback = new Observer<String>() {

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				Utils.netError();
				Utils.ToastUtils("微信退款Id上传失败");
			}

			@Override
			public void onNext(String result) {
				// Parses the reply into whatever class the caller passed in.
				Object obj = com.alibaba.fastjson.JSON.parseObject(result, cls);
				showUploadWXOpenIdResult(obj);
			}
		};
		ApiClient.getInstance().postJsonRequest(requestUrl, jsonCallback, params);
	}

	@Override
	public void wxAuthenResult(int errCode, String js_code) {
		// An errCode of 0 means authorization succeeded, and the returned js_code is posted with
		// appType set to Android.
		if (errCode == 0){ // 成功微信授权
			uploadWXOpenId(URLUtils.URL_APPOPENIDMESSAGE, UploadWXOpenIdBean.class, "appType",
					"Android", "js_code", js_code);
		} else {
			Utils.ToastUtils("请您授权微信登录");
		}
	}
    /*********************提交微信OpenId获取退款账户id部分******************************/
}
