/*
 * One instance serves as both the click and the cancel listener of a dialog. Pressing any button
 * or cancelling the dialog ends the same activity.
 */
package app.scan.support;

import android.app.Activity;
import android.content.DialogInterface;

/** Closes the activity when its error dialog is answered or cancelled. */
public final class CloseDialogListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    private final Activity activityToFinish;

    public CloseDialogListener(Activity activityToFinish) {
        this.activityToFinish = activityToFinish;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activityToFinish.finish();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activityToFinish.finish();
    }
}
