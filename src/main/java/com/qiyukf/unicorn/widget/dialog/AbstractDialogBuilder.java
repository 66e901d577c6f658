/*
 * Base for fluent dialog builders: the constructor creates a BaseDialog whose layout holds a
 * title, a message and a content container, the setters write straight into those views, and
 * subclasses fill the container and read the stored callback from their click handlers. Each
 * setter returns the builder cast to T, so chained calls keep the subclass type and its extra
 * setters stay reachable; show() comes last in the chain.
 */
package com.qiyukf.unicorn.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.widget.dialog.DialogUtils.ChoiceCallback;

/**
 * T is the concrete subclass itself; the unchecked casts to T in the setters rely on subclasses
 * declaring themselves as T, as ListDialogBuilder and DoubleButtonDialogBuilder do.
 */
abstract class AbstractDialogBuilder<T extends AbstractDialogBuilder> {

    protected Context context;
    protected BaseDialog dialog;
    protected ChoiceCallback callback;

    public AbstractDialogBuilder(Context context) {
        this.context = context;
        this.dialog = new BaseDialog(context);
    }

    public final T setTitle(CharSequence title) {
        // Null and empty text both hide the title; any other text shows it.
        dialog.titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        dialog.titleView.setText(title);
        return (T) this;
    }

    public final T setMessage(CharSequence message) {
        dialog.messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        dialog.messageView.setText(message);
        return (T) this;
    }

    public final T setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return (T) this;
    }

    public final T setCallback(ChoiceCallback callback) {
        this.callback = callback;
        return (T) this;
    }

    public void show() {
        dialog.show();
    }

    protected static class BaseDialog extends Dialog {

        ViewGroup contentContainer;
        TextView titleView;
        TextView messageView;

        public BaseDialog(@NonNull Context context) {
            super(context, R.style.ysf_dialog_default_style);

            final View contentView = LayoutInflater.from(getContext()).inflate(R.layout.ysf_dialog_base, null);
            contentContainer = (ViewGroup) contentView.findViewById(R.id.ysf_dialog_content);
            titleView = (TextView) contentView.findViewById(R.id.ysf_tv_dialog_title);
            messageView = (TextView) contentView.findViewById(R.id.ysf_tv_dialog_message);

            setContentView(contentView);
        }
    }
}
