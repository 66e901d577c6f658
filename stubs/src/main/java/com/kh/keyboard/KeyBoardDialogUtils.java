/*
 * Stand-in for the secure-keyboard library module com.kh.keyboard, of which only the generated
 * R.java is in the tree and which no registry serves. It shows the module's popup with a digit
 * keyboard (android.inputmethodservice.Keyboard) and types into the EditText it is shown for.
 */
package com.kh.keyboard;

import android.app.Activity;
import android.app.Dialog;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

public class KeyBoardDialogUtils implements KeyboardView.OnKeyboardActionListener {

    private final Activity activity;
    private Dialog dialog;
    private EditText target;

    public KeyBoardDialogUtils(Activity activity) {
        this.activity = activity;
    }

    /** Opens the keyboard for the given field; keys go into it until the finish button. */
    public void show(EditText editText) {
        target = editText;
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.keyboard_key_board_popu);
            KeyboardView keyboardView = (KeyboardView) dialog.findViewById(R.id.keyboard_view);
            keyboardView.setKeyboard(new Keyboard(activity, R.xml.keyboard_numbers));
            keyboardView.setPreviewEnabled(false);
            keyboardView.setOnKeyboardActionListener(this);
            dialog.findViewById(R.id.keyboard_finish).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        Editable text = target.getText();
        int start = Math.max(target.getSelectionStart(), 0);
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            if (start > 0) {
                text.delete(start - 1, start);
            }
        } else if (primaryCode == Keyboard.KEYCODE_DONE || primaryCode == Keyboard.KEYCODE_CANCEL) {
            dismiss();
        } else {
            text.insert(start, Character.toString((char) primaryCode));
        }
    }

    @Override public void onPress(int primaryCode) { }
    @Override public void onRelease(int primaryCode) { }
    @Override public void onText(CharSequence text) { }
    @Override public void swipeLeft() { }
    @Override public void swipeRight() { }
    @Override public void swipeDown() { }
    @Override public void swipeUp() { }
}
