/*
 * Shows a centred loading dialog with a message, using the LoadingDialog style unless another
 * style is passed; one flag controls both outside-touch and back-key cancelling.
 */
package com.zenrilix.yw.minihorsetravelapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.zenrilix.yw.minihorsetravelapp.R;

public class CustomProgressDialog extends Dialog {
    private Context mContext;

    public CustomProgressDialog(Context context, String msg, boolean isCanceledOnTouchOutside) {
        this(context, R.style.LoadingDialog, msg, isCanceledOnTouchOutside);
    }

    public CustomProgressDialog(Context context, int style, String msg, boolean isCanceledOnTouchOutside) {
        super(context, style);
        mContext = context;
        setContentView(R.layout.dialog_progress_loading);

        getWindow().getAttributes().gravity = Gravity.CENTER;
        this.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        // Cancelable is tied to the same flag, so a dialog that ignores outside touches also
        // ignores the back key.
        this.setCancelable(isCanceledOnTouchOutside);

        TextView loadingText = (TextView) findViewById(R.id.dia_tv_progress_loading);
        // A layout without this text view leaves the message unshown instead of throwing.
        if (loadingText != null) {
            loadingText.setText(msg);
        }
    }

    public void disMiss() {
    }

}
