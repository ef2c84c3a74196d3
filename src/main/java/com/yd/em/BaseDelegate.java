/*
 * Pushes a delegate's host context, user and channel into the shared EmConfig state, and keeps
 * per-instance pieces: a map of fragments keyed by location id and a lazily built loading dialog.
 * initConfig must run before showLoadingDialog, because the dialog is built from the context it
 * stores. setOnFragmentListener installs a listener that files each fragment passed to
 * sendFragment into the map returned by getOtherFragments. Until that call, sendFragment does
 * nothing.
 */
package com.yd.em;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.yd.em.widget.EmLoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class  BaseDelegate {

    /**
     * When true, showLoadingDialog and dismissLoadingDialog return at once, so the dialog is
     * neither shown nor dismissed.
     */
    public  boolean isForceHiddenDlg= false;

    private Map<String, Fragment> keyFragmentMap= new HashMap<>();

    /**
     * Returns the live map itself and rebuilds an empty one if the field was nulled, so callers
     * never receive null.
     */
    public  Map<String, Fragment> getOtherFragments() {
        if(keyFragmentMap==null){
            keyFragmentMap= new HashMap<String, Fragment>();
        }
        return keyFragmentMap;
    }

    public interface OnFragmentListener {
        void sendFragment(String locationId, Fragment fragment);
    }

    /**
     * Saves the context for the loading dialog. EmConfig.init ignores every call after its first,
     * so only the first application context reaches the helpers.
     */
    public  void initConfig(Context context){
        this.context = context;
        EmConfig.init(context.getApplicationContext());
    }

    /**
     * Entry points of a news delegate hosted by an activity or a fragment. The short forms pass an
     * empty channel id and no image loader. The full forms here only set up the shared config and
     * the user and channel; each delegate overrides them to build its views.
     */
    public void init(FragmentActivity fragmentActivity, ViewGroup viewGroup, String userId, String locationId) {
        init(fragmentActivity, viewGroup, userId, locationId, "", null);
    }

    public void init(FragmentActivity fragmentActivity, ViewGroup viewGroup, String userId, String locationId, String channelId, EmImageLoader emImageLoader) {
        initConfig(viewGroup.getContext());
        EmConfig.setUserId(userId);
        EmConfig.channelId = channelId;
    }

    public void init(Fragment fragment, ViewGroup viewGroup, String userId, String locationId) {
        init(fragment, viewGroup, userId, locationId, "", null);
    }

    public void init(Fragment fragment, ViewGroup viewGroup, String userId, String locationId, EmImageLoader emImageLoader) {
        init(fragment, viewGroup, userId, locationId, "", emImageLoader);
    }

    public void init(Fragment fragment, ViewGroup viewGroup, String userId, String locationId, String channelId, EmImageLoader emImageLoader) {
        initConfig(viewGroup.getContext());
        EmConfig.setUserId(userId);
        EmConfig.channelId = channelId;
    }

    /**
     * The fragment is handed on only after setOnFragmentListener has run; before that it is
     * dropped.
     */
    public void sendFragment(String locationId, Fragment fragment) {
        if (null!=onFragmentListener) {
            onFragmentListener.sendFragment(locationId,fragment);
        }
    }

    private Context context;

    public void setOnFragmentListener() {
        this.onFragmentListener = new OnFragmentListener() {

            @Override
            public void sendFragment(String locationId, Fragment fragment) {
                // A second fragment for the same location id replaces the first in the map.
                getOtherFragments().put(locationId,fragment);
            }
        };
    }

    public void showLoadingDialog(){
        if(isForceHiddenDlg) {
            return;
        }
        if(emLoadingDialog==null){
            // Built once from the context saved by initConfig and reused for every later show.
            emLoadingDialog = new EmLoadingDialog(context);
        }
        // Skips show() when the dialog is already showing, so repeated calls don't show it again.
        if(emLoadingDialog!=null&&!emLoadingDialog.isShowing()){
            emLoadingDialog.show();
        }
    }

    public void dismissLoadingDialog(){
        if(isForceHiddenDlg) {
            return;
        }
        // Any exception from isShowing or dismiss is caught and ignored, so this method never
        // throws to its caller.
        try {
            if(emLoadingDialog!=null&&emLoadingDialog.isShowing()){
                emLoadingDialog.dismiss();
            }
        }catch (Exception e){

        }

    }

    private OnFragmentListener onFragmentListener;
    private EmLoadingDialog emLoadingDialog;
}
