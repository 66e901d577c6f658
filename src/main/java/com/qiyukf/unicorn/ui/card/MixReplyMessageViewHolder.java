/*
 * Shows a bot reply as a label followed by tappable question texts taken from a
 * MixReplyAttachment. Tapping a question while the message is valid builds a request attachment
 * carrying the question text and id. A display attachment with the same text, id, extra title and
 * content and the request's id is nested inside it. The request is wrapped in a custom message for
 * the card's session and sent through the adapter's message proxy; an invalid message only shows a
 * toast.
 */
package com.qiyukf.unicorn.ui.card;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.basesdk.util.ui.ScreenUtil;
import com.qiyukf.basesdk.util.ui.ToastUtil;
import com.qiyukf.nimlib.sdk.msg.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.model.msg.attachment.request.MixReplyRequestAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.reply.MixReplyDisplayAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.reply.template.MixReplyAttachment;

public class MixReplyMessageViewHolder extends BaseMessageHolder {

    private TextView label;
    private LinearLayout questionContainer;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_mix_reply;
    }

    @Override
    protected void inflateContentView() {
        label = (TextView) findViewById(R.id.ysf_tv_mix_reply_label);
        questionContainer = (LinearLayout) findViewById(R.id.ysf_ll_mix_reply_question_container);
    }

    @Override
    protected final void bindContentView() {
        final MixReplyAttachment attachment = (MixReplyAttachment) message.getAttachment();
        label.setText(attachment.getLabel());
        // The container is cleared before adding rows so questions from an earlier binding of this
        // reused holder do not remain.
        questionContainer.removeAllViews();

        for (final MixReplyAttachment.Question question : attachment.getQuestions()) {
            final TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.ysf_message_tv_mix_reply, questionContainer, false);
            textView.setText(question.getText());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (isMessageValid()) {
                        final MixReplyRequestAttachment msgAttachment = new MixReplyRequestAttachment();
                        msgAttachment.setText(question.getText());
                        msgAttachment.setId(question.getId());

                        final MixReplyDisplayAttachment accountAttachment = new MixReplyDisplayAttachment();
                        // Null extra title or content is replaced with an empty string before
                        // being stored.
                        accountAttachment.setExtraTitle(question.getExtraTitle() != null ? question.getExtraTitle() : "");
                        accountAttachment.setExtraContent(question.getExtraContent() != null ? question.getExtraContent() : "");
                        accountAttachment.setText(question.getText());
                        accountAttachment.setId(question.getId());
                        // Copying the request attachment's id links the display part to the
                        // request it belongs to.
                        accountAttachment.setRequestId(msgAttachment.getRequestId());

                        msgAttachment.setDisplayAttachment(accountAttachment);
                        // The message goes to the same session as the card, with session type Ysf,
                        // and carries the request attachment, which holds the display attachment.
                        final IMMessage accountMsg = MessageBuilder.createCustomMessage(message.getSessionId(), SessionTypeEnum.Ysf, msgAttachment);
                        getAdapter().getMessageProxy().sendMessage(accountMsg);
                    } else {
                        ToastUtil.showToast(R.string.ysf_robot_msg_invalid);
                    }
                }
            });

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            // The top margin is forced to 0 whatever the row layout declares, and the adjusted
            // params are passed explicitly to addView.
            layoutParams.topMargin = ScreenUtil.dip2px(0.0F);
            questionContainer.addView(textView, layoutParams);
        }
    }
}
