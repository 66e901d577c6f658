/*
 * Renders a logistics card from a LogisticAttachment: a label, a title, a vertical list of
 * transport entries and an optional clickable footer. The base holder calls inflateContentView to
 * look up the views and register this holder as click listener on the more row, then
 * bindContentView fills them from the message's attachment. With more than three entries on an
 * attachment not yet expanded, only the first three are drawn and the more row is shown. Tapping
 * that row marks the attachment expanded and redraws every entry, so later rebinds also take the
 * full-list branch.
 */
package com.qiyukf.unicorn.ui.card;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.basesdk.util.ui.ScreenUtil;
import com.qiyukf.basesdk.util.ui.ToastUtil;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.model.msg.attachment.bot.LogisticAttachment;

import java.util.List;

public class LogisticMessageViewHolder extends BaseMessageHolder implements View.OnClickListener {

    private TextView label;
    private TextView title;
    private LinearLayout transportInfo;
    private View moreLayout;
    private View footerLayout;
    private TextView footerText;

    /**
     * Rebuilds the transport list, drawing at most maxRenderCount entries; the count is clamped
     * into the range 0 to transports.size(), so a list of 2 with a request of 3 draws 2 and a
     * negative request draws nothing.
     */
    private void addTransportItems(List<LogisticAttachment.TransportItem> transports, int maxRenderCount) {
        // Clearing first is needed because both rebinding and the more-click redraw into the same
        // container; without it the entries would stack up.
        transportInfo.removeAllViews();
        maxRenderCount = Math.max(0, maxRenderCount);
        maxRenderCount = Math.min(transports.size(), maxRenderCount);

        for (int i = 0; i < maxRenderCount; i++) {
            final LogisticAttachment.TransportItem transportMessage = transports.get(i);
            final View itemView = LayoutInflater.from(context).inflate(
                    R.layout.ysf_message_item_logistic_item, transportInfo, false);
            final View icon = itemView.findViewById(R.id.ysf_iv_logistic_icon);
            final View line = itemView.findViewById(R.id.ysf_logistic_line);
            final TextView message = (TextView) itemView.findViewById(R.id.ysf_tv_logistic_transport_message);
            final TextView time = (TextView) itemView.findViewById(R.id.ysf_tv_logistic_transport_time);

            message.setText(transportMessage.getMessage());
            time.setText(transportMessage.getTime());
            // Only the first entry gets the selected state on its icon and both texts, plus a 20dp
            // top padding on its connector line; every other entry is unselected with zero
            // padding.
            final boolean selected = i == 0;
            icon.setSelected(selected);
            line.setPadding(0, selected ? ScreenUtil.dip2px(20.0F) : 0, 0, 0);
            message.setSelected(selected);
            time.setSelected(selected);

            transportInfo.addView(itemView);
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_logistic;
    }

    @Override
    protected void inflateContentView() {
        label = (TextView) findViewById(R.id.ysf_tv_logistic_label);
        title = (TextView) findViewById(R.id.ysf_tv_logistic_title);
        transportInfo = (LinearLayout) findViewById(R.id.ysf_logistic_transport_info);
        moreLayout = findViewById(R.id.ysf_logistic_more_layout);
        footerLayout = findViewById(R.id.ysf_bot_footer_layout);
        footerText = (TextView) findViewById(R.id.ysf_bot_footer_text);
        moreLayout.setOnClickListener(this);
    }

    @Override
    protected final void bindContentView() {
        final LogisticAttachment attachment = (LogisticAttachment) message.getAttachment();
        label.setText(attachment.getLabel());
        title.setText(attachment.getTitle().getText());
        // With 5 entries and no expansion, 3 are drawn and the more row is visible; with 3 or
        // fewer entries, or once expanded, all entries are drawn and the row is hidden.
        if (attachment.getTransportItems().size() > 3 && !attachment.isExpanded()) {
            moreLayout.setVisibility(View.VISIBLE);
            addTransportItems(attachment.getTransportItems(), 3);
        } else {
            moreLayout.setVisibility(View.GONE);
            addTransportItems(attachment.getTransportItems(), attachment.getTransportItems().size());
        }

        // A null footer hides the footer area; otherwise its text is shown and a tap passes the
        // footer's target to handleAction, with the listener replaced on each bind so it uses the
        // current attachment.
        if (attachment.getFooter() == null) {
            footerLayout.setVisibility(View.GONE);
        } else {
            footerLayout.setVisibility(View.VISIBLE);
            footerText.setText(attachment.getFooter().getText());
            footerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    handleAction(attachment.getFooter().getTarget());
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v == moreLayout) {
            // An invalid message only shows a toast and the list stays collapsed.
            if (!isMessageValid()) {
                ToastUtil.showToast(R.string.ysf_robot_msg_invalid);
                return;
            }

            final LogisticAttachment attachment = (LogisticAttachment) message.getAttachment();
            // The expanded flag lives on the attachment, so the next bindContentView draws the
            // full list instead of collapsing it back to three.
            attachment.expand();
            moreLayout.setVisibility(View.GONE);
            addTransportItems(attachment.getTransportItems(), attachment.getTransportItems().size());
        }
    }
}
