// Stand-in for the Android-PickerView library (no release served by Maven Central): option and date pickers as dialogs of NumberPicker wheels.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Replacement for Android-PickerView (not served here): called with the chosen date. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
