/*
 * Full-screen popup for choosing between two sex values and handing the choice to an
 * EditSexReceiver. The current value is shown, with the other choice in an option view that starts
 * hidden. Tapping the current row toggles that option, tapping the option swaps the two values,
 * and the submit button reports currentSexType and closes. The close control hides the option and
 * dismisses without reporting.
 */
package com.zenrilix.yw.minihorsetravelapp.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.reciver.EditSexReceiver;

import common.widget.popup.base.BasePopupWindow;

public class PwEditUserSexMenu extends BasePopupWindow implements View.OnClickListener{
    private final int SEX_WOMAN = 0;
    private final int SEX_MAN = 1;
    private final String WOMAN = "女";
    private final String MAN = "男";
    /**
     * Stays -1 only until the constructor's first changeTextByType; after that it is always
     * SEX_MAN or SEX_WOMAN.
     */
    private int currentSexType = -1;

    private final TextView tv_edit_sex_current_show;
    private final TextView tv_edit_sex_option;
    private EditSexReceiver editSexReceiver;

    public PwEditUserSexMenu(String currentSex, EditSexReceiver editSexReceiver) {
        this.editSexReceiver = editSexReceiver;
        View view = LayoutInflater.from(MyApp.appContext).inflate(R.layout.pw_edit_sex, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView imbtn_edit_sex_close = (ImageView) view.findViewById(R.id.imbtn_edit_sex_close);
        LinearLayout ll_edit_sex_demo = (LinearLayout) view.findViewById(R.id.ll_edit_sex_demo);
        tv_edit_sex_current_show = (TextView) view.findViewById(R.id.tv_edit_sex_current_show);
        tv_edit_sex_option = (TextView) view.findViewById(R.id.tv_edit_sex_option);
        Button btn_edit_sex_setting = (Button) view.findViewById(R.id.btn_edit_sex_setting);
        imbtn_edit_sex_close.setOnClickListener(this);
        ll_edit_sex_demo.setOnClickListener(this);
        tv_edit_sex_option.setOnClickListener(this);
        btn_edit_sex_setting.setOnClickListener(this);
        initData(currentSex);
    }

    private void initData(String currentSex) {
        changeTextByType(currentSex);
    }

    private void changeTextByType(String currentSex) {
        // Any text other than MAN, including null or empty, maps to SEX_WOMAN; e.g. "女" and ""
        // both show 女 as current and 男 as the option.
        currentSexType = MAN.equals(currentSex) ? SEX_MAN : SEX_WOMAN;
        // Every change also collapses the option view, so after a swap the new alternative stays
        // hidden until the row is tapped again.
        if (tv_edit_sex_option.getVisibility() != View.GONE) {
            tv_edit_sex_option.setVisibility(View.GONE);
        }
        tv_edit_sex_current_show.setText(currentSexType == SEX_MAN ? MAN : WOMAN);
        tv_edit_sex_option.setText(currentSexType == SEX_MAN ? WOMAN : MAN);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imbtn_edit_sex_close:
                if (tv_edit_sex_option.getVisibility() != View.GONE) {
                    tv_edit_sex_option.setVisibility(View.GONE);
                }
                dismiss();
                break;
            case R.id.ll_edit_sex_demo:
                if (tv_edit_sex_option.getVisibility() == View.GONE) {
                    tv_edit_sex_option.setVisibility(View.VISIBLE);
                } else {
                    tv_edit_sex_option.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_edit_sex_option:
                // The option text goes back through changeTextByType, which flips the current
                // value because the option always holds the other one.
                String optionContent = tv_edit_sex_option.getText().toString().trim();
                changeTextByType(optionContent);
                break;
            case R.id.btn_edit_sex_setting:
                // A null receiver still lets the popup close, just without reporting the choice.
                if(editSexReceiver!=null){
                    editSexReceiver.userSexSubmit(currentSexType);
                }
                dismiss();
                break;
        }
    }

}
