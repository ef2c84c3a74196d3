// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): a self-rendered ad (the stand-in never delivers one).
package com.kwad.sdk.api;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface KsNativeAd {
    int getMaterialType();
    List<KsImage> getImageList();
    String getAppName();
    String getAdDescription();
    String getActionDescription();
    void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);
        void onAdShow(KsNativeAd ad);
        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);
    }
}
