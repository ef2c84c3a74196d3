/*
 * Holds a notice row whose AdapterViewFlipper is fed by a NoticeItemAdapter created and attached
 * per holder.
 */
package com.yd.activity.adapter.holder;

import android.view.View;
import android.widget.AdapterViewFlipper;

import com.yd.activity.R;
import com.yd.activity.adapter.NoticeItemAdapter;

public class HDNoticeHolder extends BaseViewHolder {

    public AdapterViewFlipper viewFlipper;

    public NoticeItemAdapter noticeItemAdapter;

    public HDNoticeHolder(View itemView) {
        super(itemView);
        viewFlipper = (AdapterViewFlipper) itemView.findViewById(R.id.adapter_view_flipper);
        noticeItemAdapter = new NoticeItemAdapter();
        // The adapter is attached once here, so later binding updates only this adapter's data and
        // leaves the flipper alone.
        viewFlipper.setAdapter(noticeItemAdapter);

    }
}
