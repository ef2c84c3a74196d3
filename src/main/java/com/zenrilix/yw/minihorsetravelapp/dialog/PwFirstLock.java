/*
 * Full-screen popup built from pw_first_lock that closes when its close image is tapped.
 */
package com.zenrilix.yw.minihorsetravelapp.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;

import common.widget.popup.base.BasePopupWindow;

public class PwFirstLock extends BasePopupWindow{

    private ImageView img_first_lock_close;

    public PwFirstLock() {
        // All setup lives in initView, so content, size and the close handler exist once the
        // constructor returns.
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(MyApp.appContext).inflate(R.layout.pw_first_lock, null);
        setContentView(view);
        // Match-parent size lets the popup fill the window it is shown over.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        img_first_lock_close = (ImageView) view.findViewById(R.id.img_first_lock_close);
        img_first_lock_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
