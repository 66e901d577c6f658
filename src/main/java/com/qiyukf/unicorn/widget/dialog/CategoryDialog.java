/*
 * Shows a list of string choices with an optional title bar and a close button, reporting the
 * tapped index to a ChoiceCallback. The gravity passed to the constructor picks one of two looks:
 * CENTER gives the default dialog style, a drawable background and a fixed width, while any other
 * gravity gives the popup style, a white background and full screen width. setItems rebuilds the
 * rows and may be called again, while the window size and gravity are applied in onCreate.
 */
package com.qiyukf.unicorn.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.widget.dialog.DialogUtils.ChoiceCallback;

public final class CategoryDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private View closeButton;
    private View titleLayout;
    private LinearLayout itemContainer;
    private ChoiceCallback listener;
    private int gravity;

    public CategoryDialog(@NonNull Context context, final int gravity) {
        super(context, gravity != Gravity.CENTER ? R.style.ysf_popup_dialog_style
                : R.style.ysf_dialog_default_style);

        // Kept because onCreate, which runs when the dialog is first shown, needs it to size and
        // place the window.
        this.gravity = gravity;

        final View view = LayoutInflater.from(context).inflate(R.layout.ysf_dialog_category, null);
        if (gravity != Gravity.CENTER) {
            view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ysf_white));
        } else {
            view.setBackgroundResource(R.drawable.ysf_dialog_bg);
        }

        titleLayout = view.findViewById(R.id.ysf_dialog_category_title_layout);
        closeButton = view.findViewById(R.id.ysf_dialog_category_close);
        titleView = (TextView) view.findViewById(R.id.ysf_dialog_category_title);
        itemContainer = (LinearLayout) view.findViewById(R.id.ysf_dialog_category_item_container);

        closeButton.setOnClickListener(this);

        setContentView(view);
    }

    public void setListener(ChoiceCallback listener) {
        this.listener = listener;
    }

    public void setItems(String[] items) {
        // Clears rows from any earlier call so a second call replaces rather than appends.
        itemContainer.removeAllViews();

        for (int i = 0; i < items.length; i++) {
            final int position = i;

            final View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.ysf_dialog_category_item, itemContainer, false);

            final TextView itemText = (TextView) view.findViewById(R.id.ysf_dialog_category_item_name);
            final View divider = view.findViewById(R.id.ysf_dialog_category_item_divider);

            itemText.setText(items[i]);
            // Every row but the last shows its divider; with one item, none does.
            divider.setVisibility(i != items.length - 1 ? View.VISIBLE : View.GONE);

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The dialog closes before the listener runs, and it closes even when no
                    // listener is set.
                    CategoryDialog.this.cancel();
                    if (listener != null) {
                        listener.onSelected(position);
                    }
                }

            });

            itemContainer.addView(view);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // With CENTER the width comes from a dimension resource; other gravities stretch the
        // window across the screen.
        lp.width = gravity == Gravity.CENTER ? getContext().getResources()
                .getDimensionPixelSize(R.dimen.ysf_dialog_width) : ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = gravity;

        getWindow().setAttributes(lp);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Only null hides the title bar; an empty string still shows it with no text.
        titleLayout.setVisibility(title != null ? View.VISIBLE : View.GONE);
        titleView.setText(title);
    }

}
