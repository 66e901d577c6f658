/*
 * Builds a themed red-packet dialog through a nested Builder that works like MainNoticeDialog's.
 * create() shows the money text, offsets it with margins derived from Constants.displayWidth, and
 * binds the open listener to main_dialog_redbag_btn and the close listener to close_redbag. Each
 * listener is bound only if it was set. Both listeners report BUTTON_POSITIVE, so callers tell
 * them apart by which listener object fires, not by the button code.
 */
package com.ixnezo.shoushua.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnezo.shoushua.utils.Constants;
import com.xiumin.shoushua.R;

public class MainRedbagDialog extends Dialog {

    public MainRedbagDialog(Context context) {
        super(context);
    }


    public MainRedbagDialog(Context context, int theme) {
        super(context, theme);
    }


    public static class Builder {
        private Context context;
        private String name;
        private String money;
        private String closeButtonText;
        private String openButtonText;
        private Button close;
        private ImageView Dialogclose;
        private ImageView red_packet_bg;
        private Button red_page;
        DialogInterface.OnClickListener openButtonClickListener;
        DialogInterface.OnClickListener closeButtonClickListener;

        public Builder(Context context, int resid) {
            this.context = context;
        }

        /**
         * getText is cast to String, so the resource must be plain, unstyled text or the cast
         * throws.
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
         * Sets only the listener; the close control is an image in the layout, so no label is
         * needed.
         */
        public Builder setCloseButton(
                DialogInterface.OnClickListener listener) {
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
         * Each call inflates a fresh layout and returns a new dialog using the DialogTask theme.
         */
        public MainRedbagDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MainRedbagDialog dialog = new MainRedbagDialog(context, R.style.DialogTask);

            final View layout = inflater.inflate(R.layout.main_dialog_redbag, null);
            Dialogclose = (ImageView) layout.findViewById(R.id.main_dialog_redbag_btn);
            red_packet_bg = (ImageView) layout.findViewById(R.id.close_redbag);

            // Supplies full-width, wrap-height params, because inflating with a null parent drops
            // the layout's own root params.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView main_dialog_redbag_text = ((TextView) layout.findViewById(R.id.main_dialog_redbag_text));
            main_dialog_redbag_text.setText(money);


            // Open taps on main_dialog_redbag_btn go to the listener along with the dialog, which
            // is left for the listener to dismiss.
            if (openButtonClickListener !=
                    null) {
                layout.findViewById(
                        R.id.main_dialog_redbag_btn).setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        openButtonClickListener.onClick(dialog,
                                DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }

            //参数设置
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) main_dialog_redbag_text.getLayoutParams();

            // The cast on the line above requires the text view's parent to be a FrameLayout.
            // Margins use integer division: with displayWidth 1080, left and right are 270, top is
            // 216 and bottom 0. If displayWidth is still 0, every margin is 0.
            params.setMargins(Constants.displayWidth/4,Constants.displayWidth/5,Constants.displayWidth/4,0);
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Re-assigning the params makes the view pick up the new margins and size on its next
            // layout pass.
            main_dialog_redbag_text.setLayoutParams(params);

            // Close taps on close_redbag report BUTTON_POSITIVE too, the same code as the open
            // button.
            if (closeButtonClickListener !=null) {
                layout.findViewById(R.id.close_redbag).setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        closeButtonClickListener.onClick(dialog,
                                DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            return dialog;

        }
    }
}
