/*
 * Lists gold records with time, amount and description, draws a small gold icon beside each
 * amount, and loads each record's icon over HTTP to place beside its title. addItem appends pages
 * of records without notifying, so the caller refreshes. Each row's title view is tagged with its
 * record, which lets a late download tell whether the row still shows that record.
 */
package com.yd.activity.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.yd.activity.R;
import com.yd.activity.adapter.holder.EarningDetailHolder;
import com.yd.base.http.HDHttpCallbackBytesListener;
import com.yd.base.http.HDHttpUtils;
import com.yd.base.pojo.other.RecordPoJo;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GoldDetailAdapter extends RecyclerView.Adapter<EarningDetailHolder> {

    private List<RecordPoJo> recordPoJos = new ArrayList<>();

    public GoldDetailAdapter() {

    }

    @Override
    public int getItemCount() {
        return recordPoJos.size();
    }

    /**
     * Appends rather than replaces, so repeated calls build up a paged list, and nothing is
     * refreshed here.
     */
    public void addItem(List<RecordPoJo> recordPoJos1) {
        recordPoJos.addAll(recordPoJos1);
    }

    @Override
    public void onBindViewHolder(@NonNull final EarningDetailHolder earningDetailHolder, int i) {

        if (recordPoJos == null) {
            return;
        }

        final RecordPoJo recordPoJo = recordPoJos.get(i);

        //设置时间
        earningDetailHolder.dateTextView.setText(recordPoJo.time);
        //设置钱数量
        earningDetailHolder.goldTextView.setText(recordPoJo.num);

        // getDrawable returns a drawable without bounds, and setCompoundDrawables needs explicit
        // bounds, so they are set to the drawable's own minimum size.
        Drawable drawable = earningDetailHolder.goldTextView.getContext().getApplicationContext().getResources().getDrawable(R.drawable.hd_gold_small);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        earningDetailHolder.goldTextView.setCompoundDrawables(drawable, null, null, null);

        //设置描述
        earningDetailHolder.titleTextView.setText(recordPoJo.description);
        // Clears any icon left by the previous record before the new one loads, since holders are
        // reused.
        earningDetailHolder.titleTextView.setCompoundDrawables(null, null, null, null);
        // The tag records which record this view shows now, and the download callback compares
        // against it by identity.
        earningDetailHolder.titleTextView.setTag(recordPoJo);

        HDHttpUtils.getInstance().doGet(recordPoJo.icon, new HDHttpCallbackBytesListener() {
            @Override
            public void onSuccess(byte[] bytes) {
                // If the view was rebound to another record while the icon loaded, the result is
                // dropped so it does not land on the wrong row.
                if (earningDetailHolder.titleTextView.getTag() != recordPoJo) {
                    return;
                }
                WeakReference<ByteArrayInputStream> weakReference = new WeakReference<>(new ByteArrayInputStream(bytes));
                if (weakReference.get() == null) {
                    return;
                }
                WeakReference<Drawable> weakReference1 = new WeakReference<Drawable>(new BitmapDrawable(weakReference.get()));
                if (weakReference1.get() == null) {
                    return;
                }
                // Downloaded icons are drawn at a fixed 50 by 50 pixels, whatever the image size.
                weakReference1.get().setBounds(0, 0, 50, 50);
                earningDetailHolder.titleTextView.setCompoundDrawables(weakReference1.get(), null, null, null);
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    @NonNull
    @Override
    public EarningDetailHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = View.inflate(viewGroup.getContext(), R.layout.hd_item_earning_detail, null);
        EarningDetailHolder earningDetailHolder = new EarningDetailHolder(view);
        return earningDetailHolder;
    }
}
