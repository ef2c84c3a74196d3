/*
 * Builds a custom modal dialog whose title, message, up to two buttons and one swappable content
 * area are set through the nested Builder. Callers chain setters, call create(), and then show the
 * returned dialog themselves. Each content method overwrites the single contentView field, so only
 * the last one called before create() is displayed. create() inflates dialog_normal_layout and
 * hides the title, either button and the divider when their text is missing. It then places
 * contentView in select_ll_container. The content methods build a styled text block, a
 * minimum-distance readout, two bill breakdowns from different response beans, or a notice whose
 * checkbox writes a stored preference.
 */
package com.zenrilix.yw.minihorsetravelapp.dialog;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.bean.GetRunInfoBean;
import com.zenrilix.yw.minihorsetravelapp.bean.ReturnBicyBean;
import com.zenrilix.yw.minihorsetravelapp.utils.SherfUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import java.util.List;

import org.xutils.common.util.DensityUtil;

public class UsingCarDialog extends Dialog {
    /**
     * Cancelable is set to false right after construction, so neither Back nor a tap outside can
     * close a dialog made this way; code must dismiss it.
     */
    public UsingCarDialog(Context context) {
        super(context);
        setCancelable(false);//设置监听此dialog的虚拟按键失效
    }

    /**
     *  显示使用车辆对话框
     */
    public void showUsingCarDialog() {
        show();
    }

