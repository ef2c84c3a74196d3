/*
 * Collects an Alipay real name and an account entered twice for a cash withdrawal, then submits
 * them with the withdrawal details carried by the launching intent. initMainData binds the views
 * and refills the entries saved earlier through HDDataStorage. It also wires the submit button and
 * the Done key of the confirmation field to checkoutData. checkoutData validates the three fields,
 * stores them through saveData and passes them to requestSubmitPay. On a 200 response that opens
 * DrawPlanDealActivity with the result and closes this screen; otherwise it shows the server
 * message in a hint dialog. Leaving with Back also stores the current entries.
 */
package com.yd.activity.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yd.activity.R;
import com.yd.base.base.BaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.base.dialog.HDHintDialogFragment;
import com.yd.base.helper.HDDataStorage;
import com.yd.base.helper.HDHttpDataStorage;
import com.yd.base.pojo.deal.DealResultPoJo;
import com.yd.base.pojo.deal.PayResultPoJo;
import com.yd.base.pojo.other.AliPayPoJo;
import com.yd.base.pojo.sign.EventSuccessPoJo;
import com.yd.base.util.image.ImageUtils;

import java.lang.ref.WeakReference;

/**
 * 支付宝提现处理
 */
public class AliPayDealActivity extends BaseCustomMainActivity implements ShowTabBarListener, TextView.OnEditorActionListener {

