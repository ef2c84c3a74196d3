/*
 * Builds the sign-in card holder for one of several layouts chosen at construction. taskType picks
 * the reward area: type 1 inflates the exchange stub, and types 2 and 3 share the draw-money stub.
 * signType separately picks the sign-in area: type 1 inflates a progress bar with a button, and
 * type 2 inflates a row of seven slots. Only the fields of the inflated variants are set and all
 * others stay null, so binding code must use the same two type values the holder was built with.
 */
package com.yd.activity.adapter.task.holder;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yd.activity.R;
import com.yd.activity.adapter.holder.BaseViewHolder;
import com.yd.base.helper.HDDataStorage;

public class SignInViewHolder extends BaseViewHolder {
    /**
     * Sign-in layout codes passed as signType; any other value inflates no sign-in area.
     */
    private static final int SIGN_TYPE_PROGRESS = 1;
    private static final int SIGN_TYPE_ROUND = 2;

    /**
     * Reward layout codes passed as taskType. MONEY and MOBILE lead to the same draw-money layout,
     * and any other value inflates neither reward stub.
     */
    private static final int TASK_TYPE_BUS = 1;
    private static final int TASK_TYPE_MONEY = 2;
    private static final int TASK_TYPE_MOBILE = 3;


    /**
     * The only view looked up for every combination of types.
     */
    public TextView tipTextView;

    /**
     * The exchange fields are set only when taskType is TASK_TYPE_BUS.
     */
    public ViewStub exchangeViewStub;
    public LinearLayout exchangeGoldHistoryLinearLayout;
    public LinearLayout exchangeCouponLinearLayout;
    public LinearLayout exchangeLinearLayout;
    public TextView exchangeGoldNumberTextView;
    public TextView exchangeCouponNumberTextView;


    /**
     * The draw-money fields are set only for TASK_TYPE_MONEY or TASK_TYPE_MOBILE.
     */
    public ViewStub drawMoneyViewStub;
    public LinearLayout drawMoneyGoldHistoryLinearLayout;
    public LinearLayout drawMoneyBalanceLinearLayout;
    public LinearLayout drawMoneyBalanceHistoryLinearLayout;
    public TextView drawMoneyGoldTextView;
    public TextView drawMoneyBalanceTextView;
    public TextView drawMoneyBalanceNumberTextView;

    /**
     * Set only when signType is SIGN_TYPE_PROGRESS.
     */
    public ViewStub signProgressViewStub;
    public Button signInButton;
    public ProgressBar progressBar;
    public TextView progressTextView;


    /**
     * Set only when signType is SIGN_TYPE_ROUND. There are seven slots, each with a container, a
     * double image and a gold text, and the seventh slot also has a tag image.
     */
    public ViewStub signRoundViewStub;
    public LinearLayout oneLinearLayout;
    public ImageView oneDoubleImageView;
    public TextView oneGoldTextView;
    public LinearLayout twoLinearLayout;
    public ImageView twoDoubleImageView;
    public TextView twoGoldTextView;
    public LinearLayout threeLinearLayout;
    public ImageView threeDoubleImageView;
    public TextView threeGoldTextView;
    public LinearLayout fourLinearLayout;
    public ImageView fourDoubleImageView;
    public TextView fourGoldTextView;
    public LinearLayout fiveLinearLayout;
    public ImageView fiveDoubleImageView;
    public TextView fiveGoldTextView;
    public LinearLayout sixLinearLayout;
    public ImageView sixDoubleImageView;
    public TextView sixGoldTextView;
    public LinearLayout sevenLinearLayout;
    public ImageView sevenTagImageView;
    public ImageView sevenDoubleImageView;
    public TextView sevenGoldTextView;


