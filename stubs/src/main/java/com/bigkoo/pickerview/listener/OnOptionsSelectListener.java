// Stand-in for the Android-PickerView library (no release served by Maven Central): option and date pickers as dialogs of NumberPicker wheels.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Replacement for Android-PickerView (not served here): called with the chosen positions. */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
