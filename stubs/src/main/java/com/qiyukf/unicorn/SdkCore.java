// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): core access: options and the SDK's own evaluation screen,
// which here is a list dialog of the evaluation choices. A choice is sent for the session, and once the server
// accepts it the attachment is marked evaluated and the message updated for the host to show.
package com.qiyukf.unicorn;

import android.content.Context;

import com.qiyukf.basesdk.common.ui.ToastUtil;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.message.attach.system.EvaluationMessage;
import com.qiyukf.unicorn.message.system.EvaluationAttachment;
import com.qiyukf.unicorn.net.MessageSender;
import com.qiyukf.unicorn.widget.dialog.DialogUtils;

import java.util.List;

public class SdkCore {
    private static final SdkCore INSTANCE = new SdkCore();
    private final EvaluationLauncher evaluationLauncher = new EvaluationLauncher();

    public static SdkCore getInstance() {
        return INSTANCE;
    }

    public static YSFOptions getOptions() {
        return SdkContext.getOptions();
    }

    public EvaluationLauncher getEvaluationLauncher() {
        return evaluationLauncher;
    }

    public static class EvaluationLauncher {
        public void openEvaluation(Context context, final IMMessage message) {
            final EvaluationAttachment attachment = (EvaluationAttachment) message.getAttachment();
            final List<String> entries = attachment.getEvaluationConfig().getEvaluationEntryList();
            if (entries == null || entries.isEmpty()) {
                return;
            }
            DialogUtils.showListDialog(context, attachment.getEvaluationConfig().getTitle(),
                    entries.toArray(new CharSequence[0]), new DialogUtils.ChoiceCallback() {
                        public void onSelected(int position) {
                            EvaluationMessage evaluation = new EvaluationMessage();
                            evaluation.setSessionId(attachment.getSessionId());
                            evaluation.setEvaluation(entries.get(position));
                            MessageSender.send(evaluation, message.getSessionId(), false).setCallback(new RequestCallbackWrapper<Void>() {
                                public void onResult(int code, Void result, Throwable exception) {
                                    if (code != 200) {
                                        ToastUtil.showToast(R.string.ysf_network_error);
                                        return;
                                    }
                                    attachment.markEvaluated();
                                    NIMClient.getService(MsgService.class).updateIMMessageStatus(message, true);
                                }
                            });
                        }
                    });
        }
    }
}
