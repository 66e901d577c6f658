/*
 * Non-cancelable dialog with a text field, a submit button and a close view, reporting results
 * through InputCallback. The submit button is enabled whenever the trimmed input is non-empty, and
 * submit passes that trimmed text to onSubmit. Closing compares the input with the preset text
 * from setTextAndHint; if they differ, a confirm dialog asks whether to drop the edit, and then
 * either onCancel fires or this dialog is shown again.
 */
package com.qiyukf.unicorn.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.theme.ThemeDrawables;
import com.qiyukf.unicorn.theme.ThemeManager;
import com.qiyukf.unicorn.util.KeyboardUtils;
import com.qiyukf.unicorn.widget.dialog.DialogUtils.ChoiceCallback;

public final class InputEvaluationDialog extends Dialog implements View.OnClickListener {

    private View closeView;
    private EditText editText;
    private Button submitButton;
    /**
     * Preset text from setTextAndHint, stored as an empty string when null; stays null until that
     * method is called.
     */
    private String text;

    private InputCallback listener;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs on every change, including the setText in setTextAndHint, so preset text alone
            // can enable the button.
            submitButton.setEnabled(getText().length() > 0);
        }
    };

    public InputEvaluationDialog(Context context) {
        super(context, R.style.ysf_dialog_default_style);

        final View contentView = LayoutInflater.from(context).inflate(R.layout.ysf_dialog_input_evaluation,
                                                                      new LinearLayout(context), false);

        setContentView(contentView);
        setCancelable(false);

        closeView = contentView.findViewById(R.id.ysf_dialog_input_close);
        editText = (EditText) contentView.findViewById(R.id.ysf_dialog_input_edit);
        submitButton = (Button) contentView.findViewById(R.id.ysf_dialog_input_submit);

        if (ThemeManager.getInstance().isThemeEnabled()) {
            submitButton.setBackgroundDrawable(ThemeDrawables.createButtonBackground(
                    ThemeManager.getInstance().getThemeConfig().getThemeColor()));
        }

        closeView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        editText.addTextChangedListener(textWatcher);
    }

    private String getText() {
        return editText.getText().toString().trim();
    }

    public InputEvaluationDialog setListener(InputCallback listener) {
        this.listener = listener;
        return this;
    }

    public InputEvaluationDialog setTextAndHint(String text, String hint) {
        this.text = text == null ? "" : text;

        editText.setText(this.text);
        editText.setHint(hint);
        // Places the cursor after the preset text.
        editText.setSelection(editText.length());

        return this;
    }

    @Override
    public void cancel() {
        // Every cancel path, including the close and submit buttons, hides the soft keyboard
        // first.
        KeyboardUtils.hideKeyboard(editText);
        super.cancel();
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            // This dialog is dismissed before the confirm dialog appears; choosing the confirm
            // dialog's right button calls show() to bring it back.
            cancel();
            // The trimmed input is compared with the trimmed preset text, so "abc " against "abc"
            // either way counts as unchanged.
            if (text == null || !getText().equals(text.trim())) {
                DialogUtils.showConfirmDialog(getContext(), "确定放弃编辑吗？", false, new ChoiceCallback() {

                    @Override
                    public void onSelected(int position) {
                        // Position 0 is the confirm dialog's left button and 1 its right;
                        // showConfirmDialog leaves their labels to the layout.
                        if (position == 0 && listener != null) {
                            listener.onCancel();
                        }
                        if (position == 1) {
                            show();
                        }
                    }
                });
            } else if (listener != null) {
                listener.onCancel();
            }
        } else if (v == submitButton) {
            // Without a listener the submit tap does nothing and the dialog stays open.
            if (listener != null) {
                listener.onSubmit(getText());
                cancel();
            }
        }
    }

    public interface InputCallback {

        void onSubmit(String text);

        void onCancel();
    }
}
