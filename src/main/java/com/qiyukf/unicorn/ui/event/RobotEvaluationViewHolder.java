/*
 * Renders a robot answer card: a title, a subtitle and a list of suggested entries, plus a
 * useful/useless rating row and optional free-text feedback. Tapping an entry adds a follow-up
 * message to the chat, either as a robot question or as plain text depending on the session mode.
 * A rating goes to the server as a RobotEvaluationMessage. A useless rating (value 3) may then ask
 * for feedback through InputEvaluationDialog and send a RobotFeedbackMessage. The rating and
 * feedback actions are gated by isEvaluable, so a card whose robot id matches neither the
 * session's robot id nor its staff id only shows a toast.
 */
package com.qiyukf.unicorn.ui.event;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qiyukf.basesdk.util.view.ToastUtil;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.nimlib.sdk.msg.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.Unicorn;
import com.qiyukf.unicorn.api.msg.MsgStatusEnum;
import com.qiyukf.unicorn.message.attach.card.RobotEvaluationAttachment;
import com.qiyukf.unicorn.message.attach.system.RobotEvaluationMessage;
import com.qiyukf.unicorn.message.attach.system.RobotFeedbackMessage;
import com.qiyukf.unicorn.message.attach.system.RobotQuestionMessage;
import com.qiyukf.unicorn.model.RobotEntry;
import com.qiyukf.unicorn.net.MessageSender;
import com.qiyukf.unicorn.theme.ThemeManager;
import com.qiyukf.unicorn.theme.ThemeUtils;
import com.qiyukf.unicorn.widget.dialog.InputEvaluationDialog;

import java.util.List;

public class RobotEvaluationViewHolder extends BaseMessageHolder {

    /**
     * Rating row inflated in inflateContentView and added under the title; this and the child
     * views below stay null until that method runs.
     */
    private View evaluationLayout;
    private View usefulView;
    private TextView usefulTextView;
    private View uselessView;
    private TextView uselessTextView;
    /**
     * Shows the feedback already given, or its hint, and reopens the feedback dialog when tapped.
     */
    TextView evaluationContentView;

