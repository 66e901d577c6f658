/*
 * Shows a failed-reconnect card with an image and a retry button that asks the adapter's event
 * listener to reconnect.
 */
package com.qiyukf.unicorn.ui.event;

import android.view.View;

import com.qiyukf.basesdk.util.view.ScreenUtil;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.message.attach.card.ImageRetryAttachment;
import com.qiyukf.unicorn.util.ImageLoader;

/**
 * 重连失败消息
 */
public class ImageRetryViewHolder extends EventBaseViewHolder {

    @Override
    protected void bindContentView() {
        super.bindContentView();
        final ImageRetryAttachment attachment = (ImageRetryAttachment) message.getAttachment();

        // The 202 dp value is converted to pixels for the current screen before it is passed to
        // the loader.
        ImageLoader.load(titleView, attachment.getUrl(), ScreenUtil.dpToPx(202.0F), message.getSessionId(), 0);

        // While the attachment is marked retrying, the button is disabled and drawn in a lighter
        // grey, so a retry already under way cannot be started again from this card.
        if (!attachment.isRetrying()) {
            actionButton.setEnabled(true);
            actionButton.setTextColor(context.getResources().getColor(R.color.ysf_grey_666666));
        } else {
            actionButton.setEnabled(false);
            actionButton.setTextColor(context.getResources().getColor(R.color.ysf_grey_999999));
        }

        actionButton.setText(R.string.ysf_retry_connect);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Without an event listener the tap does nothing and the attachment is not marked,
                // so the button stays enabled.
                if (getAdapter().getEventListener() != null) {
                    getAdapter().getEventListener().onRetry();
                    // The retrying mark is stored through updateMessage so that the next bind
                    // shows the button disabled.
                    attachment.markRetrying();
                    NIMClient.getService(MsgService.class)
                        .updateMessage(message, true);
                }
            }
        });
    }

}
