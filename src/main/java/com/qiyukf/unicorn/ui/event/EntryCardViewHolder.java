/*
 * Renders an entry-card message as a list of named entries and turns a pick into an
 * entry-selection request sent through the session manager. A tap on a listed entry and a choice
 * in the optional category dialog both end in selectEntry, which acts only while the card's
 * attachment is still clickable. When the options' categoryDialogStyle is positive, binding also
 * pops up a dialog with the same entries, at most once per attachment.
 */
package com.qiyukf.unicorn.ui.event;

import android.view.Gravity;
import android.widget.TextView;

import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.message.card.EntryCardAttachment;
import com.qiyukf.unicorn.model.EntryItem;
import com.qiyukf.unicorn.model.EntrySelectRequest;
import com.qiyukf.unicorn.widget.dialog.CategoryDialog;
import com.qiyukf.unicorn.widget.dialog.DialogUtils;

import java.util.List;

public class EntryCardViewHolder extends BaseMessageHolder {

    @Override
    protected final void bindEntryView(TextView textView, Object item) {
        textView.setText(((EntryItem) item).name);
    }

    @Override
    protected final void onEntryClicked(Object item) {
        final EntryItem entryItem = (EntryItem) item;
        selectEntry(message, entryItem);
    }

    /**
     * Selection is one-shot. The clickable flag is cleared and the message status updated before
     * the request goes out, so a second tap or dialog pick on the same card fails the check and
     * sends nothing. A null item sends entry id 0.
     */
    static void selectEntry(IMMessage message, EntryItem item) {
        EntryCardAttachment attachment = (EntryCardAttachment) message.getAttachment();
        if (attachment.isClickable()) {
            attachment.disableClickable();
            NIMClient.getService(MsgService.class).updateIMMessageStatus(message, true);
            EntrySelectRequest request = new EntrySelectRequest(message.getSessionId());
            request.setCommitted(true);
            request.setItem(item);
            request.setEntryId(item != null ? item.id : 0);
            Unicorn.getSessionManager().sendEntryRequest(request);
        }
    }

    @Override
    protected final boolean isClickable() {
        return ((EntryCardAttachment) message.getAttachment()).isClickable();
    }

    @Override
    protected void bindContentView() {
        super.bindContentView();
        final IMMessage message = this.message;
        YSFOptions opt = Unicorn.getOptions();
        // Zero or a negative value leaves the card as a plain list; 1 centres the dialog, and any
        // larger value docks it at the bottom.
        if (opt.categoryDialogStyle > 0) {
            EntryCardAttachment attachment = (EntryCardAttachment) message.getAttachment();
            // markShown below makes this guard stop the dialog from reappearing each time the view
            // is rebound; a card that is no longer clickable never shows it.
            if (!attachment.isClickable() || attachment.isShown()) {
                return;
            }

            final List<EntryItem> items = attachment.getEntryList();
            // Names are copied in list order, so the index the dialog reports maps straight back
            // to items.get(which).
            String[] vals = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                vals[i] = items.get(i).name;
            }
            int gravity = opt.categoryDialogStyle == 1 ? Gravity.CENTER : Gravity.BOTTOM;
            CategoryDialog categoryDialog = new CategoryDialog(context, gravity);
            categoryDialog.setTitle(attachment.getMessage());
            categoryDialog.setItems(vals);
            categoryDialog.setListener(new DialogUtils.ChoiceCallback() {
                @Override
                public void onSelected(int which) {
                    selectEntry(message, items.get(which));
                }
            });
            categoryDialog.show();
            attachment.markShown();
            NIMClient.getService(MsgService.class).updateIMMessageStatus(message, true);
        }
    }

    @Override
    protected final String getTitle() {
        return ((EntryCardAttachment) message.getAttachment()).getMessage();
    }

    @Override
    protected final String getSubtitle() {
        return null;
    }

    @Override
    protected final List<EntryItem> getEntries() {
        return ((EntryCardAttachment) message.getAttachment()).getEntryList();
    }

}
