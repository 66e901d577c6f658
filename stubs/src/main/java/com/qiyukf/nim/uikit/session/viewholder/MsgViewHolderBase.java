// Stand-in for the IM UI kit embedded in the customer-service chat SDK (Qiyu "Unicorn"): base of a message row. getView inflates the
// row's content layout into a bubble container; refresh binds a message into it.
package com.qiyukf.nim.uikit.session.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.R;

public abstract class MsgViewHolderBase {
    protected Context context;
    protected IMMessage message;
    protected ViewGroup contentContainer;
    private MsgAdapter adapter;

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected int leftBackground() {
        return R.drawable.ysf_msg_back_left_selector;
    }

    protected int rightBackground() {
        return R.drawable.ysf_msg_blue_back_rigth_selector;
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    public MsgAdapter getAdapter() {
        return adapter;
    }

    public View getView(Context context, MsgAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
        contentContainer = new FrameLayout(context);
        LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
        inflateContentView();
        return contentContainer;
    }

    public void refresh(IMMessage message) {
        this.message = message;
        contentContainer.setBackgroundResource(isReceivedMessage() ? leftBackground() : rightBackground());
        bindContentView();
    }
}
