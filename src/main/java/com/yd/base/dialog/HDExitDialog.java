/*
 * Shows an exit dialog with a list of tasks and an optional ad, and tells the host through OnExit
 * when the user chooses to leave. showDialog packs the ad ids and the task list into arguments and
 * shows the fragment. onCreateView reads them back, fills a RecyclerView through ExitAdapter and
 * requests an ad through a lazily created HDADManager: a custom native ad when that id is present,
 * else a template ad. onStart sizes the window to five sixths of the screen width, and the ad
 * manager is destroyed and dropped both on dismiss and when the view is destroyed.
 */
package com.yd.base.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.activity.R;
import com.yd.activity.adapter.ExitAdapter;
import com.yd.base.helper.HDBaseDataStorage;
import com.yd.base.helper.HDDataStorage;
import com.yd.base.pojo.other.HDPoJo;
import com.yd.base.pojo.other.TaskPoJo;
import com.yd.base.third.HDADManager;
import com.yd.base.util.DensityUtils;
import com.yd.base.util.RecyclerViewDivider;
import com.yd.base.util.image.ImageLoadManager;
import com.yd.common.pojo.YdNativePojo;
import com.yd.config.exception.YdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HDExitDialog extends DialogFragment {
    private HDADManager adManager;
    private OnExit onExit;
    private LinearLayout adLinearLayout;
    private LinearLayout llAdContainer;
    private TextView tvAdDesc;
    private ImageView ivAdImage;

    /**
     * Because dismiss and onDestroyView set the field back to null, a later request gets a fresh
     * manager.
     */
    private HDADManager getAdManager() {
        if (adManager == null) {
            adManager = new HDADManager();
        }
        return adManager;
    }

    /**
     * Nulling after destroy keeps onDestroyView, which may follow, from destroying the same
     * manager a second time.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (adManager != null) {
            adManager.destroy();
            adManager = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adManager != null) {
            adManager.destroy();
            adManager = null;
        }
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Without arguments there is nothing to show, so the dialog closes and the base class view
        // is returned.
        if (bundle == null) {
            dismiss();
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        String adMedia = bundle.getString("native_media");
        String mAdMedia = bundle.getString("native_template_media");
        HDPoJo list = (HDPoJo) bundle.getSerializable("exit_list");
        View contentLayout = View.inflate(getContext(), R.layout.hd_dialog_exit, null);
        adLinearLayout = contentLayout.findViewById(R.id.ad_ll);
        llAdContainer = contentLayout.findViewById(R.id.ll_ad_container);
        RecyclerView rv = contentLayout.findViewById(R.id.exit_rv);
        TextView btnIgnore = contentLayout.findViewById(R.id.btn_ignore);
        TextView btnCheck = contentLayout.findViewById(R.id.btn_check);
        // The label is the prefix followed by the stored currency name.
        btnCheck.setText("赚"+ HDDataStorage.getInstance().getCurrency());
        tvAdDesc = contentLayout.findViewById(R.id.tv_ad_desc);
        ivAdImage = contentLayout.findViewById(R.id.iv_ad_image);

        btnIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving is up to the host; with no OnExit set, this button just closes the
                // dialog like the other one.
                if (onExit != null)
                    onExit.onExit();
                else
                    dismiss();
            }
        });
        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // With no task list the RecyclerView is left without an adapter and shows nothing.
        if (list != null) {
            List<TaskPoJo> exitTaskPoJos = list.exitTaskPoJos;
            ExitAdapter adapter = new ExitAdapter();
            adapter.setData(exitTaskPoJos);
            rv.setLayoutManager(new LinearLayoutManager(getContext()));
            rv.setAdapter(adapter);
            // The divider colour has a zero alpha, so it is fully transparent.
            rv.addItemDecoration(new RecyclerViewDivider(getContext(), LinearLayout.VERTICAL, 40, Color.parseColor("#00FFFFFF")));
            adapter.notifyDataSetChanged();
        }

        // The custom native id wins whenever both ids are present; with neither, the ad layout
        // keeps its XML visibility.
        if (!TextUtils.isEmpty(adMedia)) {
            requestNativeAd(adMedia);
        } else if (!TextUtils.isEmpty(mAdMedia)) {
            requestNativeTemplateAD(mAdMedia);
        }


        return contentLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow == null) {
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        WeakReference<FragmentActivity> activity = new WeakReference<>(getActivity());
        if (activity.get() == null || dialogWindow == null) {
            return;
        }
        activity.get().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // The width keeps five sixths of the screen, e.g. 1080 - 180 = 900 px, while the height
        // stays as the window already had it.
        dialogWindow.setLayout(width-width/6 , dialogWindow.getAttributes().height);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        // Only outside touches are blocked; setCancelable is not called here, so the dialog stays
        // cancelable.
        getDialog().setCanceledOnTouchOutside(false);
    }

    public void setOnExit(OnExit onExit) {
        this.onExit = onExit;
    }

    public void showDialog(FragmentManager manager, String mMediaId, String mMediaTemplateId, HDPoJo list) {
        // Arguments are set and show is called only while no dialog exists, so a second call on a
        // showing instance is ignored.
        if (getDialog() == null) {
            Bundle args = new Bundle();
            args.putString("native_media", mMediaId);
            args.putString("native_template_media", mMediaTemplateId);
            args.putSerializable("exit_list", list);
            setArguments(args);
            show(manager, "@!#$%^&*");
        }
    }


    private void requestNativeAd(String mediaId) {
        // An empty id hides the ad area instead of requesting.
        if (TextUtils.isEmpty(mediaId)) {
            adLinearLayout.setVisibility(View.GONE);
            return;
        }

        getAdManager().requestNative(getActivity(), mediaId);
        getAdManager().setOnNativeListener(new HDADManager.OnNativeListener() {
            @Override
            public void onAdDisplay(List<YdNativePojo> list) {
                if (list != null && list.size() > 0) {
                    adLinearLayout.setVisibility(View.VISIBLE);
                    final YdNativePojo nativePojo = list.get(0);
                    // 文案
                    tvAdDesc.setText(nativePojo.desc);
                    // 图片
                    loadBitmap(nativePojo.imgUrl, ivAdImage);
                    // The SDK object is bound to the inner container, but clicks are taken from
                    // the whole outer ad layout.
                    nativePojo.bindViewGroup(llAdContainer);
                    List<View> clickViews = new ArrayList<>();
                    clickViews.add(adLinearLayout);
                    nativePojo.bindClickViews(clickViews);
                    nativePojo.render();
                }
            }

            @Override
            public void onAdFailed(YdError error) {
                adLinearLayout.setVisibility(View.GONE);
            }

        });
    }

    private void loadBitmap(String imgUrl, final ImageView imageView) {
        ImageLoadManager.getInstance().loadImage(imgUrl,imageView);
    }

    private void requestNativeTemplateAD(String mediaId) {
        if (TextUtils.isEmpty(mediaId)) {
            return;
        }
        // The margin is one sixth of the stored screen width plus 20 dp; at 1080 px wide that is
        // 180 px plus 20 dp in pixels.
        int margin = HDBaseDataStorage.getInstance().getWidthPixel() / 6;
        margin = margin + DensityUtils.dip2px(20);
        getAdManager().requestNativeTemplate(adLinearLayout, mediaId,margin,3);
        getAdManager().setOnNativeTemplateListener(new HDADManager.OnNativeTemplateListener() {
            @Override
            public void onAdDisplay(List<View> list) {
                if (list != null && list.size() > 0) {
                    adLinearLayout.setVisibility(View.VISIBLE);
                    // Only the first returned view is added, appended inside the same layout the
                    // request was given.
                    adLinearLayout.addView(list.get(0));
                }
            }

            @Override
            public void onAdFailed(YdError errorCode) {
                adLinearLayout.setVisibility(View.GONE);
            }

        });

    }

    /**
     * 用于回调退出程序的接口
     */
    public interface OnExit {
        void onExit();
    }
}
