/*
 * Backs a RecyclerView with the list mObjects plus at most one footer row, whose layout follows
 * footerState. addAll and insertAll set that state to MORE when they add items and to NO_MORE when
 * given none, and pauseMore sets ERROR. getItemCount, getItemViewType and onCreateViewHolder all
 * go through footerType, so the footer exists only while its state has a nonzero layout from
 * setMore, setNoMore or setError. Item rows get their holders from the subclass's
 * OnCreateViewHolder and their data and click listener in onBindViewHolder.
 */
package com.yd.em.widget.easy.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter over mObjects with one footer row after the items. The footer appears once data
 * has been added: the "more" layout while more can load (showing it calls onMoreShow), the
 * "no more" layout after an add brought nothing, the error layout after pauseMore (a click on it
 * calls onErrorClick).
 */
public abstract class MyEasyRecyclerArrayAdapter<T> extends RecyclerView.Adapter<MyEasyBaseViewHolder> {
    /**
     * Footer view types are negative so they stay apart from the subclass's getViewType values.
     * onCreateViewHolder tests these first, so a subclass type equal to one of them would be built
     * as a footer.
     */
    private static final int TYPE_MORE = -1001;
    private static final int TYPE_NO_MORE = -1002;
    private static final int TYPE_ERROR = -1003;
    /**
     * STATE_NONE has no layout, so footerType gives 0 and no footer row is counted until an add or
     * pauseMore changes the state.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_MORE = 1;
    private static final int STATE_NO_MORE = 2;
    private static final int STATE_ERROR = 3;

    protected List<T> mObjects = new ArrayList<>();
    protected Context mContext;
    /**
     * Zero means no layout was set, and footerType then hides the footer for that state.
     */
    private int moreRes, noMoreRes, errorRes;
    private OnMoreListener onMoreListener;
    private OnErrorListener onErrorListener;
    private OnItemClickListener onItemClickListener;
    private int footerState = STATE_NONE;
    // Set once onMoreShow has been asked for, until the next change of the data or footer.
    private boolean moreAsked;
    /**
     * Main-looper handler, so onMoreShow runs on the UI thread after the current bind has
     * returned.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnMoreListener {
        void onMoreShow();

        void onMoreClick();
    }

    public interface OnErrorListener {
        void onErrorShow();

        void onErrorClick();
    }

    public MyEasyRecyclerArrayAdapter(Context context) {
        this.mContext = context;
    }

    public abstract MyEasyBaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public int getViewType(int position) {
        return 0;
    }

    public List<T> getAllData() {
        return mObjects;
    }

    /**
     * A non-empty collection appends and keeps loading possible. Null or empty means the source is
     * used up, so the NO_MORE footer shows. For example, pages of 10, 10 and 10 and then an empty
     * page give 30 items and the no-more footer. Clearing moreAsked lets the next bind of the more
     * footer ask again.
     */
    public void addAll(Collection<? extends T> collection) {
        moreAsked = false;
        if (collection != null && collection.size() > 0) {
            mObjects.addAll(collection);
            footerState = STATE_MORE;
        } else {
            footerState = STATE_NO_MORE;
        }
        notifyDataSetChanged();
    }

    /**
     * Same footer rules as addAll, but the items go in at index. List.addAll(int, ...) throws
     * IndexOutOfBoundsException for an index outside 0..size.
     */
    public void insertAll(Collection<? extends T> collection, int index) {
        moreAsked = false;
        if (collection != null && collection.size() > 0) {
            mObjects.addAll(index, collection);
            footerState = STATE_MORE;
        } else {
            footerState = STATE_NO_MORE;
        }
        notifyDataSetChanged();
    }

    /**
     * Out-of-range positions are ignored. footerState and moreAsked stay as they are, and only
     * that row is redrawn.
     */
    public void update(T item, int position) {
        if (position >= 0 && position < mObjects.size()) {
            mObjects.set(position, item);
            notifyItemChanged(position);
        }
    }

    /**
     * Empties the list but leaves footerState alone, so a footer whose layout is set still counts
     * as a row and getItemCount returns 1.
     */
    public void clear() {
        moreAsked = false;
        mObjects.clear();
        notifyDataSetChanged();
    }

    /**
     * Resetting moreAsked means that a later addAll that sets MORE again asks onMoreShow afresh.
     */
    public void pauseMore() {
        moreAsked = false;
        footerState = STATE_ERROR;
        notifyDataSetChanged();
    }

    /**
     * Layouts set here take effect only at the next notify, and a layout of 0 hides that footer
     * state.
     */
    public void setMore(int layoutRes, OnMoreListener listener) {
        this.moreRes = layoutRes;
        this.onMoreListener = listener;
    }

    public void setNoMore(int layoutRes) {
        this.noMoreRes = layoutRes;
    }

    public void setError(int layoutRes, OnErrorListener listener) {
        this.errorRes = layoutRes;
        this.onErrorListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Maps footerState to a view type, or to 0 when the state has no layout. For example,
     * STATE_MORE with moreRes 0 yields 0, and the list has no footer.
     */
    private int footerType() {
        if (footerState == STATE_MORE && moreRes != 0) return TYPE_MORE;
        if (footerState == STATE_NO_MORE && noMoreRes != 0) return TYPE_NO_MORE;
        if (footerState == STATE_ERROR && errorRes != 0) return TYPE_ERROR;
        return 0;
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer when footerType is nonzero: 20 items with a more layout
        // give 21.
        return mObjects.size() + (footerType() != 0 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The only footer sits at index mObjects.size(); every lower position is an item row.
        return position >= mObjects.size() ? footerType() : getViewType(position);
    }

    @Override
    public MyEasyBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footer holders are built straight from the stored layout; every other type goes to the
        // subclass.
        if (viewType == TYPE_MORE) return new MyEasyBaseViewHolder(parent, moreRes);
        if (viewType == TYPE_NO_MORE) return new MyEasyBaseViewHolder(parent, noMoreRes);
        if (viewType == TYPE_ERROR) return new MyEasyBaseViewHolder(parent, errorRes);
        return OnCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(MyEasyBaseViewHolder holder, int position) {
        // Dispatches on the type that getItemViewType chose for the holder, so footer and item
        // rows never mix.
        int type = holder.getItemViewType();
        if (type == TYPE_MORE) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMoreListener != null) onMoreListener.onMoreClick();
                }
            });
            // Rebinding the more footer, for example when it scrolls back into view, does not ask
            // again until a data or footer change clears moreAsked.
            if (moreAsked) return;
            moreAsked = true;
            // Posted: the listener may change the footer, which is not allowed during a layout.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The state is checked again when the Runnable runs, because pauseMore or an
                    // empty add may have changed it after the post.
                    if (onMoreListener != null && footerState == STATE_MORE) onMoreListener.onMoreShow();
                }
            });
            return;
        }
        if (type == TYPE_ERROR) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onErrorListener != null) onErrorListener.onErrorClick();
                }
            });
            // onErrorShow fires on every bind of the error footer, unlike onMoreShow, which is
            // guarded by moreAsked.
            if (onErrorListener != null) onErrorListener.onErrorShow();
            return;
        }
        // The no-more footer gets neither a click listener nor data.
        if (type == TYPE_NO_MORE) {
            return;
        }
        final MyEasyBaseViewHolder itemHolder = holder;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it reflects inserts made since binding.
                // It can be RecyclerView.NO_POSITION when the row has left the adapter.
                if (onItemClickListener != null) onItemClickListener.onItemClick(itemHolder.getAdapterPosition());
            }
        });
        holder.setData(mObjects.get(position));
    }
}
