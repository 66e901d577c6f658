// Stand-in for the Android-PickerView library (no release served by Maven Central): option and date pickers as dialogs of NumberPicker wheels.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

/** Replacement for Android-PickerView's option-picker builder (not served here). */
public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private String submitText, cancelText, titleText;
    private int submitColor = 0xFF0000FF, cancelColor = 0xFF0000FF;
    private boolean outSideCancelable = true;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setSubmitText(String s) { submitText = s; return this; }
    public OptionsPickerBuilder setCancelText(String s) { cancelText = s; return this; }
    public OptionsPickerBuilder setTitleText(String s) { titleText = s; return this; }
    public OptionsPickerBuilder setSubmitColor(int c) { submitColor = c; return this; }
    public OptionsPickerBuilder setCancelColor(int c) { cancelColor = c; return this; }
    public OptionsPickerBuilder setOutSideCancelable(boolean b) { outSideCancelable = b; return this; }
    /** Text sizes and colours of the wheels: this replacement draws plain NumberPickers. */
    public OptionsPickerBuilder setSubCalSize(int size) { return this; }
    public OptionsPickerBuilder setContentTextSize(int size) { return this; }
    public OptionsPickerBuilder setTextColorCenter(int color) { return this; }
    public OptionsPickerBuilder setDividerColor(int color) { return this; }

    public <T> OptionsPickerView<T> build() {
        OptionsPickerView<T> v = new OptionsPickerView<>(context, listener);
        v.setStyle(submitText, cancelText, titleText, submitColor, cancelColor, outSideCancelable);
        return v;
    }
}
