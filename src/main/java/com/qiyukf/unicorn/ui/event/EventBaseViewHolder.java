/*
 * Event-style chat messages are shown in one shared layout holding a title, an action button
 * inside a button container, and a divider. The views are looked up once when the content is
 * inflated and kept in protected fields for subclasses to fill. On each bind, the bubble
 * background is chosen by message direction. Inflation must run before binding or subclass use,
 * since the fields are null until then.
 */
package com.qiyukf.unicorn.ui.event;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.nim.uikit.session.helper.TextTouchHelper;
import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.Unicorn;
import com.qiyukf.unicorn.api.UICustomization;

public abstract class EventBaseViewHolder extends MsgViewHolderBase {
    protected Button actionButton;
    protected LinearLayout buttonContainer;
    protected LinearLayout dividerLine;
    protected TextView titleView;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_msg_holder_event_base;
    }

    @Override
    protected void inflateContentView() {
        this.titleView = (TextView) findViewById(R.id.ysf_tv_msg_event_base_title);
        this.actionButton = (Button) findViewById(R.id.ysf_btn_msg_event_base);
        this.buttonContainer = (LinearLayout) findViewById(R.id.ysf_ll_msg_event_base_btn_parent);
        this.dividerLine = (LinearLayout) findViewById(R.id.ysf_divider_evaluation_event_line);
        this.titleView.setOnTouchListener(TextTouchHelper.getOnTouchListener());
    }

    @Override
    protected void bindContentView() {
        // Custom bubble backgrounds from the UI customization win over the default selectors
        int backgroundRes;
        if (isReceivedMessage()) {
            UICustomization uiCustomization = Unicorn.getOptions().uiCustomization;
            // A left background of 0 or below, or no customization at all, falls back to the
            // default selector. For example, a value of 5 is used as the resource id.
            backgroundRes = (uiCustomization == null || uiCustomization.msgItemBackgroundLeft <= 0)
                ? R.drawable.ysf_msg_back_left_selector
                : uiCustomization.msgItemBackgroundLeft;
        } else {
            UICustomization uiCustomization = Unicorn.getOptions().uiCustomization;
            // Same rule for sent messages.
            backgroundRes = (uiCustomization == null || uiCustomization.msgItemBackgroundRight <= 0)
                ? R.drawable.ysf_msg_blue_back_rigth_selector
                : uiCustomization.msgItemBackgroundRight;
        }
        this.contentContainer.setBackgroundResource(backgroundRes);
    }

    /**
     * Both overrides only delegate to the base class unchanged.
     */
    @Override
    protected int leftBackground() {
        return super.leftBackground();
    }

    @Override
    protected int rightBackground() {
        return super.rightBackground();
    }
}