    private EditText nameEditText;
    private EditText accountEditText;
    private EditText account1EditText;
    private TextView rewardDescTextView;
    /**
     * Task type read from the launching intent in initMainData, 0 when absent, and sent with the
     * withdrawal request; it is set before any click can reach checkoutData.
     */
    private int taskType;
    /**
     * Checks run in a fixed order and stop at the first failure, which shows a toast and focuses
     * that field with the keyboard open. Raw-empty checks come first for all three fields, then
     * whitespace-only checks, which also clear the field, then an exact comparison of the
     * untrimmed account strings. Example: a name of two spaces passes the first check, fails the
     * trimmed one and is cleared. An account of "abc " against a confirmation of "abc" fails the
     * equality check, so only the confirmation is cleared.
     */
    private void checkoutData() {
        WeakReference<Context> contextWeakReference = new WeakReference<>(mContext);
        WeakReference<DealResultPoJo> drawMoneyPoJoWeakReference = new WeakReference<>((DealResultPoJo) getIntent().getSerializableExtra("PQdP4n3VWK?@Ys"));

        WeakReference<EditText> nameEtWeakReference = new WeakReference<>(nameEditText);
        WeakReference<EditText> accountEtWeakReference = new WeakReference<>(accountEditText);
        WeakReference<EditText> account1EtWeakReference = new WeakReference<>(account1EditText);

        String name = nameEtWeakReference.get().getText().toString();
        String account = accountEtWeakReference.get().getText().toString();
        String account1 = account1EtWeakReference.get().getText().toString();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(contextWeakReference.get(), "请输入真实姓名", Toast.LENGTH_SHORT).show();
            showInput(nameEtWeakReference.get());
            return;
        }
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(contextWeakReference.get(), "请输入账号", Toast.LENGTH_SHORT).show();
            showInput(accountEtWeakReference.get());
            return;
        }
        if (TextUtils.isEmpty(account1)) {
            Toast.makeText(contextWeakReference.get(), "请输入确认账号", Toast.LENGTH_SHORT).show();

            showInput(account1EtWeakReference.get());
            return;
        }
        if (TextUtils.isEmpty(name.trim())) {
            Toast.makeText(contextWeakReference.get(), "请检查真实姓名", Toast.LENGTH_SHORT).show();
            nameEtWeakReference.get().setText("");
            showInput(nameEtWeakReference.get());
            return;
        }
        if (TextUtils.isEmpty(account.trim())) {
            Toast.makeText(contextWeakReference.get(), "请检查账号", Toast.LENGTH_SHORT).show();
            accountEtWeakReference.get().setText("");
            showInput(accountEtWeakReference.get());
            return;
        }
        if (TextUtils.isEmpty(account1.trim())) {
            Toast.makeText(contextWeakReference.get(), "请检查确认账号", Toast.LENGTH_SHORT).show();
            account1EtWeakReference.get().setText("");
            showInput(account1EtWeakReference.get());
            return;
        }
        if (!account.equals(account1)) {
            Toast.makeText(contextWeakReference.get(), "账号不一致, 请确认", Toast.LENGTH_SHORT).show();
            account1EtWeakReference.get().setText("");
            showInput(account1EtWeakReference.get());
            return;
        }

        // Only input that passed every check is persisted, trimmed, before the request is sent.
        AliPayPoJo aliPayPoJo = saveData();

        // Pay way, withdrawal id, stage and timestamp all come from the DealResultPoJo extra of
        // the launching intent.
        int payWay = drawMoneyPoJoWeakReference.get().payWay;
        String drawMoneyId = drawMoneyPoJoWeakReference.get().drawMoneyId;

        requestSubmitPay(payWay, drawMoneyPoJoWeakReference.get().stage, drawMoneyId, aliPayPoJo, drawMoneyPoJoWeakReference.get().timeStamp);
    }

    /**
     * Restores the last saved name and both account entries, and leaves the fields untouched when
     * nothing was saved. setSelection puts each cursor at the end of its restored text.
     */
    private void loadEditData() {
        AliPayPoJo aliPayPoJo = HDDataStorage.getInstance().getAliPay();
        if (aliPayPoJo == null) return;
        String name = aliPayPoJo.username;
        String account = aliPayPoJo.accountFill;
        String account1 = aliPayPoJo.accountFill1;

        nameEditText.setText(name);
        accountEditText.setText(account);
        account1EditText.setText(account1);

        nameEditText.setSelection(name.length());
        accountEditText.setSelection(account.length());
        account1EditText.setSelection(account1.length());

    }

    /**
     * Builds a new listener on each call; every click runs the full validation and submit path.
     */
    private View.OnClickListener onClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkoutData();
            }
        };
    }

    /**
     * The progress bar stays up for the request, and each callback path below hides it again.
     */
    private void requestSubmitPay(int payWay, String stage, String drawId, AliPayPoJo aliPayPoJo, long timeStamp) {
        showProgressBar(true);
        new HDHttpDataStorage().requestSubmitPay(taskType, payWay, stage, drawId, aliPayPoJo, timeStamp, new HDHttpDataStorage.OnHttpDataListener<PayResultPoJo>() {
            @Override
            public void resort(PayResultPoJo payResultPoJo) {
                // Only code 200 counts as success. The result is forwarded to
                // DrawPlanDealActivity, and finish removes this screen so Back does not return to
                // the filled form.
                if (payResultPoJo.code == 200) {
                    WeakReference<AliPayDealActivity> activityWeakReference = new WeakReference<>(AliPayDealActivity.this);
                    Intent intent = new Intent(activityWeakReference.get(), DrawPlanDealActivity.class);
                    intent.putExtra("dbw9+gvYU3uP@N", payResultPoJo);
                    startActivity(intent);
                    finish();
                } else {
                    // Any other code shows the server's msg text as the tip of an
                    // HDHintDialogFragment and leaves the form open for another try.
                    String msg = payResultPoJo.msg;
                    Bundle bundle = new Bundle();
                    EventSuccessPoJo eventSuccessPoJo = new EventSuccessPoJo();
                    eventSuccessPoJo.tip = msg;
                    WeakReference<AliPayDealActivity> activityWeakReference = new WeakReference<>((AliPayDealActivity) mActivity);
                    HDHintDialogFragment hintDialog = new HDHintDialogFragment();
                    bundle.putSerializable("LJc&mJ$QKCJB89", new WeakReference<>(eventSuccessPoJo).get());
                    hintDialog.showDialog(activityWeakReference.get().getSupportFragmentManager(), bundle);
                }
                hideProgressBar();
            }

            @Override
            public void error(Exception e) {
                // A failed request hides the progress bar and tells the user the submit did not go through.
                hideProgressBar();
                Toast.makeText(AliPayDealActivity.this, "提交失败, 请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reads and trims all three fields and builds one AliPayPoJo. That object replaces any earlier
     * saved entry and is also returned for the request.
     */
    private AliPayPoJo saveData() {
        String name = nameEditText.getText().toString().trim(); //获取真实姓名
        String account = accountEditText.getText().toString().trim();//获取账号
        String account1 = account1EditText.getText().toString().trim();//获取确认账号
        AliPayPoJo aliPayPoJo = new AliPayPoJo(name, account, account1);
        //将提交数据存储

        HDDataStorage.getInstance().putAliPay(aliPayPoJo);

        return aliPayPoJo;
    }

    /**
     * Saves whatever is in the fields, even unvalidated text, so loadEditData can refill them on
     * the next visit.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        saveData();
    }

    /**
     * Attached only to the confirmation field. Done triggers the same path as the submit button,
     * and returning false leaves the action unconsumed so the editor's default handling still
     * runs.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        //账号确认回车提交数据
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            checkoutData();
        }
        return false;
    }

    // 获取支付宝图标
    public Bitmap getAliPayIcon() {
        // Looks up an installed application's icon and converts it to a Bitmap. It returns null
        // when the package is not found, and initMainData then leaves the image view unchanged.
        PackageManager pm = AliPayDealActivity.this.getPackageManager();
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo("", PackageManager.GET_META_DATA);
            Drawable drawable = pm.getApplicationIcon(applicationInfo);
            return ImageUtils.drawableToBitmap(drawable);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    // 获取应用图标
    public synchronized Bitmap getBitmap() {
        // Loads this app's own icon through the application context's package manager. The method
        // is synchronized on the activity and returns null if the lookup throws
        // NameNotFoundException.
        try {
            PackageManager pm = getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(getPackageName(), 0); // 获取ApplicationInfo
            Drawable drawable = pm.getApplicationIcon(applicationInfo); // 获取应用图标

            return ImageUtils.drawableToBitmap(drawable);// 将drawable类型转换成bitmap类型
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Called once from the base class's initData, after the launch parameters are applied. Views
     * are bound first because every later step and checkoutData use these fields. loadEditData
     * runs last so the restored text goes into bound views.
     */
    @Override
    public void initMainData() {
        this.nameEditText = (EditText) findViewById(R.id.name_et);
        this.accountEditText = (EditText) findViewById(R.id.account_et);
        this.account1EditText = (EditText) findViewById(R.id.account1_et);
        this.rewardDescTextView = (TextView) findViewById(R.id.reward_desc_tv);


        account1EditText.setOnEditorActionListener(this);

        ImageView alipay_icon_iv = (ImageView) findViewById(R.id.alipay_icon_iv);
        Bitmap icon = getAliPayIcon();
        if (icon != null) {
            alipay_icon_iv.setImageBitmap(icon);
        }

        ImageView app_icon_iv = (ImageView) findViewById(R.id.app_icon_iv);
        Bitmap appicon = getBitmap();
        if (appicon != null) {
            app_icon_iv.setImageBitmap(appicon);
        }

        taskType = getIntent().getIntExtra("u3QY$4LLf$qH", 0);
        // The reward description line stays hidden unless the extra is present and its text is
        // non-empty.
        WeakReference<DealResultPoJo> drawMoneyPoJoWeakReference = new WeakReference<>((DealResultPoJo) getIntent().getSerializableExtra("PQdP4n3VWK?@Ys"));
        if (drawMoneyPoJoWeakReference.get() != null) {
            final String desc = drawMoneyPoJoWeakReference.get().rewardDesc;
            if (!TextUtils.isEmpty(desc)) {
                rewardDescTextView.setText(desc);
                rewardDescTextView.setVisibility(View.VISIBLE);
            }
        }

        getAliPayIcon();

        findViewById(R.id.draw_money).setOnClickListener(onClickListener());

        loadEditData();
    }

    @Override
    public int getRootCustomMainLayoutId() {
        return R.layout.hd_activity_alipay_draw_money;
    }

    @Override
    public int getTopBarColor() {
        return R.color.white;
    }

    /**
     * Puts a back arrow on the left and a black title in the middle; the right layout stays empty.
     */
    @Override
    public void setTopBarViewContent(LinearLayout leftLayout, LinearLayout titleLayout, LinearLayout rightLayout) {
        BaseTopBarView.backImageView(AliPayDealActivity.this, leftLayout).setImageResource(R.drawable.yd_base_back_selector1);
        BaseTopBarView.contentTextView(AliPayDealActivity.this, "支付宝提现", titleLayout).setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public ShowTabBarListener getShowTabBarListener() {
        return AliPayDealActivity.this;
    }

    /**
     * Focuses the field and asks for the soft keyboard; SHOW_IMPLICIT is a request the input
     * method may decline.
     */
    public void showInput(EditText editText) {
        editText.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
