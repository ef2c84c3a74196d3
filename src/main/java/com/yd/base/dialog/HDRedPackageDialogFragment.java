/*
 * Shows a tappable red packet dialog. A tap anywhere on its view dismisses it and requests the
 * crowd reward through HDHttpDataStorage. On success it opens an HDRewardDialogFragment with the
 * returned EventSuccessPoJo, then passes that result's timeRewardPoJo to the OnDataListener if one
 * is set. On error it shows a short toast. onStart sizes the window to two-thirds of the screen
 * width and takes its cancelability from a stored setting.
 */
package com.yd.base.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.yd.activity.R;
import com.yd.base.helper.HDDataStorage;
import com.yd.base.helper.HDHttpDataStorage;
import com.yd.base.pojo.other.TimeRewardPoJo;
import com.yd.base.pojo.sign.EventSuccessPoJo;

import java.lang.ref.WeakReference;

/**
 * 红包，激励视频广告弹窗
 */
public class HDRedPackageDialogFragment extends DialogFragment {
    /**
     * Optional; only the success path of the reward request calls it.
     */
    private OnDataListener onDataListener;

    public interface OnDataListener {
        void onData(TimeRewardPoJo timeReward);
    }

    public void setOnDataListener(OnDataListener onDataListener) {
        this.onDataListener = onDataListener;
    }

    //请求用户的红包
    private void requestDrawRedPackage(final Context context) {
        HDHttpDataStorage hdHttpDataStorage = new HDHttpDataStorage();
        hdHttpDataStorage.requestCrowdReward(new HDHttpDataStorage.OnHttpDataListener<EventSuccessPoJo>() {
            @Override
            public void resort(EventSuccessPoJo eventSuccessPoJo) {
                // The context passed in must be a FragmentActivity, because it is cast here to
                // reach its support fragment manager.
                WeakReference<FragmentActivity> activityWeakReference = new WeakReference<>((FragmentActivity) context);
                HDRewardDialogFragment rewardDialog = new HDRewardDialogFragment();
                Bundle bundle = new Bundle();
                // The event is handed to the reward dialog under this bundle key.
                bundle.putSerializable("CCyQ8U^#N8qioi", new WeakReference<>(eventSuccessPoJo).get());
                rewardDialog.showDialog(activityWeakReference.get().getSupportFragmentManager(), bundle);
                if (onDataListener != null) {
                    onDataListener.onData(new WeakReference<>(eventSuccessPoJo).get().timeRewardPoJo);
                }
            }

            // On error a short message is shown; no reward dialog is shown and the listener is not called.
            @Override
            public void error(Exception e) {
                Toast.makeText(context, "领取失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.hd_dialog_red_package, container, false);
        // The whole layout is the click target. The dialog closes before the reward request
        // starts, and the request uses the clicked view's context.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                WeakReference<Context> contextWeakReference = new WeakReference<>(v.getContext());
                requestDrawRedPackage(contextWeakReference.get());
            }
        });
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
        //获取Activity宽高度
        activityWeakReference.get().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // Sets the width to two-thirds of the screen: 1080 px gives 1080 - 360 = 720.
        window.setLayout(width - width / 3, window.getAttributes().height);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // When the stored flag is true, back presses and outside taps close the dialog; when it is
        // false, neither does.
        boolean closeRedPackageDialog = HDDataStorage.getInstance().getCloseRedPackageDialog();
        getDialog().setCanceledOnTouchOutside(closeRedPackageDialog);
        getDialog().setCancelable(closeRedPackageDialog);
    }

    //显示
    public void showDialog(FragmentManager manager, Bundle bundle) {
        WeakReference<HDRedPackageDialogFragment> redPackageDialogFragmentWeakReference = new WeakReference<>(this);
        // Shows only if no dialog exists yet. A null bundle keeps any arguments that were already
        // set.
        if (redPackageDialogFragmentWeakReference.get().getDialog() == null) {
            if (bundle != null) {
                redPackageDialogFragmentWeakReference.get().setArguments(bundle);
            }
            redPackageDialogFragmentWeakReference.get().show(manager, "@!#$%^&*");
        }
    }
}