    /**
     * Builder.create() uses this constructor with R.style.CustomDialog. Unlike the one-argument
     * constructor it does not call setCancelable(false), so the dialog keeps Dialog's default of
     * being cancelable.
     */
    public UsingCarDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Collects text, listeners and one content view, then turns them into a dialog in create().
     * The stored contentView is a single View instance, so only one create() call can attach it;
     * build a fresh content view before creating a second dialog.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        /**
         * Both setContentView3 overloads reassign these for every bill row, so after a build they
         * point at the last row's views. An empty item list leaves them as they were.
         */
        private TextView tv_return_bill_name;
        private TextView tv_return_bill_num;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int title) {
            // getText returns a CharSequence, and the cast needs the resource to be plain text
            // because a styled string resource comes back as a Spanned. The same holds for the
            // other int overloads.
            this.title = (String) context.getText(title);
            return this ;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this ;
        }

        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this ;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this ;
        }

        /**
         * 设置文本样式内容
         */
        public Builder setContentView1(String text) {
            TextView tv = new TextView(context);
            tv.setTextSize(16.0f);
            // The line height is the font's spacing times 1.3, plus the value DensityUtil.px2dip
            // returns for 2.
            tv.setLineSpacing(DensityUtil.px2dip(2.0f), 1.3f);
            tv.setTextColor(context.getResources().getColor(R.color.color_333));
            tv.setText(text);
            this.contentView = tv;
            return this ;
        }

        /**
         * 设置最低距离数据
         */
        public Builder setContentView2(GetRunInfoBean getRunInfoBean) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout layout_min_distance = (LinearLayout) inflater.inflate(R.layout.layout_min_distance, null);
            TextView tv_min_distance_invitation_name = (TextView) layout_min_distance.findViewById(R.id.tv_min_distance_invitation_name);
            TextView tv_min_distance = (TextView) layout_min_distance.findViewById(R.id.tv_min_distance);
            TextView tv_min_unit = (TextView) layout_min_distance.findViewById(R.id.tv_min_unit);
            // A null bean, or one without data, leaves the layout's own default texts.
            if (null != getRunInfoBean && null != getRunInfoBean.getData()) {
                GetRunInfoBean.DataBean data = getRunInfoBean.getData();
                // Distances of 1000 or more are shown in kilometres by dividing by 1000 as a
                // double: "2500" becomes "2.5" and "1000" becomes "1.0". Smaller values such as
                // "800", and values that Utils.isStringNull rejects, are shown as given with the
                // metre unit. A present but non-numeric string makes parseDouble throw
                // NumberFormatException.
                if (!Utils.isStringNull(data.getMinDistance()) && Double.parseDouble(data.getMinDistance()) >= 1000) {
                    tv_min_distance.setText(Double.parseDouble(data.getMinDistance()) / 1000 + "");
                    tv_min_unit.setText("公里");
                } else {
                    tv_min_distance.setText(data.getMinDistance());
                    tv_min_unit.setText("米");
                }
            }
            this.contentView = layout_min_distance;
            return this ;
        }

        /**
         * 设置getRunInfo的账单数据
         */
        public Builder setContentView3(GetRunInfoBean getRunInfoBean) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout layout_use_car_bill = (LinearLayout) inflater.inflate(R.layout.layout_use_bill, null);
            LinearLayout ll_use_car_bill_totay = (LinearLayout) layout_use_car_bill.findViewById(R.id.ll_use_car_bill_totay);
            LinearLayout ll_use_bill_item = (LinearLayout) layout_use_car_bill.findViewById(R.id.ll_use_bill_item);
            TextView tv_use_bill_total = (TextView) layout_use_car_bill.findViewById(R.id.tv_use_bill_total);
            TextView tv_use_bill_name = (TextView) layout_use_car_bill.findViewById(R.id.tv_use_bill_name);
            if (null != getRunInfoBean && null != getRunInfoBean.getData()) {
                GetRunInfoBean.DataBean data = getRunInfoBean.getData();
                Utils.LogUtils("#-------------------------->"+data.getYuJiZhiFu());
                // The label comes from getTotalMoneyName and the amount from getYuJiZhiFu.
                // Concatenating with "" turns any number into its string form.
                tv_use_bill_name.setText(data.getTotalMoneyName());
                tv_use_bill_total.setText(data.getYuJiZhiFu() + "");
                // getItemList() must be non-null whenever data is present. An empty list adds no
                // rows and leaves only the total.
                List<GetRunInfoBean.DataBean.ItemListBean> item_list = data.getItemList();
                for(int i=0;i<item_list.size();i++) {
                    // Each row is a fresh item_return_bill view, inflated with the application
                    // context and appended to ll_use_bill_item in list order.
                    View item_list_view = LayoutInflater.from(MyApp.appContext).inflate(R.layout.item_return_bill, null);
                    tv_return_bill_name = (TextView) item_list_view.findViewById(R.id.tv_return_bill_name);
                    tv_return_bill_num = (TextView) item_list_view.findViewById(R.id.tv_return_bill_num);
                    GetRunInfoBean.DataBean.ItemListBean itemListBean = item_list.get(i);
                    tv_return_bill_name.setText(itemListBean.getItemName());
                    tv_return_bill_num.setText(itemListBean.getItemMoney());
                    ll_use_bill_item.addView(item_list_view);
                }
            }
            this.contentView = layout_use_car_bill;
            return this ;
        }

        public UsingCarDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final UsingCarDialog dialog = new UsingCarDialog(context, R.style.CustomDialog);
            View layout = inflater.inflate(R.layout.dialog_normal_layout, null);
            dialog.addContentView(layout, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
            // The title is hidden (GONE) when Utils.isStringNull rejects it, while the message is
            // set unconditionally, even to null.
            if (!Utils.isStringNull(title)) {
                ((TextView) layout.findViewById(R.id.tv_dialog_title)).setText(title);
            } else {
                layout.findViewById(R.id.tv_dialog_title).setVisibility(View.GONE);
            }
            ((TextView) layout.findViewById(R.id.tv_dialog_message)).setText(message);
            // Unlike the title, the buttons are only tested against null, so an empty string still
            // shows a blank button. The divider is shown only together with the positive button.
            if (positiveButtonText != null) {
                ((Button) layout.findViewById(R.id.btn_dialog_positiveButton)).setText(positiveButtonText);
                layout.findViewById(R.id.view_dialog_divider).setVisibility(View.VISIBLE);
                // Without a listener the button is shown but does nothing when clicked. A click
                // never dismisses the dialog by itself: the listener receives the dialog and
                // BUTTON_POSITIVE and must call dismiss() if the dialog should close.
                if (positiveButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.btn_dialog_positiveButton))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.view_dialog_divider).setVisibility(View.GONE);
                layout.findViewById(R.id.btn_dialog_positiveButton).setVisibility(View.GONE);
            }
            if (negativeButtonText != null) {
                ((Button) layout.findViewById(R.id.btn_dialog_negativeButton)).setText(negativeButtonText);
                // The same rule as the positive button applies: the listener gets BUTTON_NEGATIVE
                // and must close the dialog itself.
                if (negativeButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.btn_dialog_negativeButton))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.btn_dialog_negativeButton).setVisibility(View.GONE);
            }
            // Existing children of select_ll_container are removed first, so the content view
            // replaces whatever the layout puts there. With no content view the container keeps
            // what the layout defines. The content is wrap_content and centred.
            if (contentView != null) {
                ((LinearLayout) layout.findViewById(R.id.select_ll_container)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.select_ll_container))
                        .addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
            dialog.setContentView(layout);
            // The dialog is returned unshown; call show() or showUsingCarDialog() on it.
            return dialog;
        }

        /**
         * A null text hides the button in create(), even when a listener is passed.
         */
        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this ;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this ;
        }

        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this ;
        }

        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this ;
        }

        /**
         * app变更通知(勾选后不再提醒)
         */
        public Builder setContentViewAppChangeNotice(String alertNoticeMsg) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            FrameLayout layout_app_change_is_notice = (FrameLayout) inflater.inflate(R.layout.layout_app_change_is_notice, null);
            TextView tv_app_change_notice_content = (TextView) layout_app_change_is_notice.findViewById(R.id.tv_app_change_notice_content);
            CheckBox cb_app_change_notice = (CheckBox) layout_app_change_is_notice.findViewById(R.id.cb_app_change_notice);
            tv_app_change_notice_content.setText(alertNoticeMsg);
            cb_app_change_notice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The stored flag is the inverse of the box: ticking it stores false under
                    // sherf_key_app_change_is_notice, and unticking it stores true. The flag is
                    // written at once on every toggle, and not at all if the box is never touched.
                    SherfUtils.setBooleanData("sherf_key_app_change_is_notice",!isChecked);
                }
            });
            this.contentView = layout_app_change_is_notice;
            return this ;
        }


        /**
         * 获取已还单车的账单数据
         */
        public Builder setContentView3(ReturnBicyBean returnBicyBean) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout layout_use_car_bill = (LinearLayout) inflater.inflate(R.layout.layout_use_bill, null);
            LinearLayout ll_use_bill_item = (LinearLayout) layout_use_car_bill.findViewById(R.id.ll_use_bill_item);
            LinearLayout ll_use_car_bill_totay = (LinearLayout) layout_use_car_bill.findViewById(R.id.ll_use_car_bill_totay);
            LinearLayout ll_use_car_bill_preferential = (LinearLayout) layout_use_car_bill.findViewById(R.id.ll_use_car_bill_preferential);
            LinearLayout ll_use_car_bill_pay = (LinearLayout) layout_use_car_bill.findViewById(R.id.ll_use_car_bill_pay);
            LinearLayout ll_use_car_bill_discount = (LinearLayout) layout_use_car_bill.findViewById(R.id.ll_use_car_bill_discount);
            TextView tv_use_bill_today = (TextView) layout_use_car_bill.findViewById(R.id.tv_use_bill_today);
            TextView tv_use_bill_today_zhekou = (TextView) layout_use_car_bill.findViewById(R.id.tv_use_bill_today_zhekou);
            TextView tv_use_bill_company = (TextView) layout_use_car_bill.findViewById(R.id.tv_use_bill_company);
            TextView tv_use_bill_extra = (TextView) layout_use_car_bill.findViewById(R.id.tv_use_bill_extra);
            TextView tv_use_bill_total = (TextView) layout_use_car_bill.findViewById(R.id.tv_use_bill_total);
            TextView tv_use_bill_name = (TextView) layout_use_car_bill.findViewById(R.id.tv_use_bill_name);
            // Only the bean itself is null-checked, so getData() and its getItemList() must be
            // non-null. An empty list adds no rows.
            if (null != returnBicyBean) {
                ReturnBicyBean.DataBean data = returnBicyBean.getData();
                // Here the label is fixed text and the amount comes from getTotalMoney, unlike the
                // GetRunInfoBean overload, which takes both from the data.
                tv_use_bill_name.setText("总计: ");
                tv_use_bill_total.setText(data.getTotalMoney()+"");
                List<ReturnBicyBean.DataBean.ItemListBean> item_list = data.getItemList();
                for(int i=0;i<item_list.size();i++) {
                    View item_list_view = LayoutInflater.from(MyApp.appContext).inflate(R.layout.item_return_bill, null);
                    tv_return_bill_name = (TextView) item_list_view.findViewById(R.id.tv_return_bill_name);
                    tv_return_bill_num = (TextView) item_list_view.findViewById(R.id.tv_return_bill_num);
                    ReturnBicyBean.DataBean.ItemListBean itemListBean = item_list.get(i);
                    tv_return_bill_name.setText(itemListBean.getItemName());
                    tv_return_bill_num.setText(itemListBean.getItemMoney());
                    ll_use_bill_item.addView(item_list_view);
                }
            }
            this.contentView = layout_use_car_bill;
            return this ;
        }
    }
}
