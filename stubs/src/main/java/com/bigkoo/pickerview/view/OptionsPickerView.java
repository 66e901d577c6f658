// Stand-in for the Android-PickerView library (no release served by Maven Central): option and date pickers as dialogs of NumberPicker wheels.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for Android-PickerView's option picker (not served here). One to three wheels:
 * setPicker(list) one wheel, setPicker(list, lists) a second wheel that follows the first,
 * setNPicker(a, b, c) three independent wheels.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private List<T> items1;
    private List<List<T>> linked2;
    private List<T> items2;
    private List<T> items3;
    private NumberPicker w1, w2, w3;
    private int sel1, sel2, sel3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setPicker(List<T> optionsItems) {
        items1 = optionsItems;
        linked2 = null;
        items2 = null;
        items3 = null;
        rebuild();
    }

    /**
     * Only two linked levels are offered here. Android-PickerView also has a three-list setPicker,
     * in which the third wheel follows the second. This stub has no such overload.
     */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        items1 = options1Items;
        linked2 = options2Items;
        items2 = null;
        items3 = null;
        rebuild();
    }

    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        items1 = options1Items;
        linked2 = null;
        items2 = options2Items;
        items3 = options3Items;
        rebuild();
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        sel1 = option1;
        sel2 = option2;
        sel3 = option3;
        if (wheels != null) {
            if (w1 != null) w1.setValue(option1);
            refreshLinked();
            if (w2 != null) w2.setValue(Math.min(option2, w2.getMaxValue()));
            if (w3 != null) w3.setValue(Math.min(option3, w3.getMaxValue()));
        }
    }

    private void rebuild() {
        if (wheels != null) {
            wheels.removeAllViews();
            buildWheels();
        }
    }

    @Override
    protected void buildWheels() {
        w1 = addWheel();
        fill(w1, texts(items1), sel1);
        w2 = null;
        w3 = null;
        if (linked2 != null) {
            w2 = addWheel();
            w1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    refreshLinked();
                }
            });
            refreshLinked();
            w2.setValue(Math.min(sel2, w2.getMaxValue()));
        } else if (items2 != null) {
            w2 = addWheel();
            fill(w2, texts(items2), sel2);
            w3 = addWheel();
            fill(w3, texts(items3), sel3);
        }
    }

    private void refreshLinked() {
        if (linked2 == null || w2 == null) return;
        int i = w1.getValue();
        List<T> sub = i < linked2.size() ? linked2.get(i) : null;
        fill(w2, texts(sub), 0);
    }

    private String[] texts(List<T> list) {
        List<String> out = new ArrayList<>();
        if (list != null) {
            for (T t : list) {
                out.add(t instanceof IPickerViewData ? ((IPickerViewData) t).getPickerViewText() : String.valueOf(t));
            }
        }
        return out.toArray(new String[0]);
    }

    @Override
    public void returnData() {
        if (listener == null) return;
        int o1 = w1 != null ? w1.getValue() : sel1;
        int o2 = w2 != null ? w2.getValue() : sel2;
        int o3 = w3 != null ? w3.getValue() : sel3;
        listener.onOptionsSelect(o1, o2, o3, submitButton);
    }
}
