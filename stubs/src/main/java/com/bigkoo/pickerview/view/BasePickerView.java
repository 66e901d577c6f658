// Stand-in for the Android-PickerView library (no release served by Maven Central): option and date pickers as dialogs of NumberPicker wheels.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Replacement for Android-PickerView (not served by the registries reached here). A picker is a
 * dialog: a bar with cancel, title and submit, and a row of wheel columns (NumberPicker).
 * Submit reports the selection to the listener and closes the dialog.
 */
public abstract class BasePickerView {
    protected final Context context;
    protected String submitText = "确定";
    protected String cancelText = "取消";
    protected String titleText = "";
    protected int submitColor = Color.BLUE;
    protected int cancelColor = Color.BLUE;
    protected boolean outSideCancelable = true;
    protected Dialog dialog;
    protected LinearLayout wheels;
    protected Button submitButton;

    protected BasePickerView(Context context) {
        this.context = context;
    }

    public void setStyle(String submitText, String cancelText, String titleText, int submitColor, int cancelColor, boolean outSideCancelable) {
        if (submitText != null) this.submitText = submitText;
        if (cancelText != null) this.cancelText = cancelText;
        if (titleText != null) this.titleText = titleText;
        this.submitColor = submitColor;
        this.cancelColor = cancelColor;
        this.outSideCancelable = outSideCancelable;
    }

    protected void ensureDialog() {
        if (dialog != null) return;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        Button cancel = new Button(context);
        cancel.setText(cancelText);
        cancel.setTextColor(cancelColor);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView title = new TextView(context);
        title.setText(titleText);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        submitButton = new Button(context);
        submitButton.setText(submitText);
        submitButton.setTextColor(submitColor);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData();
                dismiss();
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        bar.addView(submitButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // This stub always shows the picker in a platform Dialog, while Android-PickerView by
        // default attaches its view to the activity's decor view and uses a dialog only when it is
        // set up as one.
        dialog = new Dialog(context);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        buildWheels();
    }

    protected NumberPicker addWheel() {
        NumberPicker p = new NumberPicker(context);
        p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        p.setWrapSelectorWheel(false);
        wheels.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return p;
    }

    /** Shows the texts in the wheel; an empty list leaves the wheel blank and disabled. */
    protected static void fill(NumberPicker p, String[] texts, int selected) {
        p.setDisplayedValues(null);
        p.setMinValue(0);
        if (texts.length == 0) {
            p.setMaxValue(0);
            p.setDisplayedValues(new String[]{""});
            p.setEnabled(false);
            return;
        }
        p.setMaxValue(texts.length - 1);
        p.setDisplayedValues(texts);
        p.setEnabled(true);
        p.setValue(Math.max(0, Math.min(selected, texts.length - 1)));
    }

    protected abstract void buildWheels();

    /** Reports the current selection to the listener. */
    public abstract void returnData();

    public void show() {
        ensureDialog();
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    /**
     * This builds the dialog on the first call, so it never returns null here, unlike the library,
     * whose getDialog gives null unless the picker was set up as a dialog.
     */
    public Dialog getDialog() {
        ensureDialog();
        return dialog;
    }
}
