/*
 * Full-screen popup that inflates the area instruction layout from the application context and
 * closes when its button is tapped.
 */
package com.zenrilix.yw.minihorsetravelapp.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;

import common.widget.popup.base.BasePopupWindow;

public class PwAreaInstructNotice extends BasePopupWindow {

    private final Button btn_area_instruct_i_know;

    public PwAreaInstructNotice() {
        // Inflated with a null parent, so the XML root's layout params are not applied; the popup
        // size is set in code instead.
        View view = LayoutInflater.from(MyApp.appContext).inflate(R.layout.diferent_area, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        btn_area_instruct_i_know = (Button) view.findViewById(R.id.btn_area_instruct_i_know);
        btn_area_instruct_i_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
