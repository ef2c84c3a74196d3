package ad.listener;

import android.view.View;

/**
 * 广告事件回调接口
 */
public interface AdListener {
    /**
     * 广告加载失败接口
     */
    void onAdLoadFailed(int i, String s);

    /**
     * 广告加载成功接口
     */
    void onAdLoadSuccess();

    /**
     * 广告渲染成功接口
     * @param view 渲染成功后的 view
     */
    void onAdRenderSuccess(View view);

    /**
     * 广告渲染失败接口
     */
    void onAdRenderFailed(int i, String s);

    /**
     * 广告曝光接口
     */
    void onAdExposure();

    /**
     * 广告点击回调接口
     */
    void onAdClicked();

    /**
     * 广告关闭回调接口
     */
    void onAdDismissed();
}