    public SignInViewHolder(int signType, int taskType, View itemView) {
        super(itemView);
        this.tipTextView = (TextView) itemView.findViewById(R.id.tip_tv);


        if (taskType == TASK_TYPE_BUS) {
            this.exchangeViewStub = (ViewStub) itemView.findViewById(R.id.exchange_vs);
            // Inflation must come before the lookups below, because the stub's views are not in
            // the tree until then. Inflating the same ViewStub a second time throws, so each
            // holder does it once.
            this.exchangeViewStub.inflate();

            // Both reward layouts use the id gold_history_ll; which field receives it depends on
            // the branch taken.
            this.exchangeGoldHistoryLinearLayout = (LinearLayout) itemView.findViewById(R.id.gold_history_ll);
            this.exchangeCouponLinearLayout = (LinearLayout) itemView.findViewById(R.id.coupon_ll);
            this.exchangeLinearLayout = (LinearLayout) itemView.findViewById(R.id.exchange_ll);

            TextView currencyTextView = (TextView) itemView.findViewById(R.id.gold_number_tv_);
            // The label is the fixed prefix followed by HDDataStorage's getCurrency() value, read
            // once here. A later change to that value shows only in holders built afterwards.
            currencyTextView.setText("可用" + HDDataStorage.getInstance().getCurrency());
            this.exchangeGoldNumberTextView = (TextView) itemView.findViewById(R.id.gold_number_tv);
            this.exchangeCouponNumberTextView = (TextView) itemView.findViewById(R.id.coupon_number_tv);

        } else if (taskType == TASK_TYPE_MONEY || taskType == TASK_TYPE_MOBILE) {
            this.drawMoneyViewStub = (ViewStub) itemView.findViewById(R.id.draw_money_vs);
            // Same order as the exchange branch: inflate first, then look up the inflated views.
            this.drawMoneyViewStub.inflate();

            this.drawMoneyGoldHistoryLinearLayout = (LinearLayout) itemView.findViewById(R.id.gold_history_ll);
            this.drawMoneyBalanceLinearLayout = (LinearLayout) itemView.findViewById(R.id.balance_ll);
            this.drawMoneyBalanceHistoryLinearLayout = (LinearLayout) itemView.findViewById(R.id.balance_history_ll);
            TextView currencyTextView = (TextView) itemView.findViewById(R.id.gold_tv_);
            currencyTextView.setText("可用" + HDDataStorage.getInstance().getCurrency());
            this.drawMoneyGoldTextView = (TextView) itemView.findViewById(R.id.gold_tv);
            this.drawMoneyBalanceTextView = (TextView) itemView.findViewById(R.id.balance_tv);
            this.drawMoneyBalanceNumberTextView = (TextView) itemView.findViewById(R.id.balance_number_tv);
        }


        // This choice does not depend on taskType, so each holder inflates at most one reward stub
        // and at most one sign-in stub.
        if (signType == SIGN_TYPE_PROGRESS) {
            this.signProgressViewStub = (ViewStub) itemView.findViewById(R.id.sign_progress_vs);
            this.signProgressViewStub.inflate();


            this.signInButton = (Button) itemView.findViewById(R.id.sign_in_btn);

            this.progressBar = (ProgressBar) itemView.findViewById(R.id.pb);
            this.progressTextView = (TextView) itemView.findViewById(R.id.progress_tv);
        } else if (signType == SIGN_TYPE_ROUND) {
            this.signRoundViewStub = (ViewStub) itemView.findViewById(R.id.sign_round_vs);
            this.signRoundViewStub.inflate();


            this.oneLinearLayout = (LinearLayout) itemView.findViewById(R.id.one_ll);
            this.oneDoubleImageView = (ImageView) itemView.findViewById(R.id.one_double_iv);
            this.oneGoldTextView = (TextView) itemView.findViewById(R.id.one_gold_tv);


            this.twoLinearLayout = (LinearLayout) itemView.findViewById(R.id.two_ll);
            this.twoDoubleImageView = (ImageView) itemView.findViewById(R.id.two_double_iv);
            this.twoGoldTextView = (TextView) itemView.findViewById(R.id.two_gold_tv);

            this.threeLinearLayout = (LinearLayout) itemView.findViewById(R.id.three_ll);
            this.threeDoubleImageView = (ImageView) itemView.findViewById(R.id.three_double_iv);
            this.threeGoldTextView = (TextView) itemView.findViewById(R.id.three_gold_tv);


            this.fourLinearLayout = (LinearLayout) itemView.findViewById(R.id.four_ll);
            this.fourDoubleImageView = (ImageView) itemView.findViewById(R.id.four_double_iv);
            this.fourGoldTextView = (TextView) itemView.findViewById(R.id.four_gold_tv);

            this.fiveLinearLayout = (LinearLayout) itemView.findViewById(R.id.five_ll);
            this.fiveDoubleImageView = (ImageView) itemView.findViewById(R.id.five_double_iv);
            this.fiveGoldTextView = (TextView) itemView.findViewById(R.id.five_gold_tv);

            this.sixLinearLayout = (LinearLayout) itemView.findViewById(R.id.six_ll);
            this.sixDoubleImageView = (ImageView) itemView.findViewById(R.id.six_double_iv);
            this.sixGoldTextView = (TextView) itemView.findViewById(R.id.six_gold_tv);


            this.sevenLinearLayout = (LinearLayout) itemView.findViewById(R.id.seven_ll);

            // Only the seventh slot has this extra tag image.
            this.sevenTagImageView = (ImageView) itemView.findViewById(R.id.seven_tag_iv);

            this.sevenDoubleImageView = (ImageView) itemView.findViewById(R.id.seven_double_iv);
            this.sevenGoldTextView = (TextView) itemView.findViewById(R.id.seven_gold_tv);
        }
    }
}
