/*
 * Builds dialogs from a custom layout. Builder collects a title, a message, texts and listeners
 * for two buttons, and an optional content view. create() then inflates dialog_common, fills it,
 * and hides each part that was not set. Three helpers each build a different content view: plain
 * styled text, a distance notice from run info, or an app-change notice whose checkbox writes a
 * preference. They share one field, so the last one called wins. showUsingCarDialog only shows the
 * dialog.
 */
package com.zenrilix.yw.minihorsetravelapp.function.main_map_page;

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
import com.zenrilix.yw.minihorsetravelapp.bean.GetRunInfoBean;
import com.zenrilix.yw.minihorsetravelapp.utils.SherfUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import org.xutils.common.util.DensityUtil;

/**
 * 封装的公用dialog
 *
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context);
        // Only this constructor makes the dialog non-cancelable; create() uses the themed
        // constructor, so built dialogs keep the default cancelable setting.
        this.setCancelable(false);
    }

    public CommonDialog(Context context, int themeResId) {
        // Used by create() with R.style.Dialog.
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private String message;
        private String title;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        /**
         * Set by setContentView1, setContentView2 or setContentViewAppChangeNotice; when non-null,
         * create() puts it in place of the layout's linearLayout children.
         */
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView1(String messages) {
            TextView textView = new TextView(context);
            textView.setTextSize(16);
            // The extra spacing is DensityUtil.px2dip(2.0F), with a 1.3 line-height multiplier on
            // top.
            textView.setLineSpacing(DensityUtil.px2dip(2.0F), 1.3F);
            textView.setTextColor(context.getResources().getColor(R.color.ec_font_edit));
            textView.setText(messages);
            this.contentView = textView;
            return this;
        }

        /**
         * Shows the minimum distance in metres below 1000 and in kilometres from 1000 up. For
         * example, "800" shows as 800 米 and "2500" becomes 2.5 公里. A non-numeric value makes
         * Double.parseDouble throw.
         */
        public Builder setContentView2(GetRunInfoBean getRunInfoBean) {
            LayoutInflater inflater1 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout linearLayout = (LinearLayout) inflater1.inflate(R.layout.view_zt_using_notice, null);
            TextView tv_distance = (TextView) linearLayout.findViewById(R.id.tv_distance);
            TextView tv_distance_num = (TextView) linearLayout.findViewById(R.id.tv_distance_num);
            TextView tv_distance_unit = (TextView) linearLayout.findViewById(R.id.tv_distance_unit);

            // Without a bean or data, the inflated notice keeps its layout's default texts.
            if (getRunInfoBean != null && getRunInfoBean.getData() != null) {
                GetRunInfoBean.DataBean dataBean = getRunInfoBean.getData();

                // The empty-string check comes first, so an empty value is shown as-is rather than
                // parsed.
                if (Utils.isStringNull(dataBean.getMinDistance()) || !(Double.parseDouble(dataBean.getMinDistance()) >= 1000)) {
                    tv_distance_num.setText(dataBean.getMinDistance());
                    tv_distance_unit.setText("米");
                } else {
                    // For example, 1234 / 1000 gives 1.234, shown as "1.234".
                    double distance = Double.parseDouble(dataBean.getMinDistance()) / 1000;
                    tv_distance_num.setText(distance + "");
                    tv_distance_unit.setText("公里");
                }
            }
            this.contentView = linearLayout;
            return this;
        }

        public Builder setContentViewAppChangeNotice(String appChangeNotice) {
            LayoutInflater inflater1 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            FrameLayout frameLayout = (FrameLayout) inflater1.inflate(R.layout.app_change_notice, null);
            TextView tv_app_change_notice = (TextView) frameLayout.findViewById(R.id.tv_app_change_notice);
            CheckBox cb_app_change_notice = (CheckBox) frameLayout.findViewById(R.id.cb_app_change_notice);
            tv_app_change_notice.setText(appChangeNotice);

            cb_app_change_notice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Saves the opposite of the checked state: ticking the box stores false, and
                    // unticking stores true.
                    SherfUtils.setBooleanData("sherf_key_app_change_is_notice", !b);
                }
            });

            this.contentView = frameLayout;
            return this;
        }

        /**
         * Set the Dialog message from String
         *
         * @param message
         * @return
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         *
         * @param message
         * @return
         */
        public Builder setMessage(int message) {
            // The resource must be plain text, because the CharSequence from getText is cast
            // straight to String; the same holds for the other int overloads.
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Set the Dialog title from resource
         *
         * @param title
         * @return
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         *
         * @param title
         * @return
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         *
         * @param positiveButtonText
         * @param listener
         * @return
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         *
         * @param negativeButtonText
         * @param listener
         * @return
         */
        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Button clicks only forward to the given listener with the dialog and BUTTON_POSITIVE or
         * BUTTON_NEGATIVE, and never dismiss the dialog themselves. A listener without button text
         * is ignored, because the button is then hidden.
         */
        public CommonDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CommonDialog dialog = new CommonDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_common, null);
            dialog.addContentView(layout, new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.WRAP_CONTENT));

            // set the dialog title
            if (!Utils.isStringNull(title)) {
                ((TextView) layout.findViewById(R.id.tv_dialog_title))
                        .setText(title);
            } else {
                // The title view is hidden when no title was set or the title is empty.
                layout.findViewById(R.id.tv_dialog_title)
                        .setVisibility(View.GONE);
            }
            // set the message
            ((TextView) layout.findViewById(R.id.tv_dialog_message))
                    .setText(message);
            // set the confirm button
            if (positiveButtonText != null) {
                ((Button) layout.findViewById(R.id.btn_dialog_sure))
                        .setText(positiveButtonText);
                // This divider line is shown or hidden together with the confirm button.
                layout.findViewById(R.id.view_line_two).setVisibility(View.VISIBLE);
                if (positiveButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.btn_dialog_sure))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The final dialog reference lets the listener dismiss or
                                    // inspect the dialog it belongs to.
                                    positiveButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.view_line_two).setVisibility(View.GONE);
                // With no confirm text, both the button and its divider are removed from the
                // layout.
                layout.findViewById(R.id.btn_dialog_sure).setVisibility(View.GONE);
            }
            // set the cancel button
            if (negativeButtonText != null) {
                ((Button) layout.findViewById(R.id.btn_dialog_cancel))
                        .setText(negativeButtonText);
                // With text but no listener, the cancel button is shown but does nothing when
                // tapped.
                if (negativeButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.btn_dialog_cancel))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                // if no cancel button just set the visibility to GONE
                layout.findViewById(R.id.btn_dialog_cancel).setVisibility(View.GONE);
            }

            // set the content view
            if (contentView != null) {
                ((LinearLayout) layout.findViewById(R.id.linearLayout))
                        .removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.linearLayout))
                        .addView(contentView, new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
            // Returned without being shown; callers call show() or showUsingCarDialog()
            // themselves.
            dialog.setContentView(layout);
            return dialog;
        }
    }

    /**
     * 共享单车使用中对话框
     */
    public void showUsingCarDialog() {
        // Only calls show(); the content comes entirely from how the Builder was set up.
        show();
    }
}
