/*
 * Loads one promotional event through the YdEvent SDK into a given ImageView and TextView, and
 * shows it only once it has loaded. It also opens a lottery page through HdLaunchManager. Both use
 * a user id built from the stored user guid when an account is logged in, and null otherwise.
 * loadBanner must run before show. Each load replaces the previous ydEvent and clears the loaded
 * flag until the new load succeeds. Exceptions from the SDK calls are caught and logged.
 */
package app.promo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.user_ebike_info.UserManager;
import com.zenrilix.yw.minihorsetravelapp.utils.SherfUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;
import com.yd.activity.HdLaunchManager;
import com.yd.api.Manager.YdEventManager;
import com.yd.api.YdEvent;

import ads.sdk.api.core.promo.PromoManager;

public class PromoBanner {

    /**
     * Set only from the SDK load callbacks; show checks it so an event that has not loaded is
     * never shown.
     */
    private boolean loaded = false ;

    private static volatile PromoBanner instance;

    public static PromoBanner getInstance(){
        if (instance == null){
            synchronized (PromoBanner.class){
                if (instance == null){
                    instance = new PromoBanner();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when logged out. When logged in, a guid "abc" gives "user_abc".
     */
    private String getVirtualUserId(){
        String userId = null;
        boolean accountStatus = UserManager.AccountStatus.getIsAccountLogin();
        if (accountStatus){
            userId = "user_" + SherfUtils.getUserGuid();
        }
        return userId;
    }

    public void show(){
        try {
            // Does nothing before loadBanner, or while the latest load has not succeeded.
            if (ydEvent != null && loaded){
                ydEvent.show();
            }
        } catch (Exception e){
            Utils.LogException(e);
        }
    }


    YdEvent ydEvent;
    public void loadBanner(ImageView imageView, TextView textView){
        try {
            loaded = false ;
            // A new manager is created for each load, so callbacks from an earlier load still
            // target the views passed with that load.
            ydEvent = new YdEventManager();
            //插槽id
            ydEvent.loadEventTask("YOUR_EVENT_SLOT_ID", getVirtualUserId(), new YdEvent.EventListener() {
                @Override
                public void onError(int code, String message) {
                    loaded = false ;
                    // On error only the image is hidden; the text view keeps whatever visibility
                    // it had.
                    imageView.setVisibility(View.GONE);

                    Utils.LogUtils("onError " + code + " : " + message);

                }
                @Override
                public void onEventLoad(String eventId, String imageUrl) {
                    imageView.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.VISIBLE);
                    Context context = MyApp.appContext;
                    // Picasso fetches the image asynchronously, using the app context rather than
                    // the view's context.
                    Picasso.with(context).load(imageUrl).into(imageView);

                    loaded = true ;

                    // The shared promo flag is only set to true here; an error does not clear it.
                    PromoManager.getInstance().setLoaded(true);

                    Utils.LogUtils("onEventLoad " + eventId + " : " + imageUrl);
                }
            });
            Utils.LogUtils("CJ  END virtualUserId = " + getVirtualUserId());
        } catch (Exception e){
            Utils.LogException(e);
        }

    }

    /**
     * 加载抽奖活动
     */
    public void launchLottery(Context context){
        try {
            // Uses marker "1" for the shared activity and "#2887FF" as the page's main color.
            HdLaunchManager launchManager = new HdLaunchManager.Builder()
                    //共用活动的标识
                    .setMarker("1")
                    //设置页面的主色调
                    .setMasterColor("#2887FF")
                    .build();
            Utils.LogUtils("loadChouJiang virtualUserId " + getVirtualUserId());
            launchManager.launch(context, "YOUR_LAUNCH_APP_ID", getVirtualUserId());
        } catch (Exception e){
            Utils.LogException(e);
        }


    }

}
