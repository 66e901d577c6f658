/*
 * Fills the base dialog's content area with a left and a right button and reports which one was
 * tapped as 0 or 1 through the stored callback.
 */
package com.qiyukf.unicorn.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.qiyukf.unicorn.R;

final class DoubleButtonDialogBuilder extends AbstractDialogBuilder<DoubleButtonDialogBuilder>
        implements View.OnClickListener {

    private Button leftButton;
    private Button rightButton;

    public DoubleButtonDialogBuilder(Context context) {
        super(context);

        final View contentView = LayoutInflater.from(context).inflate(R.layout.ysf_dialog_content_double_btn, null);
        leftButton = (Button) contentView.findViewById(R.id.ysf_dialog_btn_left);
        rightButton = (Button) contentView.findViewById(R.id.ysf_dialog_btn_right);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        // Drops whatever the base layout put in the container so only the button row remains.
        dialog.contentContainer.removeAllViews();
        dialog.contentContainer.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                                                   ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public DoubleButtonDialogBuilder setButtons(CharSequence left, CharSequence right) {
        // Empty or null labels keep the text the layout already gives the button.
        if (!TextUtils.isEmpty(left)) {
            leftButton.setText(left);
        }

        if (!TextUtils.isEmpty(right)) {
            rightButton.setText(right);
        }

        return this;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
        if (callback != null) {
            // Any view other than the left button reports 1; the dialog is cancelled before the
            // callback runs.
            callback.onSelected(v == leftButton ? 0 : 1);
        }
    }

}
