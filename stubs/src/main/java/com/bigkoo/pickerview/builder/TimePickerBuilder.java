// Stand-in for the Android-PickerView library (no release served by Maven Central): option and date pickers as dialogs of NumberPicker wheels.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

/** Replacement for Android-PickerView's date-picker builder (not served here). */
public class TimePickerBuilder {
    private final Context context;
    private final OnTimeSelectListener listener;
    private String submitText, cancelText, titleText;
    private int submitColor = 0xFF0000FF, cancelColor = 0xFF0000FF;
    private boolean[] type;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setType(boolean[] type) { this.type = type; return this; }
    public TimePickerBuilder setSubmitText(String s) { submitText = s; return this; }
    public TimePickerBuilder setCancelText(String s) { cancelText = s; return this; }
    public TimePickerBuilder setTitleText(String s) { titleText = s; return this; }
    public TimePickerBuilder setSubmitColor(int c) { submitColor = c; return this; }
    public TimePickerBuilder setCancelColor(int c) { cancelColor = c; return this; }
    /** Text sizes and colours of the wheels: this replacement draws plain NumberPickers. */
    public TimePickerBuilder setContentTextSize(int size) { return this; }
    public TimePickerBuilder setTextColorCenter(int color) { return this; }
    public TimePickerBuilder setDividerColor(int color) { return this; }

    public TimePickerView build() {
        TimePickerView v = new TimePickerView(context, listener);
        v.setStyle(submitText, cancelText, titleText, submitColor, cancelColor, true);
        v.setType(type);
        return v;
    }
}
