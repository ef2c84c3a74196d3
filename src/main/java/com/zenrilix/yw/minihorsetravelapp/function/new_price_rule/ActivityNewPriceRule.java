/*
 * Shows the charge rules as a list of rows. On create, it renders the items from a GetNearPolygon
 * object cached through SDCardUtils. If nothing is cached, it shows a loading dialog and starts a
 * two-step request through the presenter. The first reply, an XEBean, gives an access key, which
 * is sent with the user's latitude and longitude to the area-by-coordinate URL. The GetNearPolygon
 * reply is rendered, and cached only when its return code equals RETURN_CODE_ZERO.
 */
package com.zenrilix.yw.minihorsetravelapp.function.new_price_rule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.base.BaseActivity;
import com.zenrilix.yw.minihorsetravelapp.bean.GetNearPolygon;
import com.zenrilix.yw.minihorsetravelapp.bean.XEBean;
import com.zenrilix.yw.minihorsetravelapp.service.UserLocationService;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.PresenterUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.SDCardUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import java.util.List;

public class ActivityNewPriceRule extends BaseActivity implements NewPriceRuleConstract.NewPriceRuleView {


    private LinearLayout ll_new_price_rule_cave;

    private GetNearPolygon getNearPolygon;
    private NewPriceRulePresenterImp newPriceRulePresenterImp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_price_rule);
        Utils.initTitleBarOne(this, Constant.CHARGE_RULE);
        initView();
        initData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // The presenter must exist before initData runs, because the no-cache path calls it
        // straight away.
        newPriceRulePresenterImp = new NewPriceRulePresenterImp(this);
        ll_new_price_rule_cave = findViewById(R.id.ll_new_price_rule_cave);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // A cached object skips both network calls; only when nothing is read back do the loading
        // dialog and the access key request start.
        if (SDCardUtils.readObjectFromFile() == null) {
            Utils.showProgressDialog(ActivityNewPriceRule.this, Constant.PROGRESSDIALOG_LOADING);
            newPriceRulePresenterImp.getPolgyDataX8(Constant.ACCESSKEY_GETAREABYCOORDINATE);
        } else {
            GetNearPolygon polygon = (GetNearPolygon) SDCardUtils.readObjectFromFile();
            if (polygon == null) {
                return;
            }

            // This calls the private overload taking a list, not the Activity's layout-setting
            // method.
            setContentView(polygon.getData().getItemList());
        }
    }

    /**
     * Inflates one item_use_rule row per item, fills in its name, alert and money text, and
     * appends it to the container in list order. An empty list adds nothing, and rows go after
     * whatever the container already holds.
     */
    private void setContentView(List<GetNearPolygon.DataBean.ItemListBean> itemList) {
        for (GetNearPolygon.DataBean.ItemListBean t : itemList) {

            // With a null parent the row's root layout params are not applied, so addView gives it
            // the LinearLayout defaults.
            View item_charge_price_for_minutes = LayoutInflater.from(MyApp.appContext).inflate(R.layout.item_use_rule, null);
            TextView tv_use_rule_name = item_charge_price_for_minutes.findViewById(R.id.tv_use_rule_name);
            TextView tv_use_rule_alert = item_charge_price_for_minutes.findViewById(R.id.tv_use_rule_alert);
            TextView tv_use_rule_money = item_charge_price_for_minutes.findViewById(R.id.tv_use_rule_money);
            tv_use_rule_name.setText(t.getItemName());
            tv_use_rule_alert.setText(t.getItemAlert());
            tv_use_rule_money.setText(t.getItemMoney());
            ll_new_price_rule_cave.addView(item_charge_price_for_minutes);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PresenterUtils.destroyView(newPriceRulePresenterImp);
    }

    /**
     * 获取政策接口
     */
    @Override
    public void showPlogy(Object object) {
        try{
            // The dialog is hidden first so it goes away whichever branch runs; a failed cast or
            // missing data lands in the catch and is only logged.
            Utils.hideProgressDialog();
            getNearPolygon = (GetNearPolygon) object;
            if (Constant.RETURN_CODE_ZERO.equals(getNearPolygon.getReturnCode())) {

                setContentView(getNearPolygon.getData().getItemList());
                // Only a successful reply is cached, so later openings render from the file
                // without any request.
                SDCardUtils.writeObjectToFile(getNearPolygon);
            } else {
                // A failed reply shows the server's message and is not cached, so the next opening
                // requests again.
                Utils.ToastUtils(getNearPolygon.getReturnMsg());
            }
        }catch (Exception e){
            Utils.LogException(e);
        }
    }

    @Override
    public void showPlogyX8(Object object) {
        //获取access_key接口
        XEBean xeBean = (XEBean) object;
        // On success the return message carries the access key, which is sent as the Accesskey
        // value.
        if (Constant.RETURN_CODE_ZERO.equals(xeBean.getReturnCode())) {
            //请求数据获取位置以及区域相关信息
            newPriceRulePresenterImp.getPolgyData(URLUtils.URL_GETAREABYCOORDINATE, GetNearPolygon.class,
                    "Accesskey", xeBean.getReturnMsg(),
                    "Latitude", "" + UserLocationService.getInstance().getLat(),
                    "Longitude", "" + UserLocationService.getInstance().getLon());

        } else {
            // A failed key reply ends the chain here; no area request is sent.
            Utils.ToastUtils(xeBean.getReturnMsg());
        }
    }
}