    /**
     * Feedback text is shown only for a useless rating (3) on attachments that allow input; in
     * every other case the view is hidden. The hint is cleared once text is present: empty content
     * shows attachment.getHint, while a stored "too slow" shows no hint.
     */
    private void updateContentVisibility(int evaluation) {
        RobotEvaluationAttachment attachment = (RobotEvaluationAttachment) message.getAttachment();
        if (evaluation == 3 && attachment.isInputAllowed()) {
            evaluationContentView.setVisibility(View.VISIBLE);
            evaluationContentView.setText(attachment.getContent());
            evaluationContentView.setHint(evaluationContentView.length() != 0 ? null : attachment.getHint(context));
            evaluationContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (!isEvaluable(attachment)) {
                        ToastUtil.showToast(R.string.ysf_robot_evaluate_disable);
                    } else {
                        showFeedbackDialog();
                    }
                }
            });
        } else {
            evaluationContentView.setVisibility(View.GONE);
        }
    }

    /**
     * Selection and feedback visibility change at once, before the server answers; the attachment
     * itself changes only when the send returns code 200. On success, a useful rating (2) clears
     * any earlier feedback and stops there. An evaluable useless rating (3) either opens the
     * feedback dialog or, when input isn't allowed, sends a RobotFeedbackMessage with empty
     * feedback.
     */
    private void submitEvaluation(final int evaluation) {
        usefulView.setSelected(evaluation == 2);
        uselessView.setSelected(evaluation == 3);
        final RobotEvaluationAttachment attachment = (RobotEvaluationAttachment) message.getAttachment();
        RobotEvaluationMessage msg = new RobotEvaluationMessage();
        msg.setUuid(message.getUuid());
        msg.setEvaluation(evaluation);
        MessageSender.send(msg, message.getSessionId(), false).setCallback(new RequestCallbackWrapper() {
            @Override
            public final void onResult(int code, Object result, Throwable exception) {
                if (code != 200) {
                    ToastUtil.showToast(R.string.ysf_network_error);
                    return;
                }
                attachment.setEvaluation(evaluation);
                if (evaluation == 2) {
                    attachment.setFeedback((String) null);
                }
                NIMClient.getService(MsgService.class).updateIMMessageStatus(message, false);
                if (evaluation == 2 || !isEvaluable(attachment)) {
                    return;
                }
                if (attachment.isInputAllowed()) {
                    showFeedbackDialog();
                } else {
                    RobotFeedbackMessage msg = new RobotFeedbackMessage();
                    msg.setUuid(message.getUuid());
                    msg.setFeedback("");
                    MessageSender.send(msg, message.getSessionId(), false);
                }
            }
        });
        updateContentVisibility(evaluation);

        // The refresh runs as soon as the send has started, not in its callback, so it does not
        // wait for the server result.
        if (evaluation == 3) {
            getAdapter().getMessageService().refresh();
        }
    }

    /**
     * A robot id of 0 is never evaluable. Otherwise the card qualifies when its id equals the
     * session's robot id or its staff id: id 42 with robot 42 passes, while id 42 with robot 7 and
     * staff 9 fails.
     */
    private boolean isEvaluable(RobotEvaluationAttachment attachment) {
        if (attachment.getRobotId() == 0L) {
            return false;
        }

        String sessionId = message.getSessionId();
        return attachment.getRobotId() == Unicorn.getSessionManager().getRobotId(sessionId) ||
            attachment.getRobotId() == Unicorn.getSessionManager().getStaffId(sessionId);
    }

    /**
     * Opens the feedback dialog prefilled with the stored content. Submit updates the on-card text
     * at once but stores the content in the attachment only after a 200 reply. Cancel sends an
     * empty feedback and leaves the attachment unchanged.
     */
    private void showFeedbackDialog() {
        final RobotEvaluationAttachment attachment = (RobotEvaluationAttachment) message.getAttachment();
        InputEvaluationDialog dialog = new InputEvaluationDialog(context);
        dialog.setTextAndHint(attachment.getContent(), attachment.getHint(context))
            .setListener(new InputEvaluationDialog.InputCallback() {
                @Override
                public final void onSubmit(final String content) {
                    if (!isEvaluable(attachment)) {
                        ToastUtil.showToast(R.string.ysf_robot_evaluate_disable);
                        return;
                    }
                    evaluationContentView.setText(content);
                    evaluationContentView.setHint(evaluationContentView.length() != 0 ? null : attachment.getHint(context));

                    RobotFeedbackMessage msg = new RobotFeedbackMessage();
                    msg.setUuid(message.getUuid());
                    msg.setFeedback(content);
                    MessageSender.send(msg, message.getSessionId(), false).setCallback(new RequestCallbackWrapper() {
                        @Override
                        public final void onResult(int code, Object result, Throwable exception) {
                            if (code != 200) {
                                ToastUtil.showToast(R.string.ysf_network_error);
                                return;
                            }
                            ToastUtil.showToast("感谢您的反馈");
                            attachment.setFeedback(content);
                            NIMClient.getService(MsgService.class).updateIMMessageStatus(message, true);
                        }
                    });
                }

                @Override
                public final void onCancel() {
                    if (!isEvaluable(attachment)) {
                        ToastUtil.showToast(R.string.ysf_robot_evaluate_disable);
                        return;
                    }

                    RobotFeedbackMessage msg = new RobotFeedbackMessage();
                    msg.setUuid(message.getUuid());
                    msg.setFeedback("");
                    MessageSender.send(msg, message.getSessionId(), false);
                }
            }).show();
    }

    @Override
    protected final void bindEntryView(TextView textView, Object item) {
        textView.setText(((RobotEntry) item).text);
    }

    /**
     * Outside an available session only a toast appears. Session mode 1 builds a custom
     * RobotQuestionMessage carrying the entry id and the card's uuid; any other mode adds the
     * entry text as a plain text message already marked success.
     */
    @Override
    protected final void onEntryClicked(Object item) {
        RobotEntry entry = (RobotEntry) item;
        if (isSessionAvailable()) {
            if (Unicorn.getSessionManager().getSessionMode(message.getSessionId()) != 1) {
                IMMessage msg = MessageBuilder.createTextMessage(message.getSessionId(), message.getSessionType(), entry.text);
                msg.setStatus(MsgStatusEnum.success);
                getAdapter().getMessageService().addMessage(msg);
            } else {
                RobotQuestionMessage question = new RobotQuestionMessage();
                question.setQuestionId(entry.id);
                question.setQuestion(entry.text);
                question.setUuid(message.getUuid());
                IMMessage msg = MessageBuilder.createCustomMessage(message.getSessionId(), message.getSessionType(), question);
                getAdapter().getMessageService().addMessage(msg);
            }
        } else {
            ToastUtil.showToast(R.string.ysf_robot_msg_invalid);
        }
    }

    @Override
    protected void bindContentView() {
        super.bindContentView();
        final RobotEvaluationAttachment attachment = (RobotEvaluationAttachment) message.getAttachment();
        // The rating row appears only when the attachment holds an evaluation value above 0 and
        // the card passes isEvaluable; otherwise it is hidden.
        if (attachment.getEvaluation() > 0 && isEvaluable(attachment)) {
            evaluationLayout.setVisibility(View.VISIBLE);
            usefulView.setSelected(attachment.getEvaluation() == 2);
            uselessView.setSelected(attachment.getEvaluation() == 3);
            updateContentVisibility(attachment.getEvaluation());
            if (ThemeManager.getInstance().isThemeEnabled()) {
                // With a theme enabled, both labels and their left drawables are derived from the
                // theme text colour, with grey 666666 passed to resolveColor alongside it.
                usefulTextView.setTextColor(ThemeUtils.resolveColor(ThemeManager.getInstance().getTheme().getTextColor(), titleView.getResources().getColor(R.color.ysf_grey_666666)));
                usefulTextView.setCompoundDrawables(ThemeUtils.resolveDrawable(context, ThemeManager.getInstance().getTheme().getTextColor()), null, null, null);

                uselessTextView.setTextColor(ThemeUtils.resolveColor(ThemeManager.getInstance().getTheme().getTextColor(), titleView.getResources().getColor(R.color.ysf_grey_666666)));
                uselessTextView.setCompoundDrawables(ThemeUtils.resolveDrawable(context, ThemeManager.getInstance().getTheme().getTextColor()), null, null, null);
            }
            usefulView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Tapping the option that is already selected does nothing, so the same rating
                    // is not resent.
                    if (!usefulView.isSelected()) {
                        if (!isEvaluable(attachment)) {
                            ToastUtil.showToast(R.string.ysf_robot_evaluate_disable);
                            return;
                        }
                        submitEvaluation(2);
                    }
                }
            });
            uselessView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (!uselessView.isSelected()) {
                        if (!isEvaluable(attachment)) {
                            ToastUtil.showToast(R.string.ysf_robot_evaluate_disable);
                            return;
                        }
                        submitEvaluation(3);
                    }
                }
            });
        } else {
            evaluationLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected final String getTitle() {
        RobotEvaluationAttachment attach = (RobotEvaluationAttachment) message.getAttachment();
        List<RobotEntry> entries = attach.getEntries();

        // Example: an empty summary with the single entry "Refund" gives the title "Refund" and no
        // list, while an empty summary with two entries gives a null title and lists both.
        if (TextUtils.isEmpty(attach.getSummary())
                && entries != null && entries.size() == 1 && !TextUtils.isEmpty(entries.get(0).name)) {
            // 无摘要且只有一个带名称的条目时, 以该名称作为标题
            return entries.get(0).name;
        } else if (TextUtils.isEmpty(attach.getSummary())) {
            return null;
        }

        return attach.getSummary();
    }

    @Override
    protected final String getSubtitle() {
        return ((RobotEvaluationAttachment) message.getAttachment()).getText();
    }

    @Override
    protected final List<RobotEntry> getEntries() {
        RobotEvaluationAttachment attach = (RobotEvaluationAttachment) message.getAttachment();
        List<RobotEntry> entries = attach.getEntries();

        // This must test exactly the same condition as getTitle, or the single entry would be
        // shown twice or not at all.
        if (TextUtils.isEmpty(attach.getSummary())
            && entries != null && entries.size() == 1 && !TextUtils.isEmpty(entries.get(0).name)) {
            // 该条目已作为标题显示, 不再列出
            return null;
        }
        return entries;
    }

    @Override
    protected final boolean isTitleVisible() {
        message.getAttachment();
        return true;
    }

    @Override
    protected final boolean isActionVisible() {
        // The action area is shown only when the attachment reports the answer as solved.
        return ((RobotEvaluationAttachment) message.getAttachment()).isSolved();
    }

    @Override
    protected final int getStyle() {
        RobotEvaluationAttachment data = (RobotEvaluationAttachment) message.getAttachment();
        // A missing attachment falls back to style 0.
        return null == data ? 0 : data.getStyle();
    }

    @Override
    protected void inflateContentView() {
        super.inflateContentView();
        // The layout is inflated against titleView only for its layout params and then attached by
        // the explicit addView below.
        evaluationLayout = LayoutInflater.from(context).inflate(R.layout.ysf_message_item_robot_evaluation, titleView, false);
        usefulView = evaluationLayout.findViewById(R.id.ysf_robot_evaluate_useful);
        usefulTextView = evaluationLayout.findViewById(R.id.ysf_robot_evaluate_useful_text);
        uselessTextView = evaluationLayout.findViewById(R.id.ysf_robot_evaluate_useless_text);
        uselessView = evaluationLayout.findViewById(R.id.ysf_robot_evaluate_useless);
        evaluationContentView = evaluationLayout.findViewById(R.id.ysf_robot_evaluation_content);
        titleView.addView(evaluationLayout);
    }
}
