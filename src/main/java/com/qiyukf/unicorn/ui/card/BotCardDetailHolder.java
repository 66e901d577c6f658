/*
 * Renders a robot card message in the chat list and, on request, a bottom popup listing the card's
 * detail groups. bindMessage fills the card body through CardViewHolderHelper and shows a footer
 * button only when the card carries an action; tapping that button runs the action through
 * CardActionHandler. showDetailPopup builds a PopupWindow, dims the host activity and fills the
 * popup with rows from DetailGroupBuilder, and the dismiss listener undoes the dimming. The
 * attachment field set in bindMessage is read by both the click handler and the popup, so a
 * message must be bound before either runs.
 */
package com.qiyukf.unicorn.ui.card;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qiyukf.basesdk.util.sys.ScreenUtils;
import com.qiyukf.basesdk.util.sys.ToastUtil;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.protocol.attach.bot.template.CardTemplate.CardContentItem;
import com.qiyukf.unicorn.protocol.attach.bot.template.RobotCardAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.template.RobotCardAttachment.CardDetail.CardDetailGroupItem;
import com.qiyukf.unicorn.ui.holder.card.CardHolder.CardViewHolderHelper;
import com.qiyukf.unicorn.util.WindowUtils;

import java.util.List;

public class BotCardDetailHolder extends BaseMessageHolder implements View.OnClickListener, PopupWindow.OnDismissListener {

    private TextView footerText;
    private View footerLayout;

    private CardViewHolderHelper cardViewHolder;

    /**
     * Set on every bind; the footer click and the detail popup both read the card and its detail
     * from it.
     */
    private RobotCardAttachment attachment;

    /**
     * Created anew on each showDetailPopup call; placeholderView and closeView are views of its
     * content and are assigned there, so they stay null until a popup is first shown.
     */
    private PopupWindow detailPopup;

    private View placeholderView;
    private View closeView;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_card_detail;
    }

    @Override
    protected void inflateContentView() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.ysf_holder_card_layout);
        footerLayout = findViewById(R.id.ysf_bot_footer_layout);
        footerText = (TextView) findViewById(R.id.ysf_bot_footer_text);

        // Built once per inflated view and reused across binds, since bindMessage only calls bind
        // on it.
        cardViewHolder = new CardViewHolderHelper(layout, true);
    }

    @Override
    protected final void bindMessage() {
        attachment = (RobotCardAttachment) message.getAttachment();
        cardViewHolder.bind(attachment.getCard());

        // Without an action the footer is hidden; any click listener set by an earlier bind stays
        // attached, but a hidden view gets no taps.
        if (attachment.getCard().getAction() == null) {
            footerLayout.setVisibility(View.GONE);
        } else {
            footerLayout.setVisibility(View.VISIBLE);
            footerText.setText(attachment.getCard().getAction().getTitle());
            footerText.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == footerText) {
            // A URL action runs even when isRobotValid returns false; every other action type then
            // only shows the invalid-robot toast.
            if (isRobotValid() || attachment.getCard().getAction().getType().equals("url")) {
                CardActionHandler.handle(attachment.getCard().getAction(), this);
            } else {
                ToastUtil.showToast(R.string.ysf_robot_msg_invalid);
            }
        } else if (v == closeView || v == placeholderView) {
            detailPopup.dismiss();
        }
    }

    @Override
    public final void showDetailPopup() {
        detailPopup = new PopupWindow(context);
        // -1 is MATCH_PARENT, so the popup spans the full width; the height is 80% of the screen,
        // e.g. a 2000 px screen gives 1600 px.
        detailPopup.setWidth(-1);
        detailPopup.setHeight((int) (ScreenUtils.getScreenHeight() * 0.8));
        detailPopup.setContentView(LayoutInflater.from(context).inflate(R.layout.ysf_popup_window_card_detail, null));
        detailPopup.setBackgroundDrawable(new ColorDrawable(0));
        detailPopup.setOutsideTouchable(false);
        detailPopup.setFocusable(true);
        // Registered before showing, so every dismissal restores the window alpha that is lowered
        // below.
        detailPopup.setOnDismissListener(this);
        detailPopup.setAnimationStyle(R.style.ysf_dialog_window_animation_style);
        // The popup is anchored to the activity's content view at the bottom; this cast, like the
        // ones below, needs the holder's context to be an Activity.
        View view = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        detailPopup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the whole activity window to 30% alpha while the popup is up; onDismiss sets it
        // back to 1.
        WindowUtils.setBackgroundAlpha(((Activity) context).getWindow(), 0.3f);

        placeholderView = detailPopup.getContentView().findViewById(R.id.ysf_card_detail_placeholder);
        TextView title = (TextView) detailPopup.getContentView().findViewById(R.id.ysf_bot_list_title);
        closeView = detailPopup.getContentView().findViewById(R.id.ysf_bot_list_close);
        LinearLayout container = (LinearLayout) detailPopup.getContentView().findViewById(R.id.ysf_card_detail_container);

        title.setText(attachment.getDetail().getTitle());

        placeholderView.setOnClickListener(this);
        closeView.setOnClickListener(this);

        // Rows are added after the popup is showing; the container starts empty because the
        // content view was freshly inflated above.
        new DetailGroupBuilder(container).addGroups(attachment.getDetail().getGroups());

        // Tells the adapter's event listener that a popup has opened.
        getAdapter().getEventListener().onPopupShow();
    }

    @Override
    public void onDismiss() {
        WindowUtils.setBackgroundAlpha(((Activity)context).getWindow(), 1f);
    }

    /**
     * Appends detail groups to a given LinearLayout: one inflated group view per group, holding
     * one inflated row per item.
     */
    public static class DetailGroupBuilder {

        private LinearLayout container;

        public DetailGroupBuilder(LinearLayout container) {
            this.container = container;
        }

        public final void addGroups(List<List<CardDetailGroupItem>> groups) {
            for (int i = 0; i < groups.size(); i++) {
                List<CardDetailGroupItem> group = groups.get(i);
                LinearLayout groupView = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.ysf_popup_window_card_detail_group, container, false);
                LinearLayout groupItem = (LinearLayout) groupView.findViewById(R.id.ysf_card_detail_group);
                View groupSpace = groupView.findViewById(R.id.ysf_card_detail_space);
                for (int j = 0; j < group.size(); j++) {
                    CardDetailGroupItem groupItem2 = group.get(j);
                    LinearLayout view = (LinearLayout) LayoutInflater.from(groupView.getContext()).inflate(R.layout.ysf_popup_window_card_detail_item, groupView, false);
                    // This local shadows the builder's container field; inside this loop it is the
                    // row's cell layout, while the addView after the loop uses the field.
                    LinearLayout container = (LinearLayout) view.findViewById(R.id.ysf_card_detail_item);
                    View divider = view.findViewById(R.id.ysf_card_detail_divider);
                    CardContentItem[] contents = groupItem2.getContents();
                    // each detail row always shows two content cells
                    for (int k = 0; k < 2; k++) {
                        CardContentItem item = contents[k];
                        groupItem2.getContents();
                        CardContentBinder.bindContent(item, container, 2, false);
                    }
                    // The last row of each group hides its bottom divider; e.g. groups of sizes 2
                    // and 1 show a divider only under the first row of the first group.
                    if (j == group.size() - 1) {
                        divider.setVisibility(View.GONE);
                    }
                    groupItem.addView(view);
                }
                // The spacer below a group is hidden only for the final group, so space appears
                // between groups but not after the last one.
                if (i == groups.size() - 1) {
                    groupSpace.setVisibility(View.GONE);
                }
                container.addView(groupView);
            }
        }
    }

}
