/*
 * Offers three mutually exclusive payment rows (balance, wx, ali), each backed by a CheckBox, in a
 * full-screen popup; the class is the click listener for every control. Tapping a row toggles its
 * own box and clears the other two, so row taps leave at most one box checked. Submit asks
 * getCurrentSelectPayType for the checked box. If one is chosen, it passes that PayType constant
 * to the PayDetailsTypeCallBack and closes; otherwise it shows a toast and stays open. Cancel, or
 * a tap on the parent layout, closes without any callback.
 */
package com.zenrilix.yw.minihorsetravelapp.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.utils.PayType;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import common.widget.popup.base.BasePopupWindow;

public class PwPayDetailsPayType extends BasePopupWindow implements View.OnClickListener
{
    private LinearLayout ll_pay_details_type_parent;
    private LinearLayout ll_pay_type_use_balance;//余额
    private LinearLayout ll_pay_type_use_wx;//微信
    private LinearLayout ll_pay_type_use_ali;//支付宝

    private CheckBox cb_pay_use_balance;
    private CheckBox cb_pay_use_wx;
    private CheckBox cb_pay_use_ali;

    private Button btn_pay_type_submit;
    private Button btn_pay_type_cancel;
    private PayDetailsTypeCallBack payDetailsTypeCallBack;

    public PwPayDetailsPayType(PayDetailsTypeCallBack payDetailsTypeCallBack)
    {
        this.payDetailsTypeCallBack=payDetailsTypeCallBack;
        initView();
    }

    //获取当前的支付方式 0：余额 1：微信 2：支付宝 -1：未选择
    private int getCurrentSelectPayType()
    {
        if (cb_pay_use_balance.isChecked())
        {
            return PayType.PAY_TYPE_BALANCE;
        }
        if (cb_pay_use_wx.isChecked())
        {
            return PayType.PAY_TYPE_WX;
        }
        if (cb_pay_use_ali.isChecked())
        {
            return PayType.PAY_TYPE_ALI;
        }
        return PayType.PAY_TYPE_UN_SELECT;
    }

    private void initView() {
        View view = LayoutInflater.from(MyApp.appContext).inflate(R.layout.dialog_pw_pay_details_type, null);
        ll_pay_details_type_parent=view.findViewById(R.id.ll_pay_details_type_parent);

        ll_pay_type_use_balance=view.findViewById(R.id.ll_pay_type_use_balance);
        ll_pay_type_use_wx=view.findViewById(R.id.ll_pay_type_use_wx);
        ll_pay_type_use_ali=view.findViewById(R.id.ll_pay_type_use_ali);

        cb_pay_use_balance=view.findViewById(R.id.cb_pay_use_balance);
        cb_pay_use_wx=view.findViewById(R.id.cb_pay_use_wx);
        cb_pay_use_ali=view.findViewById(R.id.cb_pay_use_ali);

        btn_pay_type_submit=view.findViewById(R.id.btn_pay_type_submit);
        btn_pay_type_cancel=view.findViewById(R.id.btn_pay_type_cancel);

        // The parent layout gets the same listener, so a tap on it that no child handles is
        // treated like cancel in onClick.
        ll_pay_details_type_parent.setOnClickListener(this);
        ll_pay_type_use_balance.setOnClickListener(this);
        ll_pay_type_use_wx.setOnClickListener(this);
        ll_pay_type_use_ali.setOnClickListener(this);
        btn_pay_type_submit.setOnClickListener(this);
        btn_pay_type_cancel.setOnClickListener(this);


        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.ll_pay_type_use_balance: //选中余额
               // The box is toggled rather than set to true. Tapping the already-selected row
               // unchecks it and leaves nothing selected, so a later submit shows the toast
               // instead of calling back.
               cb_pay_use_balance.setChecked(!cb_pay_use_balance.isChecked());
                cb_pay_use_wx.setChecked(false);
                cb_pay_use_ali.setChecked(false);
                break;
            case R.id.ll_pay_type_use_wx: //选中微信
                cb_pay_use_balance.setChecked(false);
                cb_pay_use_wx.setChecked(!cb_pay_use_wx.isChecked());
                cb_pay_use_ali.setChecked(false);
                break;
            case R.id.ll_pay_type_use_ali: //选中支付宝
                cb_pay_use_balance.setChecked(false);
                cb_pay_use_wx.setChecked(false);
                cb_pay_use_ali.setChecked(!cb_pay_use_ali.isChecked());
                break;
            case R.id.btn_pay_type_submit:
                // getCurrentSelectPayType is called twice, but nothing changes the boxes in
                // between. The value passed to the callback is therefore the same one that passed
                // this check.
                if (getCurrentSelectPayType()!=PayType.PAY_TYPE_UN_SELECT)
                {
                    if (payDetailsTypeCallBack!=null)
                    {
                        payDetailsTypeCallBack.payTypeSelectResult(getCurrentSelectPayType());
                    }
                    // dismiss runs only for a valid selection, so after the toast the popup stays
                    // open and the user can pick a method.
                    dismiss();
                }else
                {
                    Utils.ToastUtils("请选择支付方式");
                }
                break;
            case R.id.btn_pay_type_cancel:
            // Falls through from cancel, so both controls just dismiss.
            case R.id.ll_pay_details_type_parent:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * payType is one of PayType's balance, wx or ali constants. It is never PAY_TYPE_UN_SELECT,
     * because submit filters that value out before calling.
     */
    public interface PayDetailsTypeCallBack
    {
        void payTypeSelectResult(int payType);
    }


}
