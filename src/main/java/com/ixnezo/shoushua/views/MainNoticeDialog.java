/*
 * Builds a themed notice dialog through a nested Builder that collects strings and click
 * listeners. create() inflates the notice layout, shows the money text in main_dialog_text and,
 * when an open listener was given, binds it to the main_dialog_close button. Each create() call
 * makes a new dialog from the builder's current values.
 */
package com.ixnezo.shoushua.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiumin.shoushua.R;

public class MainNoticeDialog extends Dialog {

    public MainNoticeDialog(Context context) {
        super(context);
    }


    public MainNoticeDialog(Context context, int theme) {
        super(context, theme);
    }


    public static class Builder {
        private Context context;
        private String name;
        private String money;
        private String closeButtonText;
        private String openButtonText;
        private Button close;
        private Button Dialogclose;
        private ImageView red_packet_bg;
        private Button red_page;
        DialogInterface.OnClickListener openButtonClickListener;
        private DialogInterface.OnClickListener closeButtonClickListener;

        /**
         * Stores the context used by the resource-id setters and by create() for inflation.
         */
        public Builder(Context context, int resid) {
            this.context = context;
        }

        /**
         * The resource must be plain text: styled text comes back as a Spanned, and the cast to
         * String then throws.
         */
        public Builder setName(int name) {
            this.name = (String) context.getText(name);
            return this;
        }

        public Builder setMoney(int money) {
            this.money = (String) context.getText(money);
            return this;
        }

        public Builder setMoney(String money) {

            this.money = money;
            return this;
        }

        public Builder setName(String name) {

            this.name = name;
            return this;
        }

        /**
         * Resolves the label from a resource id, so the same plain-text rule as setName(int)
         * applies.
         */
        public Builder setCloseButton(int closeButtonText,
                                      DialogInterface.OnClickListener listener) {
            this.closeButtonText = (String) context.getText(closeButtonText);
            this.closeButtonClickListener = listener;
            return this;

        }

        public Builder setCloseButton(String closeButtonText,
                                      DialogInterface.OnClickListener listener) {
            this.closeButtonText = closeButtonText;
            this.closeButtonClickListener = listener;

            return this;

        }

        public Builder setOpenButton(
                DialogInterface.OnClickListener listener) {
            this.openButtonClickListener = listener;
            return this;

        }


        public Builder setOpenButton(String openButtonText,
                                     DialogInterface.OnClickListener listener) {
            this.openButtonText = openButtonText;
            this.openButtonClickListener = listener;
            return this;

        }

        /**
         * Uses the DialogTask style as the dialog theme.
         */
        public MainNoticeDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MainNoticeDialog dialog = new MainNoticeDialog(context, R.style.DialogTask);

            // The view is inflated with no parent, so its root layout params are not applied;
            // addContentView supplies full width and wrapped height instead.
            final View layout = inflater.inflate(R.layout.main_dialog_notice, null);
            Dialogclose = (Button) layout.findViewById(R.id.main_dialog_close);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(R.id.main_dialog_text)).setText(money);


            // Without an open listener, no click handler is set on the button here.
            if (openButtonClickListener !=
                    null) {
                layout.findViewById(
                        R.id.main_dialog_close).setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        // Passes the dialog and BUTTON_POSITIVE to the listener; dismissing the
                        // dialog is up to the listener.
                        openButtonClickListener.onClick(dialog,
                                DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }

            return dialog;

        }
    }
}
