/*
 * Renders an evaluation event message by filling the title with the attachment's tips as rich
 * text. It then sets the action button's label, colours, background and visibility from the
 * attachment's state: evaluated or not, the prior evaluation count, whether it is modifiable, and
 * whether it is locked. Last, it attaches a click handler that enforces the configured time window
 * from the stored session time. The handler then either opens the SDK's own evaluation screen or
 * passes a filled EvaluationOpenEntry to an app-registered listener. The base bind runs first, and
 * the method then uses the message, context and views it shares with the base class.
 */
package com.qiyukf.unicorn.ui.event;

import android.view.View;

import com.qiyukf.basesdk.common.ui.ToastUtil;
import com.qiyukf.unicorn.EvaluationCenter;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SdkCore;
import com.qiyukf.unicorn.api.evaluation.EvaluationApi;
import com.qiyukf.unicorn.api.evaluation.entry.EvaluationOpenEntry;
import com.qiyukf.unicorn.config.ThemeConfig;
import com.qiyukf.unicorn.message.config.EvaluationConfig;
import com.qiyukf.unicorn.message.system.EvaluationAttachment;
import com.qiyukf.unicorn.storage.SessionPreferences;
import com.qiyukf.unicorn.theme.ColorUtils;
import com.qiyukf.unicorn.theme.ThemeManager;
import com.qiyukf.unicorn.util.RichTextHelper;

public class EvaluationViewHolder extends EventBaseViewHolder {
    /**
     * Reset from the bound message on every bind; the click handler reads this field, so it
     * reflects the message most recently bound to this holder.
     */
    private EvaluationAttachment evaluationAttachment;

    @Override
    protected void bindContentView() {
        super.bindContentView();
        evaluationAttachment = (EvaluationAttachment) message.getAttachment();
        final EvaluationConfig evaluationConfig = evaluationAttachment.getEvaluationConfig();
        String currentEvalationTips = evaluationAttachment.getTips(context).toString();
        // Rich-text images in the title are capped at a width taken from a dimension resource
        // rather than a fixed dp value.
        int maxWidth = (int) context.getResources().getDimension(R.dimen.ysf_bubble_content_rich_image_max_width);
        RichTextHelper.setRichText(titleView, currentEvalationTips, maxWidth, message.getSessionId(), 0);
        // Both views are made visible up front because holders are reused; only the
        // evaluated-and-not-modifiable case hides them again below.
        actionButton.setVisibility(View.VISIBLE);
        dividerLine.setVisibility(View.VISIBLE);
        if (!evaluationAttachment.isEvaluated()) {
            // Not yet evaluated: a count of zero or less gets the prominent first-time style,
            // tinted with the custom theme colour when one is set; a positive count gets the grey
            // repeat style and label.
            if (evaluationAttachment.getEvaluationTimes() <= 0) {
                if (!ThemeManager.getInstance().isThemeCustomized()) {
                    actionButton.setBackgroundResource(R.drawable.ysf_evaluator_btn_first_bg);
                } else {
                    ThemeConfig colorConfig = ThemeManager.getInstance().getThemeConfig();
                    actionButton.setBackgroundDrawable(ColorUtils.getActionBottomButtonBgByColor(colorConfig.getThemeColor()));
                }

                actionButton.setTextColor(context.getResources().getColor(R.color.ysf_white));
                actionButton.setText("立即评价");
            } else {
                actionButton.setText("再次评价");
                actionButton.setTextColor(context.getResources().getColor(R.color.ysf_grey_666666));
                actionButton.setBackgroundResource(R.drawable.ysf_holder_event_btn_bg);
            }
        } else {
            // Evaluated but not modifiable hides the button and divider; the label, colour and
            // background below are still applied to the hidden button.
            if (!evaluationAttachment.isModifiable()) {
                actionButton.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
            }
            actionButton.setText("修改评价");
            actionButton.setTextColor(context.getResources().getColor(R.color.ysf_grey_666666));
            actionButton.setBackgroundResource(R.drawable.ysf_holder_event_btn_bg);
        }

        // Runs after the state branches, so a lock overrides their label and text colour and
        // disables the button whatever the evaluation state.
        if (!evaluationAttachment.isLocked()) {
            actionButton.setEnabled(true);
        } else {
            actionButton.setEnabled(false);
            actionButton.setTextColor(context.getResources().getColor(R.color.ysf_grey_999999));
            actionButton.setText("已评价");
        }
        // Read once at bind time and captured by the click handler, keyed by the attachment's
        // session id as a string.
        final long sentTime = SessionPreferences.getSessionTime(String.valueOf(evaluationAttachment.getSessionId()));
        actionButton.setOnClickListener(new View.OnClickListener() {
            // Example of the time window: with 30 timeout minutes the deadline is sentTime +
            // 1,800,000 ms, and a click at or after it only shows the timeout toast; a stored time
            // of 0 skips the check.
            @Override
            public void onClick(View v) {
                // the evaluation may only be given within the configured number of minutes
                if (sentTime != 0
                        && System.currentTimeMillis() >= sentTime + evaluationConfig.getTimeoutMinutes() * 60 * 1000) {
                    ToastUtil.showToast(R.string.ysf_evaluation_time_out);
                    return;
                }
                if (EvaluationCenter.getInstance().getEvaluationHandler() != null) {
                    EvaluationCenter.getInstance();
                } else {
                    // Without an app listener, the SDK's evaluation launcher opens with the
                    // message; otherwise the listener gets an entry built from the attachment and
                    // its config, including the last remark and source, plus the holder's context.
                    if (EvaluationApi.getInstance().getOnEvaluationEventListener() == null) {
                        SdkCore.getInstance().getEvaluationLauncher().openEvaluation(context, message);
                    } else {
                        EvaluationOpenEntry entry = new EvaluationOpenEntry();
                        entry.setEvaluationEntryList(evaluationAttachment.getEvaluationConfig().getEvaluationEntryList());
                        // The exchange is the message's session id, while the entry's session id
                        // below comes from the attachment.
                        entry.setExchange(message.getSessionId());
                        entry.setLastRemark(evaluationAttachment.getLastRemark());
                        entry.setLastSource(evaluationAttachment.getLastSource());
                        entry.setSessionId(evaluationAttachment.getSessionId());
                        entry.setTitle(evaluationAttachment.getEvaluationConfig().getTitle());
                        entry.setType(evaluationAttachment.getEvaluationConfig().getType());
                        entry.setResolvedEnabled(evaluationAttachment.getEvaluationConfig().isResolvedEnabled());
                        entry.setResolvedRequired(evaluationAttachment.getEvaluationConfig().isResolvedRequired());
                        EvaluationApi.getInstance().getOnEvaluationEventListener().onEvaluationMessageClick(entry, EvaluationViewHolder.this.context);
                    }
                }
            }
        });
    }

}
