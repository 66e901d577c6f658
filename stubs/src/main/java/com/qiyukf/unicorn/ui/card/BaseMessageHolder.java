// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): base of the bot card rows. A bot message stays
// valid while its session is open; the robot is valid while it serves the session (mode 1).
package com.qiyukf.unicorn.ui.card;

import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.nimlib.sdk.msg.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.unicorn.SdkContext;
import com.qiyukf.unicorn.Unicorn;
import com.qiyukf.unicorn.api.OnMessageItemClickListener;

public abstract class BaseMessageHolder extends MsgViewHolderBase {

    @Override
    protected void bindContentView() {
        bindMessage();
    }

    protected void bindMessage() {
    }

    public void showDetailPopup() {
    }

    protected boolean isRobotValid() {
        return Unicorn.getSessionManager().getSessionMode(message.getSessionId()) == 1;
    }

    protected boolean isMessageValid() {
        return Unicorn.getSessionManager().getSessionMode(message.getSessionId()) != 0;
    }

    /** A web address goes to the host's link handler; any other target is sent as the visitor's text. */
    protected void handleAction(String target) {
        if (target == null) {
            return;
        }
        if (target.startsWith("http://") || target.startsWith("https://")) {
            OnMessageItemClickListener listener = SdkContext.getOptions().onMessageItemClickListener;
            if (listener != null) {
                listener.onURLClicked(context, target);
            }
        } else {
            getAdapter().getMessageProxy().sendMessage(
                    MessageBuilder.createTextMessage(message.getSessionId(), SessionTypeEnum.Ysf, target));
        }
    }

    /** A quick evaluation goes out as the visitor's text. */
    protected void sendEvaluation(String target, String params, String text) {
        getAdapter().getMessageProxy().sendMessage(
                MessageBuilder.createTextMessage(message.getSessionId(), SessionTypeEnum.Ysf, text));
    }
}
