/*
 * Shows an order detail card with label, status, person, address, an optional order section
 * listing one line per order item, and a tap on the whole card that forwards the detail URL.
 * bindContentView reads the message's OrderDetailAttachment and fills the views looked up earlier
 * in inflateContentView. The URL is handed to the OnMessageItemClickListener from the options, so
 * the host app decides what to open. A null attachment stops binding at once, leaving the views
 * with whatever they showed before.
 */
package com.qiyukf.unicorn.ui.card;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.basesdk.util.ui.ScreenUtil;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.UnicornManager;
import com.qiyukf.unicorn.api.OnMessageItemClickListener;
import com.qiyukf.unicorn.model.msg.attachment.bot.OrderDetailAttachment;

public class OrderDetailMessageViewHolder extends BaseMessageHolder {

    private TextView label;
    private TextView status;
    private TextView person;
    private TextView address;
    private View orderContainer;
    private TextView orderText;
    private LinearLayout itemContainer;
    private LinearLayout parent;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_order_detail;
    }

    @Override
    protected void inflateContentView() {
        label = (TextView) findViewById(R.id.ysf_tv_order_detail_label);
        status = (TextView) findViewById(R.id.ysf_tv_order_detail_status);
        person = (TextView) findViewById(R.id.ysf_tv_order_detail_person);
        address = (TextView) findViewById(R.id.ysf_tv_order_detail_address);
        orderContainer = findViewById(R.id.ysf_ll_order_detail_order_container);
        orderText = (TextView) findViewById(R.id.ysf_tv_order_detail_order);
        itemContainer = (LinearLayout) findViewById(R.id.ysf_ll_order_detail_order_item_container);
        parent = (LinearLayout) findViewById(R.id.ll_message_item_detail_parent);
    }

    @Override
    protected final void bindContentView() {
        final OrderDetailAttachment attachment = (OrderDetailAttachment) message.getAttachment();
        // Returning here also skips setting the card's click listener, so any listener from an
        // earlier binding stays in place.
        if (attachment == null) {
            return;
        }

        label.setText(attachment.getLabel());
        status.setText(attachment.getStatus());
        person.setText(attachment.getPerson());
        address.setText(attachment.getAddress());
        // A null or empty order title hides the whole order section, items included; the item rows
        // are rebuilt only when the title is present.
        if (TextUtils.isEmpty(attachment.getOrderTitle())) {
            orderContainer.setVisibility(View.GONE);
        } else {
            orderContainer.setVisibility(View.VISIBLE);
            orderText.setText(attachment.getOrderTitle());

            // The items are cleared first because the holder is rebound with other messages and
            // rows would otherwise accumulate.
            itemContainer.removeAllViews();
            for (final String item : attachment.getOrderItems()) {
                final TextView textView = (TextView) LayoutInflater.from(context).inflate(
                        R.layout.ysf_message_item_bot_text, itemContainer, false);
                // The shared bot text layout is restyled here to 14sp grey for item rows.
                textView.setTextSize(14.f);
                textView.setTextColor(ContextCompat.getColor(context, R.color.ysf_grey_666666));
                textView.setText(item);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                // Every item row, the first included, gets a 2dp top margin, applied through the
                // params passed to addView.
                layoutParams.topMargin = ScreenUtil.dip2px(2.0F);
                itemContainer.addView(textView, layoutParams);
            }
        }

        // The click is ignored when the detail URL is null or empty or when no
        // OnMessageItemClickListener is set in the options.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (!TextUtils.isEmpty(attachment.getDetailUrl())) {
                    OnMessageItemClickListener onMessageItemClickListener = UnicornManager.getOptions().onMessageItemClickListener;
                    if (onMessageItemClickListener != null) {
                        onMessageItemClickListener.onURLClicked(context, attachment.getDetailUrl());
                    }
                }
            }
        });
    }
}
