/*
 * Shows a full-screen popup with a title and a list of item-name and amount rows taken from a
 * ReturnBicyBean, plus an ok button and a cancel button labelled to navigate to the nearest
 * parking point. The constructor runs in a fixed order. initView inflates the layout, sizes the
 * window and looks up the views. initData attaches the shared listener to those views, and setView
 * fills the title and item rows. Both buttons dismiss first and then report to the
 * UseEBikeFragmentView: 0 for ok, 2 for cancel. Touches outside the popup do not close it.
 */
package com.zenrilix.yw.minihorsetravelapp.dialog;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.bean.ReturnBicyBean;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.new_main_page.UseEBikeFragmentConstruct;
import com.zenrilix.yw.minihorsetravelapp.utils.NoDoubleClickListener;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import common.widget.popup.base.BasePopupWindow;

import java.util.List;

public class PwReturnEBikeExtraBill extends BasePopupWindow
{

    private LinearLayout layout_return_bill_parent;
    private LinearLayout ll_return_bill_cave;
    private int backType = 0;
    private TextView tv_return_bill_title;
    private TextView tv_return_bill_name;
    private TextView tv_return_bill_num;
    private Button btn_return_bill_ok;
    private Button btn_return_bill_cancel;
    private Object object;
    private boolean isHasPunishMoney = false;
    private UseEBikeFragmentConstruct.UseEBikeFragmentView useEBikeFragmentView;
    /**
     * The parent layout is registered with this listener too but has no case here, so taps on it
     * fall through the switch and do nothing. useEBikeFragmentView is not null-checked, so the
     * constructor must receive a non-null view for the buttons to work.
     */
    public NoDoubleClickListener noDoubleClickListner = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.btn_return_bill_ok:
                    dismiss();
                    useEBikeFragmentView.returnExtraBillResult(0);
                    break;
                case R.id.btn_return_bill_cancel:
                    dismiss();
                    // Result code 2 belongs to the cancel button, whose label setView sets to
                    // navigating to the nearest parking point.
                    useEBikeFragmentView.returnExtraBillResult(2);
                    Utils.LogUtils("骑回建议停区域");
                    break;
            }
        }
    };

    /**
     * object is expected to be a ReturnBicyBean. If it is anything else, or null, setView catches
     * the failure and logs it, and the popup keeps the layout's default texts.
     */
    public PwReturnEBikeExtraBill(UseEBikeFragmentConstruct.UseEBikeFragmentView useEBikeFragmentView, Object object) {
        this.useEBikeFragmentView = useEBikeFragmentView;
        this.object = object;
        initView ();
        initData();
        setView();
    }

    private void initData() {
        // Must run after initView, which is where these views are looked up; otherwise they would
        // still be null here.
        layout_return_bill_parent.setOnClickListener(noDoubleClickListner);
        btn_return_bill_ok.setOnClickListener(noDoubleClickListner);
        btn_return_bill_cancel.setOnClickListener(noDoubleClickListner);
    }

    private void initView() {

        View view = LayoutInflater.from(MyApp.appContext).inflate(R.layout.dialog_return_ebike_extra_bill, null);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        layout_return_bill_parent = view.findViewById(R.id.layout_return_bill_parent);
        ll_return_bill_cave = view.findViewById(R.id.ll_return_bill_cave);
        tv_return_bill_title = view.findViewById(R.id.tv_return_bill_title);
        btn_return_bill_ok = view.findViewById(R.id.btn_return_bill_ok);
        btn_return_bill_cancel = view.findViewById(R.id.btn_return_bill_cancel);

        // With outside touches disabled, the popup can only be closed through the two buttons.
        setOutsideTouchable(false);
    }

    /**
     * 设置数据
     */
    private void setView() {
        try{
            // A non-ReturnBicyBean object throws ClassCastException on the cast. A null object
            // casts fine but throws on getData. Both cases land in the catch below.
            ReturnBicyBean returnBicyBean = (ReturnBicyBean) object;
            ReturnBicyBean.DataBean dataBean =returnBicyBean.getData();
            // A null dataBean leaves the title and the items empty; the cancel label is still set.
            if (null != dataBean)
            {
                tv_return_bill_title.setText(dataBean.getFailTitle());
            }
            // The cancel label is set whether or not the bean has data.
            btn_return_bill_cancel.setText("导航到最近停车点");
            if (null != dataBean && null != dataBean.getItemList())
            {

                List<ReturnBicyBean.DataBean.ItemListBean> itemListBeans = dataBean.getItemList();
                // Each item inflates its own row, and the rows are appended to ll_return_bill_cave
                // in list order; for example, two items give two stacked rows. The
                // tv_return_bill_name and tv_return_bill_num fields are reassigned on every pass,
                // so afterwards they point at the last row's views. An empty list adds no rows.
                for (int i = 0; i < itemListBeans.size(); i++) {
                    View view = LayoutInflater.from(MyApp.appContext).inflate(R.layout.time_punish_and_zhcz_bill, null);
                     tv_return_bill_name = view.findViewById(R.id.tv_return_bill_name);
                     tv_return_bill_num = view.findViewById(R.id.tv_return_bill_num);
                    ReturnBicyBean.DataBean.ItemListBean itemListBean = itemListBeans.get(i);
                    tv_return_bill_name.setText(itemListBean.getItemName());
                    tv_return_bill_name.setTextColor(Color.parseColor("#999999"));
                    tv_return_bill_name.setTextSize(16f);
                    tv_return_bill_num.setText(itemListBean.getItemMoney());
                    tv_return_bill_num.setTextColor(Color.parseColor("#333333"));
                    tv_return_bill_num.setTextSize(16f);
                    ll_return_bill_cave.addView(view);

                }
            }
        }catch (Exception e)
        {
            Utils.LogException(e);
        }



    }
}
