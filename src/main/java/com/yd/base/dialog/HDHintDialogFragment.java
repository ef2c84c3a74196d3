/*
 * Shows a non-cancelable hint dialog in one of two modes, chosen from its arguments bundle: a list
 * of accumulated rewards or a help text. showDialog stores the bundle as the fragment's arguments
 * and shows the fragment. onCreateView inflates the shared layout, and checkoutDialogType picks
 * the mode by which of two keys is present and records it in DIALOG_STATE. loadData then inflates
 * the matching ViewStub and fills it from the EventSuccessPoJo. In either mode the confirm button
 * is tagged so that onClick dismisses the dialog, and onStart sizes the window to five-sixths of
 * the screen width with a transparent background.
 */
package com.yd.base.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.activity.R;
import com.yd.activity.adapter.IdiomRewardAdapter;
import com.yd.base.pojo.idiom.IdiomResponsePoJo;
import com.yd.base.pojo.idiom.IdiomRewardPoJo;
import com.yd.base.pojo.sign.EventSuccessPoJo;
import com.yd.base.util.DensityUtils;
import com.yd.base.util.MyLayoutAnimationHelper;
import com.yd.base.util.RecyclerViewDivider;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 答题的弹窗
 * 1.显示累计奖励
 * 2.显示帮助信息
 */
