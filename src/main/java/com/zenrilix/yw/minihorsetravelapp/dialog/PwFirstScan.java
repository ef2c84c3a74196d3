/*
 * Full-screen popup from pw_first_scan that closes on a tap on its parent layout or on the close
 * button.
 */
package com.zenrilix.yw.minihorsetravelapp.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;

import common.widget.popup.base.BasePopupWindow;

public class PwFirstScan extends BasePopupWindow {


    /**
     * Both views are final and bound once in the constructor.
     */
    private final LinearLayout layout_first_scan_parent;
    private final ImageButton imb_first_scan_close;

    public PwFirstScan() {
        View view = LayoutInflater.from(MyApp.appContext).inflate(R.layout.pw_first_scan, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        layout_first_scan_parent = (LinearLayout) view.findViewById(R.id.layout_first_scan_parent);
        imb_first_scan_close = (ImageButton) view.findViewById(R.id.imb_first_scan_close);

        // Tapping the parent layout closes the popup, so the close button is a second way out; a
        // child view that handles its own clicks won't pass them up to this listener.
        layout_first_scan_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        imb_first_scan_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
