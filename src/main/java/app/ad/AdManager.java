package app.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.yd.base.interfaces.AdViewTemplateListener;
import com.yd.config.exception.YdError;
import com.yd.ydsdk.YdTemplate;

import java.util.List;

/**
 * Fills a page's ad container with one template ad of the bundled YD SDK, as wide as the screen.
 * The ad's view goes into the container; with no ad, or when the ad is closed, the container is
 * left empty. A click that carries a page address goes to the caller's AdUrlCallback, where one
 * is given. release() ends the latest request.
 */
public class AdManager {

    private static volatile AdManager instance;

    private YdTemplate ydTemplate;

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public void loadAd(Activity activity, final FrameLayout container, final AdUrlCallback callback) {
        if (activity == null || container == null) {
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        ydTemplate = new YdTemplate.Builder(activity)
                .setKey("YOUR_YD_TEMPLATE_KEY")
                .setAdCount(1)
                .setWidth((int) (metrics.widthPixels / metrics.density))
                .setLayoutType(1)
                .setTemplateListener(new AdViewTemplateListener() {
                    @Override
                    public void onReceived(List<View> views) {
                        if (views != null && views.size() > 0) {
                            container.removeAllViews();
                            container.addView(views.get(0));
                            container.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAdClick(int id, String url) {
                        if (callback != null && !TextUtils.isEmpty(url)) {
                            callback.adUrlCallback(url);
                        }
                    }

                    @Override
                    public void onClosed(View view) {
                        container.removeAllViews();
                    }

                    @Override
                    public void onAdFailed(YdError error) {
                        container.removeAllViews();
                    }
                })
                .build();
        ydTemplate.requestAD();
    }

    public void release() {
        if (ydTemplate != null) {
            ydTemplate.destroy();
            ydTemplate = null;
        }
    }
}
