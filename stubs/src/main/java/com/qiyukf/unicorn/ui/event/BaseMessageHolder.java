// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): base of the rows that show a title, a subtitle and
// a list of tappable entries (ysf_message_item_event_holder).
package com.qiyukf.unicorn.ui.event;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.Unicorn;

import java.util.List;

public abstract class BaseMessageHolder extends MsgViewHolderBase {
    protected ViewGroup titleView;
    private TextView titleText;
    private TextView subtitleText;
    private LinearLayout entryContainer;
    private View actionView;

    protected abstract void bindEntryView(TextView textView, Object item);

    protected abstract void onEntryClicked(Object item);

    protected abstract String getTitle();

    protected abstract String getSubtitle();

    protected abstract List<?> getEntries();

    protected boolean isClickable() {
        return true;
    }

    protected boolean isTitleVisible() {
        return true;
    }

    protected boolean isActionVisible() {
        return false;
    }

    /** 0: entries in a column; 1: entries in a row. */
    protected int getStyle() {
        return 0;
    }

    protected boolean isSessionAvailable() {
        return Unicorn.getSessionManager().getSessionMode(message.getSessionId()) != 0;
    }

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_event_holder;
    }

    @Override
    protected void inflateContentView() {
        titleView = (ViewGroup) findViewById(R.id.ysf_event_holder_title_layout);
        titleText = (TextView) findViewById(R.id.ysf_event_holder_title);
        subtitleText = (TextView) findViewById(R.id.ysf_event_holder_subtitle);
        entryContainer = (LinearLayout) findViewById(R.id.ysf_event_holder_entries);
        actionView = findViewById(R.id.ysf_event_holder_action);
    }

    @Override
    protected void bindContentView() {
        titleView.setVisibility(isTitleVisible() ? View.VISIBLE : View.GONE);
        setText(titleText, getTitle());
        setText(subtitleText, getSubtitle());
        entryContainer.removeAllViews();
        entryContainer.setOrientation(getStyle() == 1 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        List<?> entries = getEntries();
        if (entries != null) {
            for (final Object entry : entries) {
                TextView view = (TextView) LayoutInflater.from(context)
                        .inflate(R.layout.ysf_message_item_event_entry, entryContainer, false);
                bindEntryView(view, entry);
                view.setEnabled(isClickable());
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (isClickable()) {
                            onEntryClicked(entry);
                        }
                    }
                });
                entryContainer.addView(view);
            }
        }
        actionView.setVisibility(isActionVisible() ? View.VISIBLE : View.GONE);
    }

    private static void setText(TextView view, String text) {
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
    }
}
