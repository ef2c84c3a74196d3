/*
 * Full-screen popup showing a price rule message; its acknowledge button closes the popup and then
 * opens ActivityNewPriceRule with the given context.
 */
package com.zenrilix.yw.minihorsetravelapp.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.function.new_price_rule.ActivityNewPriceRule;
import com.zenrilix.yw.minihorsetravelapp.utils.NoDoubleClickListener;

import common.widget.popup.base.BasePopupWindow;

public class PwNewPriceRule extends BasePopupWindow {

    /**
     * @param text 显示的信息
     * @param context 用于点击调到ActivityNewPriceRule
     */
    public PwNewPriceRule(String text,final Context context) {
        // Inflation uses the application context, so only the click handler needs the caller's
        // context.
        View view = LayoutInflater.from(MyApp.appContext).inflate(R.layout.pw_new_price_rule, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(view);
        TextView tv_new_price_rule_href = (TextView) view.findViewById(R.id.tv_new_price_rule_href);
        // Null text is swapped for an empty string before it is shown.
        String content = text==null?"":text;
        tv_new_price_rule_href.setText(content);
        Button btn_new_price_rule_i_know = (Button) view.findViewById(R.id.btn_new_price_rule_i_know);
        btn_new_price_rule_i_know.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
                // The activity is started from the caller's context, not MyApp.appContext; an
                // Application context would need FLAG_ACTIVITY_NEW_TASK, which is not set here.
                Intent intent = new Intent(context, ActivityNewPriceRule.class);
                context.startActivity(intent);
            }
        });
    }

}
