/*
 * Builds a list dialog on top of the base builder: setItems fills a vertical container with a
 * divider before every item, and show() then decides, from whether the title or message is visible
 * at that moment, if the first divider appears and which rounded-corner background each item gets.
 * Because that check happens in show(), setTitle and setMessage may be called before or after
 * setItems. Tapping an item closes the dialog and reports its index.
 */
package com.qiyukf.unicorn.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.basesdk.utils.display.ScreenUtils;
import com.qiyukf.unicorn.R;

import java.util.ArrayList;
import java.util.List;

final class ListDialogBuilder extends AbstractDialogBuilder<ListDialogBuilder> {

    private LinearLayout container;
    /**
     * Divider added before item 0; show() hides it when no title or message sits above the list.
     */
    private View firstDivider;

    public ListDialogBuilder(Context context) {
        super(context);

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);

        dialog.contentContainer.removeAllViews();
        dialog.contentContainer.addView(container, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private boolean hasVisibleTitleOrMessage() {
        return dialog.titleView.getVisibility() == View.VISIBLE
                || dialog.messageView.getVisibility() == View.VISIBLE;
    }

    public ListDialogBuilder setItems(final CharSequence[] items) {
        // Clears earlier items so a repeated call replaces the list.
        container.removeAllViews();

        final LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(0.5f));

        for (int i = 0; i < items.length; i++) {
            final int position = i;

            final View dividerView = LayoutInflater.from(context)
                    .inflate(R.layout.ysf_include_divider, container, false);
            container.addView(dividerView, dividerLayoutParams);

            final TextView itemView = (TextView) LayoutInflater.from(context)
                    .inflate(R.layout.ysf_dialog_content_item_list_item, container, false);
            itemView.setText(items[i]);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    if (callback != null) {
                        String value = "取消";
                        // An item whose text equals this literal closes the dialog without calling
                        // the callback; every other item reports its own index.
                        if (!value.equals(items[position])) {
                            callback.onSelected(position);
                        } else if (dialog != null) {
                            dialog.cancel();
                        }
                    }
                }
            });
            container.addView(itemView, itemLayoutParams);

            // Only the first divider is tracked; later ones are left as inflated.
            if (i == 0) {
                firstDivider = dividerView;
            }
        }

        return this;
    }

    @Override
    public void show() {
        // Requires setItems to have run with at least one item, since firstDivider is only set
        // there.
        firstDivider.setVisibility(hasVisibleTitleOrMessage() ? View.VISIBLE : View.GONE);

        final List<TextView> itemViews = new ArrayList<TextView>(container.getChildCount());
        for (int i = 0; i < container.getChildCount(); i++) {
            final View childView = container.getChildAt(i);
            // Only TextView children are kept, which the item rows are, so itemViews lists the
            // items in order.
            if (childView instanceof TextView) {
                itemViews.add((TextView) childView);
            }
        }

        // Example: three items under a visible message get middle, middle, bottom backgrounds;
        // with no title or message they get top, middle, bottom. A single item gets the single
        // selector with no header and the bottom selector under one.
        for (int i = 0; i < itemViews.size(); i++) {
            final TextView itemView = itemViews.get(i);
            if (i == 0) {
                if (itemViews.size() == 1) {
                    itemView.setBackgroundResource(!hasVisibleTitleOrMessage()
                                                           ? R.drawable.ysf_dialog_item_single_selector
                                                           : R.drawable.ysf_dialog_item_bottom_selector);
                } else {
                    itemView.setBackgroundResource(!hasVisibleTitleOrMessage()
                                                           ? R.drawable.ysf_dialog_item_top_selector
                                                           : R.drawable.ysf_dialog_item_middle_selector);
                }
            } else if (i != itemViews.size() - 1) {
                itemView.setBackgroundResource(R.drawable.ysf_dialog_item_middle_selector);
            } else {
                itemView.setBackgroundResource(R.drawable.ysf_dialog_item_bottom_selector);
            }
        }

        super.show();
    }
}