public class HDHintDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * The two TYPE values are stored in DIALOG_STATE to select a branch in loadData.
     * CLICK_TAG_DISMISS is the view tag that onClick checks before dismissing.
     */
    private final static int TYPE_IDIOM_REWARD = 389102;
    private final static int CLICK_TAG_DISMISS = 673812;
    private final static int TYPE_IDIOM_HELP = 729834;

    /**
     * Stays 0 until checkoutDialogType matches a key. With 0, loadData only looks up the title
     * view, and its switch fills nothing.
     */
    private int DIALOG_STATE = 0;

    //配置所需要展示的布局
    private EventSuccessPoJo checkoutDialogType(Bundle bundle) {
        EventSuccessPoJo eventSuccessPoJo = null;
        // The help key is tested first, so a bundle holding both keys opens in help mode. With
        // neither key, null is returned and DIALOG_STATE is left unchanged.
        if (bundle.containsKey("LJc&mJ$QKCJB89")) {
            eventSuccessPoJo = (EventSuccessPoJo) bundle.getSerializable("LJc&mJ$QKCJB89");
            DIALOG_STATE = TYPE_IDIOM_HELP;
        } else if (bundle.containsKey("&o2nnqU@vL2EFr")) {
            eventSuccessPoJo = (EventSuccessPoJo) bundle.getSerializable("&o2nnqU@vL2EFr");
            DIALOG_STATE = TYPE_IDIOM_REWARD;
        }
        return eventSuccessPoJo;
    }

    //点击消失
    private void initDismissView(View dismiss) {
        // Both confirm buttons are set up here, so onClick can recognise either one by this tag
        // alone.
        dismiss.setTag(CLICK_TAG_DISMISS);
        dismiss.setOnClickListener(this);
    }

    private void loadData(View view, EventSuccessPoJo eventSuccessPoJo) {
        TextView titleTextView = view.findViewById(R.id.title_tv);
        switch (DIALOG_STATE) {
            //答题界面调用的弹出
            case TYPE_IDIOM_REWARD: {
                titleTextView.setText("额外奖励");
                IdiomRewardAdapter idiomRewardAdapter = new IdiomRewardAdapter();
                ViewStub idiomRewardAdapterViewStub = view.findViewById(R.id.idiom_vs);
                // The stub is inflated before the lookups that follow, so that views from its
                // layout can be found.
                idiomRewardAdapterViewStub.inflate();
                View dismiss = view.findViewById(R.id.continue_idiom_btn);
                initDismissView(dismiss);
                TextView remainTextView = view.findViewById(R.id.remain_tv);
                RecyclerView idiomRewardAdapterViewStubRecyclerView = view.findViewById(R.id.rv);
                idiomRewardAdapterViewStubRecyclerView.setAdapter(idiomRewardAdapter);
                idiomRewardAdapterViewStubRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                // A transparent 24dp divider, converted to pixels, only adds space between rows.
                idiomRewardAdapterViewStubRecyclerView.addItemDecoration(new RecyclerViewDivider(getContext(), LinearLayout.VERTICAL, DensityUtils.dip2px(24.0F),
                        Color.parseColor("#00000000")));
                IdiomResponsePoJo idiomResponsePoJo = eventSuccessPoJo.idiomResponsePoJo;
                // These early returns happen after the title and button are set up. They leave the
                // list empty and the remaining count at its layout default.
                if (idiomResponsePoJo == null) {
                    return;
                }
                List<IdiomRewardPoJo> accumulativeReward = idiomResponsePoJo.accumulativeReward;
                if (accumulativeReward == null) {
                    return;
                }
                int idiomRemainNumber = idiomResponsePoJo.idiomRemainNumber;
                // Each reward's progress becomes the smaller of its openNumber and the remaining
                // count. For example, openNumber 5 with 3 remaining gives 3, and openNumber 2 with
                // 3 remaining gives 2.
                for (int i = 0; i < accumulativeReward.size(); i++) {
                    IdiomRewardPoJo idiomRewardPoJo = accumulativeReward.get(i);
                    int openNumber = idiomRewardPoJo.openNumber;
                    if (openNumber > idiomRemainNumber) {
                        idiomRewardPoJo.progress = idiomRemainNumber;
                    } else if (idiomRemainNumber - openNumber >= 0) {
                        idiomRewardPoJo.progress = openNumber;
                    } else {
                        idiomRewardPoJo.progress = 0;
                    }
                    idiomRewardPoJo.isClick = idiomRewardPoJo.isOpen;
                    // Writes the same object back into its slot, and the whole list is then handed
                    // to the adapter.
                    accumulativeReward.set(i, idiomRewardPoJo);
                }
                remainTextView.setText(String.valueOf(idiomResponsePoJo.idiomRemainNumber));
                idiomRewardAdapter.setData(accumulativeReward);
                // The slide-in animation is started only after the adapter has its data.
                MyLayoutAnimationHelper.getInstance().playLayoutAnimation(idiomRewardAdapterViewStubRecyclerView, MyLayoutAnimationHelper.ACTION_LEFT);
            }
            break;
            //帮助界面调用的弹出
            case TYPE_IDIOM_HELP: {
                ViewStub helpVs = view.findViewById(R.id.help_vs);
                // The help layout is inflated before help_tv and agree_btn are looked up.
                helpVs.inflate();
                TextView helpTextView = view.findViewById(R.id.help_tv);
                View dismiss2 = view.findViewById(R.id.agree_btn);
                initDismissView(dismiss2);
                if (eventSuccessPoJo == null) {
                    return;
                }
                String tip = eventSuccessPoJo.tip;
                String title = eventSuccessPoJo.title;
                // A null title keeps the layout's own title text. An empty or null tip leaves the
                // help text as the layout defines it.
                if (title != null) {
                    titleTextView.setText(title);
                }
                if (TextUtils.isEmpty(tip)) {
                    return;
                }
                helpTextView.setText(tip);
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only views tagged in initDismissView close the dialog.
        if ((int) v.getTag() == CLICK_TAG_DISMISS) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.hd_dialog_hint, container, false);
        Bundle arguments = getArguments();
        // Without arguments, the bare layout is shown and never filled. With arguments that hold
        // no recognised key, the dialog dismisses itself instead.
        if (arguments == null) {
            return view;
        }
        EventSuccessPoJo eventSuccessPoJo = checkoutDialogType(arguments);
        if (eventSuccessPoJo == null) {
            dismiss();
            return view;
        }
        loadData(view, eventSuccessPoJo);
        return view;
    }

    //修改样式
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        WeakReference<FragmentActivity> activityWeakReference = new WeakReference<>(getActivity());
        Window window = getDialog().getWindow();
        if (activityWeakReference.get() == null || window == null) {
            return;
        }
        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        //获取Activity宽高度
        activityWeakReference.get().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // Sets the width to five-sixths of the screen: 1080 px gives 1080 - 180 = 900. The height
        // keeps the window's current value.
        window.setLayout(width - width / 6, window.getAttributes().height);
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        // Neither outside taps nor the back key close this dialog; the tagged buttons do.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
    }

    //显示
    public void showDialog(FragmentManager manager, Bundle bundle) {
        WeakReference<HDHintDialogFragment> dialogFragmentWeakReference = new WeakReference<>(this);
        // Shows only when this instance has no dialog yet and is not added, so a repeat call while
        // it is showing does nothing. executePendingTransactions commits the show at once, so
        // isAdded is already true for the next call.
        if (dialogFragmentWeakReference.get().getDialog() == null && !dialogFragmentWeakReference.get().isAdded()) {
            dialogFragmentWeakReference.get().setArguments(bundle);
            dialogFragmentWeakReference.get().show(manager, "@!#$%^&*");
            manager.executePendingTransactions();
        }
    }
}
