// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): core access: options and the SDK's own evaluation screen,
// which here is a list dialog of the evaluation choices.
package com.qiyukf.unicorn;

import android.content.Context;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.message.system.EvaluationAttachment;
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
        public void openEvaluation(Context context, IMMessage message) {
            EvaluationAttachment attachment = (EvaluationAttachment) message.getAttachment();
            List<String> entries = attachment.getEvaluationConfig().getEvaluationEntryList();
            if (entries == null || entries.isEmpty()) {
                return;
            }
            DialogUtils.showListDialog(context, attachment.getEvaluationConfig().getTitle(),
                    entries.toArray(new CharSequence[0]), null);
        }
    }
}
