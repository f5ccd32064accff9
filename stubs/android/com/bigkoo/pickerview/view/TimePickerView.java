package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Replacement for Android-PickerView's time picker (not served): one number picker for each field the
 * type shows (year, month, day, hour, minute, second), kept within the range; confirm hands the Date on.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] pickers = new NumberPicker[6];
    private final OnTimeSelectListener listener;
    private final Calendar start;
    private final Calendar end;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, String[] labels,
                          Calendar start, Calendar end, String title, int submitColor, int cancelColor) {
        super(context);
        this.listener = listener;
        this.start = start;
        this.end = end;
        int[][] ranges = {{start != null ? start.get(Calendar.YEAR) : 1900, end != null ? end.get(Calendar.YEAR) : 2100},
                {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            if (type[i]) {
                pickers[i] = addWheel(ranges[i][0], ranges[i][1], labels[i]);
            }
        }
        style(title, submitColor, cancelColor);
        setDate(Calendar.getInstance());
    }

    public void setDate(Calendar date) {
        if (date == null) {
            return;
        }
        for (int i = 0; i < 6; i++) {
            if (pickers[i] != null) {
                pickers[i].setValue(date.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            }
        }
    }

    @Override
    protected void onConfirm(View v) {
        Calendar chosen = Calendar.getInstance();
        chosen.clear();
        chosen.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (pickers[i] != null && i != 2) {
                chosen.set(FIELDS[i], pickers[i].getValue() - (i == 1 ? 1 : 0));
            }
        }
        if (pickers[2] != null) {
            chosen.set(Calendar.DAY_OF_MONTH, Math.min(pickers[2].getValue(), chosen.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        // Out-of-range choices are moved to start or end only on confirm here. The library's
        // wheels offer only dates inside the range, and its day wheel fits the chosen month, where
        // this one always runs 1 to 31.
        if (start != null && chosen.before(start)) {
            chosen = (Calendar) start.clone();
        } else if (end != null && chosen.after(end)) {
            chosen = (Calendar) end.clone();
        }
        listener.onTimeSelect(chosen.getTime(), v);
    }
}
