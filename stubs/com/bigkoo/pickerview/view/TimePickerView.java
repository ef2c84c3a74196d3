// Stand-in for Android-PickerView (com.bigkoo.pickerview): a small working time picker. show() opens a dialog with
// one wheel per column chosen by the type (year, month, day, hours, minutes, seconds), starting at the set date and
// kept inside the set range; OK hands the chosen date to the listener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final Calendar start;
    private final Calendar end;
    private final Calendar selected;
    private AlertDialog dialog;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, Calendar start, Calendar end, Calendar date) {
        this.context = context;
        this.listener = listener;
        this.type = type;
        this.start = start;
        this.end = end;
        this.selected = (Calendar) (date != null ? date : Calendar.getInstance()).clone();
        if (type == null || type.length < 6) {
            throw new IllegalArgumentException("type needs 6 entries");
        }
        for (int i = 3; i < 6; i++) {
            if (!type[i]) {
                selected.set(FIELDS[i], 0);
            }
        }
        selected.set(Calendar.MILLISECOND, 0);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Opens a system AlertDialog of NumberPicker wheels, unlike the library, whose picker by
     * default slides up as a panel over the activity with its own wheel views and confirm bar.
     */
    public void show() {
        final LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        final NumberPicker[] wheels = new NumberPicker[6];
        for (int i = 0; i < 6; i++) {
            if (!type[i]) {
                continue;
            }
            NumberPicker wheel = new NumberPicker(context);
            wheels[i] = wheel;
            row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        if (wheels[0] != null) {
            wheels[0].setMinValue(start != null ? start.get(Calendar.YEAR) : selected.get(Calendar.YEAR) - 50);
            wheels[0].setMaxValue(end != null ? end.get(Calendar.YEAR) : selected.get(Calendar.YEAR) + 50);
        }
        setRange(wheels[1], 1, 12);
        setRange(wheels[2], 1, selected.getActualMaximum(Calendar.DAY_OF_MONTH));
        setRange(wheels[3], 0, 23);
        setRange(wheels[4], 0, 59);
        setRange(wheels[5], 0, 59);
        for (int i = 0; i < 6; i++) {
            if (wheels[i] != null) {
                wheels[i].setValue(selected.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            }
        }
        dialog = new AlertDialog.Builder(context)
                .setView(row)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Calendar picked = (Calendar) selected.clone();
                        picked.set(Calendar.DAY_OF_MONTH, 1);
                        for (int i = 0; i < 6; i++) {
                            if (wheels[i] != null && i != 2) {
                                picked.set(FIELDS[i], wheels[i].getValue() - (i == 1 ? 1 : 0));
                            }
                        }
                        int day = wheels[2] != null ? wheels[2].getValue() : selected.get(Calendar.DAY_OF_MONTH);
                        picked.set(Calendar.DAY_OF_MONTH, Math.min(day, picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
                        if (start != null && picked.before(start)) {
                            picked.setTimeInMillis(start.getTimeInMillis());
                        }
                        if (end != null && picked.after(end)) {
                            picked.setTimeInMillis(end.getTimeInMillis());
                        }
                        selected.setTimeInMillis(picked.getTimeInMillis());
                        if (listener != null) {
                            // Passes the row of wheels as the view, whereas the library passes the
                            // view that its show(View) was given.
                            listener.onTimeSelect(picked.getTime(), row);
                        }
                    }
                })
                .create();
        dialog.show();
    }

    private static void setRange(NumberPicker wheel, int min, int max) {
        if (wheel != null) {
            wheel.setMinValue(min);
            wheel.setMaxValue(max);
        }
    }
}
