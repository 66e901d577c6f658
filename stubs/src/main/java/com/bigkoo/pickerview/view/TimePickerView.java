// Stand-in for the Android-PickerView library (no release served by Maven Central): option and date pickers as dialogs of NumberPicker wheels.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Replacement for Android-PickerView's date picker (not served here): one wheel each for the
 * year, month, day, hour, minute and second that setType switches on; the day wheel follows
 * the month's length.
 */
public class TimePickerView extends BasePickerView {
    private final OnTimeSelectListener listener;
    private boolean[] type = new boolean[]{true, true, true, false, false, false};
    private final Calendar date = Calendar.getInstance();
    private int startYear = 1900;
    private int endYear = 2100;
    private NumberPicker[] w = new NumberPicker[6];

    public TimePickerView(Context context, OnTimeSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setType(boolean[] type) {
        if (type != null && type.length == 6) this.type = type;
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public void setDate(Calendar c) {
        if (c != null) date.setTimeInMillis(c.getTimeInMillis());
        if (wheels != null) {
            wheels.removeAllViews();
            buildWheels();
        }
    }

    /**
     * The wheels show Gregorian dates only. The library's TimePickerView can also be switched to a
     * lunar calendar, which this stub cannot do.
     */
    @Override
    protected void buildWheels() {
        int[] min = {startYear, 1, 1, 0, 0, 0};
        int[] max = {endYear, 12, date.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        int[] value = {date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH),
                date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), date.get(Calendar.SECOND)};
        for (int i = 0; i < 6; i++) {
            w[i] = null;
            if (!type[i]) continue;
            NumberPicker p = addWheel();
            p.setMinValue(min[i]);
            p.setMaxValue(max[i]);
            p.setValue(value[i]);
            w[i] = p;
        }
        NumberPicker.OnValueChangeListener dayFix = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (w[2] == null) return;
                Calendar c = current();
                c.set(Calendar.DAY_OF_MONTH, 1);
                w[2].setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        if (w[0] != null) w[0].setOnValueChangedListener(dayFix);
        if (w[1] != null) w[1].setOnValueChangedListener(dayFix);
    }

    private Calendar current() {
        Calendar c = (Calendar) date.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        if (w[0] != null) c.set(Calendar.YEAR, w[0].getValue());
        if (w[1] != null) c.set(Calendar.MONTH, w[1].getValue() - 1);
        int day = w[2] != null ? w[2].getValue() : date.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (w[3] != null) c.set(Calendar.HOUR_OF_DAY, w[3].getValue());
        if (w[4] != null) c.set(Calendar.MINUTE, w[4].getValue());
        if (w[5] != null) c.set(Calendar.SECOND, w[5].getValue());
        return c;
    }

    @Override
    public void returnData() {
        if (listener != null) listener.onTimeSelect(current().getTime(), submitButton);
    }
}
