/*
 * Lists PoiItem search results in a RecyclerView, one row per item, showing its toString text and
 * its snippet. addBeans swaps in a new list and redraws. Clicking a row's ll_target_item reports
 * that row's layout position to the SendPosCallBack set through setSpcb.
 */
package com.zenrilix.yw.minihorsetravelapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.yd.em.R;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TargetSearchAdapter extends RecyclerView.Adapter<TargetSearchAdapter.MyHolderView> {

    private ArrayList<PoiItem> beans;

    private LayoutInflater inflater;
    private int pos;

    public TargetSearchAdapter(Context mContext, ArrayList<PoiItem> beans) {

        this.inflater = LayoutInflater.from(mContext);
        this.beans = beans;
    }

    /**
     * Replaces the list reference rather than appending, so callers pass the full result list each
     * time.
     */
    public void addBeans(ArrayList<PoiItem> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    public class MyHolderView extends RecyclerView.ViewHolder {

        @ViewInject(R.id.tv_item_target_name)
        private TextView tv_item_target_name;
        @ViewInject(R.id.tv_item_target_address)
        private TextView tv_item_target_address;
        private LinearLayout ll_target_item;

        public MyHolderView(View itemView) {
            super(itemView);
            ll_target_item = (LinearLayout) itemView.findViewById(R.id.ll_target_item);
            // spcb is called without a null check, so setSpcb must run before any row can be
            // clicked.
            ll_target_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    spcb.sendPos(getLayoutPosition());
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return beans.size();
    }

    @Override
    public void onBindViewHolder(MyHolderView holder, int position) {

        // pos records only the most recently bound position. It is not the clicked row, which
        // comes from getLayoutPosition.
        if (beans != null) {
            this.pos = position;
            PoiItem poiItem = beans.get(pos);
            holder.tv_item_target_name.setText(poiItem.toString());
            holder.tv_item_target_address.setText(poiItem.getSnippet());
        }
    }

    @Override
    public MyHolderView onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without a parent, so layout parameters on the root of item_target are not
        // applied. The @ViewInject fields are filled only after the holder constructor returns, so
        // the constructor finds ll_target_item itself.
        View v = inflater.inflate(R.layout.item_target, null);
        MyHolderView holderView = new MyHolderView(v);
        x.view().inject(holderView, v);
        return holderView;
    }

    public interface SendPosCallBack {
        void sendPos(int pos);
    }

    public SendPosCallBack spcb;

    public SendPosCallBack getSpcb() {
        return spcb;
    }

    public void setSpcb(SendPosCallBack spcb) {
        this.spcb = spcb;
    }
}
