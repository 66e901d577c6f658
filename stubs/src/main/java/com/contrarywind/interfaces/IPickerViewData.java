// Stand-in for the Android-PickerView library (no release served by Maven Central): option and date pickers as dialogs of NumberPicker wheels.
package com.contrarywind.interfaces;

/**
 * Replacement for Android-PickerView's item interface (that library is not served by the
 * registries reached here): an item shows the text this returns.
 */
public interface IPickerViewData {
    String getPickerViewText();
}
