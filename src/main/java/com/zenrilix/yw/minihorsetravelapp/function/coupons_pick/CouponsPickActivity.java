/*
 * Lets the user choose one riding coupon and returns its ID to the calling screen. On creation it
 * injects the views, sets up the list and adapter, then asks CouponsPickImp for the user's coupons
 * while a progress dialog shows. showGetCouponsList fills the list and the title. The adapter
 * reports each selection change through showPickPosition, which keeps couponsId current. The
 * submit button hands couponsId back and closes the screen.
 */
package com.zenrilix.yw.minihorsetravelapp.function.coupons_pick;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.base.BaseActivity;
import com.zenrilix.yw.minihorsetravelapp.bean.CouponsBean;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.user_ebike_info.UserManager;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NoDoubleClickListener;
import com.zenrilix.yw.minihorsetravelapp.utils.PresenterUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_coupons_pick)
public class CouponsPickActivity extends BaseActivity implements CouponsPickConstract.CouponsPickView {
    @ViewInject(R.id.tv_coupons_pick_title)
    private TextView tv_coupons_pick_title;
    @ViewInject(R.id.rv_coupons_pick)
    private RecyclerView rv_coupons_pick;
    @ViewInject(R.id.btn_coupons_pick_submit)
    private Button btn_coupons_pick_submit;

    /**
     * Shared with the adapter by reference, so a position reported by the adapter indexes the same
     * rows here.
     */
    public List<CouponsBean.DataBean> list = new ArrayList<>();
    private CouponsPickImp couponsPickImp;
    private CouponsPickAdapter couponsAdapter;
    /**
     * An empty string means no coupon is selected, and it is what the caller receives if the user
     * submits without picking one.
     */
    private String couponsId = "";

    private void initData() {
        couponsPickImp = new CouponsPickImp(this);
        //设置布局管理器
        rv_coupons_pick.setLayoutManager(new LinearLayoutManager(this));
        couponsAdapter = new CouponsPickAdapter(list, this);
        rv_coupons_pick.setAdapter(couponsAdapter);
        btn_coupons_pick_submit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("COUPONS_ID", couponsId);
                // Result code 0 is used whether or not a coupon was picked; only the extra tells
                // the two cases apart.
                setResult(0, intent);
                finish();
            }
        });
        Utils.showProgressDialog(this, Constant.PROGRESSDIALOG_LOADING);
        // The trailing arguments alternate parameter names and values, and the phone number comes
        // from the logged-in user's info.
        couponsPickImp.getCouponsList(URLUtils.URL_USERRIDETICKETLIST, CouponsBean.class,
                "phoneNumber", UserManager.Info.getUserPhone(),
                "flag", "1");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before initData, which uses the injected RecyclerView, button and title
        // view.
        x.view().inject(this);
        Utils.initTitleBarOne(this, Constant.TITLE_PICK_COUPINS);
        initData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        PresenterUtils.destroyView(couponsPickImp);
    }

    @Override
    public void showGetCouponsList(Object obj) {
        Utils.hideProgressDialog();
        CouponsBean couponsBean = (CouponsBean) obj;
        if (Constant.RETURN_CODE_ZERO.equals(couponsBean.getReturnCode())) {
            // Reassigns list and then passes that same object to the adapter, so showPickPosition
            // and the adapter go on indexing one list.
            list = couponsBean.getData();
            couponsAdapter.addList(list);
            tv_coupons_pick_title.setText("有" + list.size() + "个骑行券可用");
        } else {
            // On a non-zero return code the list keeps its earlier contents, the title reads zero,
            // and the server message is shown as a toast.
            tv_coupons_pick_title.setText("有0个骑行券可用");
            Utils.ToastUtils(couponsBean.getReturnMsg());
        }
    }

    @Override
    public void showPickPosition(int pos) {
        // pos comes from the adapter's click handling, where -1 means the user cleared the
        // selection.
        if (pos == -1) {
            couponsId = "";
        } else {
            couponsId = list.get(pos).getUserRideTicketGuid();
        }
    }
}
