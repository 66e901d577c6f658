/*
 * Renders a queue event message, with the attachment content as rich text in the title. Until the
 * attachment is marked cancelled, the action button offers leaving the queue; afterwards it is
 * shown disabled and grey. A click marks the attachment, notifies the adapter's queue listener and
 * writes the updated message back.
 */
package com.qiyukf.unicorn.ui.event;

import android.view.View;

import com.qiyukf.basesdk.common.ui.ScreenUtil;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.message.card.QueueAttachment;
import com.qiyukf.unicorn.util.RichTextHelper;

public class QueueViewHolder extends EventBaseViewHolder {

    @Override
    protected void bindContentView() {
        super.bindContentView();
        final QueueAttachment attachment = (QueueAttachment) message.getAttachment();
        // Title images are capped at a fixed 202 dp converted to pixels.
        int maxWidth = ScreenUtil.dpToPx(202.0f);
        RichTextHelper.setRichText(titleView, attachment.getContent(), maxWidth, message.getSessionId(), 0);
        actionButton.setText(attachment.getContent());
        // Both branches set the same cancel label; only enablement, text colour and the click
        // handler differ.
        if (!attachment.isCancelled()) {
            actionButton.setEnabled(true);
            actionButton.setTextColor(context.getResources().getColor(R.color.ysf_grey_666666));
            actionButton.setText(context.getString(R.string.ysf_cancel_in_queue));
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no queue listener on the adapter, the click does nothing, leaving the
                    // attachment uncancelled and the button active.
                    if (getAdapter().getQueueListener() == null) {
                        return;
                    }
                    // Marked before the message is updated, so the written message carries the
                    // cancelled state, which the next bind renders through the disabled branch.
                    attachment.markCancelled();
                    getAdapter().getQueueListener().cancelQueue();
                    NIMClient.getService(MsgService.class).updateMessage(message, true);
                }
            });
        } else {
            // No click handler is set here; the disabled button ignores taps, so a handler left
            // from an earlier bind cannot fire.
            actionButton.setEnabled(false);
            actionButton.setTextColor(context.getResources().getColor(R.color.ysf_grey_999999));
            actionButton.setText(context.getString(R.string.ysf_cancel_in_queue));
        }
    }
}
