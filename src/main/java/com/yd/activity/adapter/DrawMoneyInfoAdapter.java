/*
 * Binds withdrawal options to rows, lets the user pick one, and for options with a non-zero type
 * shows an extra panel whose button starts a check-in step or a video. The selection lives in the
 * base class and is read and written through getSelectedId and setSelectedId. Each row compares
 * its id with the current selection to pick colours and enable state, and clicks move the
 * selection and call notifyMasterDataSetChanged. A pojo's isSelected flag is a one-shot request:
 * the first bind that sees it makes that row the selection and clears the flag.
 */
package com.yd.activity.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.RelativeLayout;

import com.yd.activity.R;
import com.yd.activity.activity.BaseCustomActivity;
import com.yd.activity.adapter.holder.DrawMoneyInfoViewHolder;
import com.yd.base.pojo.deal.DealDrawMoneyInfoPoJo;
import com.yd.base.util.MyLayoutAnimationHelper;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DrawMoneyInfoAdapter extends DealBaseAdapter<DrawMoneyInfoViewHolder> {

    /**
     * Starts empty so getMyItemCount returns 0 before setData; setData stores the caller's list
     * itself and refreshes.
     */
    private List<DealDrawMoneyInfoPoJo> drawMoneyInfoPoJos = new ArrayList<>();

    public DrawMoneyInfoAdapter() {
        super();
    }

    @Override
    public int getMyItemCount() {
        return drawMoneyInfoPoJos.size();
    }

    public void setData(List<DealDrawMoneyInfoPoJo> drawMoneyInfoPoJos) {
        this.drawMoneyInfoPoJos = drawMoneyInfoPoJos;
        notifyDataSetChanged();
    }

    @Override
    public void onMyBindViewHolder(@NonNull final DrawMoneyInfoViewHolder holder, final int position) {
        final DealDrawMoneyInfoPoJo drawMoneyInfoPoJo = drawMoneyInfoPoJos.get(position);

        final String id = drawMoneyInfoPoJo.id;
        String tag = drawMoneyInfoPoJo.tag;

        final String amount = drawMoneyInfoPoJo.num;
        final boolean isSelected = drawMoneyInfoPoJo.isSelected;
        String num = amount +"元";
        int gold = drawMoneyInfoPoJo.goldNum;
        // Groups the price by thousands, so 12500 becomes "12,500", then appends the base class's
        // currency field.
        String goldNum = "售价:" + new DecimalFormat("#,###").format(gold) + currency;
        String desc = "";

        // The row that matches the current selection gets its submit area disabled, so it cannot
        // be chosen again.
        boolean isCurrentSelection = id.equals(getSelectedId());
        holder.submitRelativeLayout.setEnabled(!isCurrentSelection);
        desc = desc + drawMoneyInfoPoJo.conditionRule;

        // Reset to hidden first because holders are reused, so a row without a tag does not keep
        // another row's label.
        holder.tagTextView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(tag)) {
            holder.tagTextView.setVisibility(View.VISIBLE);
            holder.tagTextView.setText(tag);
        }

        // Unselected rows get the normal text colours, and the selected row gets the highlight
        // colour on both amount and description.
        if (!getSelectedId().equals(id)) {
            holder.moneyTextView.setTextColor(Color.parseColor("#010101"));
            holder.desTextView.setTextColor(Color.parseColor("#808080"));
        } else {
            holder.submitRelativeLayout.setEnabled(false);

            holder.moneyTextView.setTextColor(Color.parseColor("#FF7A1A"));
            holder.desTextView.setTextColor(Color.parseColor("#FF7A1A"));
        }
        holder.moneyTextView.setText(num);
        holder.desTextView.setText(desc);

        final WeakReference<DrawMoneyInfoViewHolder> weakReference = new WeakReference<>(holder);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the row that is already selected does nothing; otherwise the row is
                // highlighted at once and the selection moves to this pojo before the master
                // refresh redraws every row.
                if (getSelectedId().equals(id)) {
                    return;
                }

                weakReference.get().submitRelativeLayout.setEnabled(false);

                holder.moneyTextView.setTextColor(Color.parseColor("#FF7A1A"));
                holder.desTextView.setTextColor(Color.parseColor("#FF7A1A"));

                //设置选中id
                setSelectedId(drawMoneyInfoPoJo);
                notifyMasterDataSetChanged();
            }
        });

        final int type = drawMoneyInfoPoJo.type;
        final int checkInDays = drawMoneyInfoPoJo.checkInDays;
        final int days = drawMoneyInfoPoJo.days;

        // The panel shows for the selected row when its type is non-zero, or for any row whose
        // isSelected flag is set; e.g. a selected type 1 row shows it, and a selected type 0 row
        // hides it unless isSelected is set.
        boolean show = false;
        if (type != 0 && getSelectedId().equals(id)) {
            show = true;
        }
        if (isSelected) {
            show = true;
        }
        holder.specialRelativeLayout.setVisibility(show ? View.VISIBLE : View.GONE);

        //需要特殊处理
        if (isSelected) {
            // The flag is cleared after selecting, so the forced selection happens only on the
            // first bind and later binds follow getSelectedId.
            weakReference.get().submitRelativeLayout.setEnabled(false);

            holder.moneyTextView.setTextColor(Color.parseColor("#FF7A1A"));
            holder.desTextView.setTextColor(Color.parseColor("#FF7A1A"));

            //设置选中id
            setSelectedId(drawMoneyInfoPoJo);
            drawMoneyInfoPoJo.isSelected = false;
        }

        // Type 0 rows have no panel text or button to set up, so binding ends here.
        if (type == 0) {
            return;
        }

        String rule = "";
        rule = rule + drawMoneyInfoPoJo.rule;

        String buttonValue = "";
        buttonValue = buttonValue + drawMoneyInfoPoJo.buttonValue;

        //0：无特殊提现，1：签到，2：看视频
        if (type == 1) {
            // For check-in rows the requirement is met once checkInDays reaches days: 7 of 7 sets
            // isAgreement, and 6 of 7 does not.
            drawMoneyInfoPoJo.isAgreement = checkInDays >= days ? true : false;
        } else if (type == 2) {
            // Video rows register a listener with the base class; on success it highlights this
            // row, calls setSelectedAgreement and refreshes through notifyMasterDataSetChanged.
            setVideoListener(new OnVideo() {
                @Override
                public void onSuccess() {
                    holder.submitRelativeLayout.setEnabled(false);
                    holder.moneyTextView.setTextColor(Color.parseColor("#FF7A1A"));
                    holder.desTextView.setTextColor(Color.parseColor("#FF7A1A"));

                    setSelectedAgreement();
                    //刷新
                    notifyMasterDataSetChanged();
                }

                @Override
                public void onAdClose() {

                }
            });
        }
        holder.specialDescTextView.setText(rule);
        holder.submitTextView.setText(buttonValue);

        // A met requirement hides the panel even if the checks above made it visible.
        if (drawMoneyInfoPoJo.isAgreement) {
            holder.specialRelativeLayout.setVisibility(View.GONE);
        }

        holder.submitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The panel button selects this option first; type 1 then runs the hosting
                // activity's back action, and type 2 starts the video with the option id and its
                // ad data.
                setSelectedId(drawMoneyInfoPoJo);

                if (type == 1) {
                    WeakReference<FragmentActivity> weakReference = new WeakReference<FragmentActivity>((FragmentActivity) view.getContext());
                    weakReference.get().onBackPressed();
                } else if (type == 2) {
                    showVideo((BaseCustomActivity) view.getContext(), id, drawMoneyInfoPoJo.adPoJo);
                }
            }
        });

        // Visible panels slide in from the bottom, and any earlier animation on the reused view is
        // cleared first so the new one starts fresh.
        if (holder.specialRelativeLayout.getVisibility() == View.VISIBLE) {
            if (holder.specialRelativeLayout.getAnimation() != null) {
                holder.specialRelativeLayout.clearAnimation();
            }

            AnimationSet animationSet = MyLayoutAnimationHelper.getInstance().getAnimationSetFromBottom();
            holder.specialRelativeLayout.startAnimation(animationSet);
        }
    }

    @NonNull
    @Override
    public DrawMoneyInfoViewHolder onMyCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hd_activity_deal_draw_money_info_item, parent, false);

        DrawMoneyInfoViewHolder drawMoneyInfoViewHolder = new DrawMoneyInfoViewHolder(view);

        return drawMoneyInfoViewHolder;
    }

}
