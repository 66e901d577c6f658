/*
 * Builds a horizontal row of action buttons inside a host view group and moves surplus items into
 * a drop-down popup opened by a generated more button. setItems and updateItems are the entry
 * points. Each skips work when the new list compares equal; otherwise it resolves icons on every
 * item, clears the row, and lays out either inline views through createItemView or a more button
 * plus popup through addMoreButton and buildPopupMenu. The fields items, foldedItem and
 * popupWindow carry state between calls. The title bar style and the evaluate binder are read
 * while views are created, so setUICustomization and setEvaluateCallback only affect the next
 * rebuild.
 */
package com.qiyukf.unicorn.ui.actionmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qiyukf.basesdk.util.ui.ScreenUtils;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.customization.title_bar.TitleBarConfig;
import com.qiyukf.unicorn.ui.actionmenu.ActionMenuItem.ItemType;
import com.qiyukf.unicorn.util.CollectionUtils;
import com.qiyukf.unicorn.util.WindowUtils;
import com.qiyukf.unicorn.ui.evaluate.EvaluateViewBinder;

import java.util.ArrayList;
import java.util.List;

public final class ServiceActionMenu {
    private LinearLayout menuLayout;
    private ViewGroup container;
    private Context context;
    private UICustomization uiCustomization;

    private List<ActionMenuItem> items;
    private ActionMenuItem foldedItem;
    private OnActionClickListener actionListener;
    private PopupWindow popupWindow;
    private EvaluateViewBinder evaluateCallback;

    /**
     * With a null group every field stays null and both item setters return at once, leaving the
     * menu inert. Any views already in the group are removed, so the menu row becomes its only
     * child.
     */
    public ServiceActionMenu(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return;
        }
        container = viewGroup;
        context = container.getContext();

        menuLayout = new LinearLayout(context);
        menuLayout.setOrientation(LinearLayout.HORIZONTAL);
        menuLayout.setGravity(Gravity.CENTER_VERTICAL);
        menuLayout.setPadding(ScreenUtils.dpToPx(15f), 0, ScreenUtils.dpToPx(15f), 0);

        container.removeAllViews();
        container.addView(menuLayout);
    }

    /**
     * inFoldedList picks the popup row layout, which shows a title and always uses the dark icon;
     * the bar layout picks dark or light by title bar style. A non-empty icon URL replaces the
     * drawable with an image loaded at the title bar icon size.
     */
    private View createItemView(final ActionMenuItem item, boolean inFoldedList) {
        int layoutId = inFoldedList ? R.layout.ysf_service_action_menu_item_folded : R.layout.ysf_service_action_menu_item;
        View view = LayoutInflater.from(context).inflate(layoutId, null);

        ImageView icon = (ImageView) view.findViewById(R.id.ysf_action_menu_icon);
        if (!inFoldedList) {
            if (TextUtils.isEmpty(item.getIconUrl())) {
                if (!isLightTitleBar()) {
                    icon.setImageResource(item.getDarkIconRes());
                } else {
                    icon.setImageResource(item.getLightIconRes());
                }
            }
        } else {
            TextView title = (TextView) view.findViewById(R.id.ysf_action_menu_title);
            title.setText(item.getTitle());
            if (TextUtils.isEmpty(item.getIconUrl())) {
                icon.setImageResource(item.getDarkIconRes());
            }

            int textColorId = R.color.ysf_title_bar_text_color_dark_selector;
            TitleBarConfig config = UnicornCore.getOptions().titleBarConfig;
            if (config == null || config.titleBarRightTextColor == 0) {
                title.setTextColor(context.getResources().getColorStateList(textColorId));
            } else {
                title.setTextColor(UnicornCore.getOptions().titleBarConfig.titleBarRightTextColor);
            }
            title.setEllipsize(TextUtils.TruncateAt.END);
        }
        if (!TextUtils.isEmpty(item.getIconUrl())) {
            int imageSize = (int) context.getResources().getDimension(R.dimen.ysf_title_bar_icon_size);
            com.qiyukf.nim.uikit.a_2.a(item.getIconUrl(), icon, imageSize, imageSize);
        }
        WindowUtils.setVisible(view, item.isVisible());

        // Evaluate items start hidden whatever their visible flag says; the binder, if set, then
        // receives the view and the item's value.
        if (item.getType() == ItemType.EVALUATE) {
            WindowUtils.setVisible(view, false);
            if (evaluateCallback != null) {
                evaluateCallback.bind(view, item.getValue());
            }
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed before the listener runs, whether the clicked view is inline
                // or in the popup.
                dismissPopup();
                if (actionListener != null) {
                    actionListener.onActionClick(item);
                }
            }
        });
        return view;
    }

    /**
     * Appends every item inline with a 10dp left gap, after any folded item already in the row.
     */
    private void addItemsToMenu() {
        for (int i = 0; i < items.size(); i++) {
            View view = createItemView(items.get(i), false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = ScreenUtils.dpToPx(10f);
            view.setLayoutParams(params);
            menuLayout.addView(view);
        }
    }

    /**
     * startIndex 1 puts all items in the popup, and a value above 1 keeps items[0] inline first.
     * For example, startIndex 2 with four items gives one inline icon, the more button and three
     * popup rows.
     */
    private void addMoreButton(int startIndex) {
        if (startIndex > 1) {
            View view = createItemView(items.get(0), false);
            menuLayout.addView(view);
        }

        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        int moreIconId = !isLightTitleBar() ? R.drawable.ysf_ic_menu_more_dark : R.drawable.ysf_ic_menu_more_light;
        imageView.setImageResource(moreIconId);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is dimmed to half alpha while the popup shows; the dismiss listener
                // set in buildPopupMenu restores full alpha.
                if (popupWindow != null) {
                    popupWindow.showAsDropDown(menuLayout, -ScreenUtils.dpToPx(30f), ScreenUtils.dpToPx(10f));

                    if (context instanceof Activity) {
                        Window window = ((Activity) context).getWindow();
                        WindowManager.LayoutParams params = window.getAttributes();
                        params.alpha = 0.5f;
                        window.setAttributes(params);
                    }
                }
                if (actionListener != null) {
                    // The listener gets a new MORE item rather than one from the list, and it is
                    // called even when no popup exists.
                    actionListener.onActionClick(new ActionMenuItem(ItemType.MORE));
                }
            }
        });
        int imageSize = (int) context.getResources().getDimension(R.dimen.ysf_title_bar_icon_size);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize, imageSize);
        params.leftMargin = ScreenUtils.dpToPx(10f);
        menuLayout.addView(imageView, params);

        buildPopupMenu(items, startIndex);
    }

    /**
     * Uses the list passed in, which shadows the field, and starts at index 1 when the first item
     * was kept inline. A divider goes before every row but the first, so three rows get two
     * dividers. Each call creates a new PopupWindow and replaces the stored one.
     */
    private void buildPopupMenu(List<ActionMenuItem> items, int startIndex) {
        LinearLayout itemsContainer = new LinearLayout(context);
        itemsContainer.setOrientation(LinearLayout.VERTICAL);
        int popupBg = R.drawable.ysf_menu_panel_background;
        itemsContainer.setBackgroundResource(popupBg);

        if (startIndex > 1) {
            for (int i = 1; i < items.size(); i++) {
                ActionMenuItem item = items.get(i);
                if (i > 1) {
                    View divider = LayoutInflater.from(context).inflate(R.layout.ysf_include_divider, itemsContainer, false);
                    itemsContainer.addView(divider, LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(0.5f));
                }

                View view = createItemView(item, true);
                itemsContainer.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        } else {
            for (int i = 0; i < items.size(); i++) {
                ActionMenuItem item = items.get(i);
                if (i > 0) {
                    View divider = LayoutInflater.from(context).inflate(R.layout.ysf_include_divider, itemsContainer, false);
                    itemsContainer.addView(divider, LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(0.5f));
                }

                View view = createItemView(item, true);
                itemsContainer.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        }

        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(ScreenUtils.dpToPx(140f));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(itemsContainer);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);

        // Every dismissal, including the one in dismissPopup, undoes the dimming applied when the
        // more button opened the popup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (context instanceof Activity) {
                    Window window = ((Activity) context).getWindow();
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.alpha = 1.0f;
                    window.setAttributes(params);
                }
            }
        });
    }

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Reports a change when either list is null or the sizes differ; otherwise it compares
     * pairwise with ActionMenuItem.equals, so only type and visibility count. Old [HUMAN_SERVICE,
     * QUIT] against new [HUMAN_SERVICE, QUIT] with new titles returns false, and the rebuild is
     * skipped.
     */
    private boolean hasItemsChanged(List<ActionMenuItem> newItems) {
        if (items == null || newItems == null || items.size() != newItems.size()) {
            return true;
        }
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).equals(newItems.get(i))) {
                return true;
            }
        }
        return false;
    }

    // Title bar style 1 is the light style
    private boolean isLightTitleBar() {
        // With no customization set, the dark icons are used.
        return uiCustomization != null && uiCustomization.titleBarStyle == 1;
    }

    public final void setUICustomization(UICustomization uiCustomization) {
        this.uiCustomization = uiCustomization;
    }

    public final void setOnActionClickListener(OnActionClickListener listener) {
        this.actionListener = listener;
    }

    /**
     * Places folded first as a plain inline item, then the list: two or more items all go behind
     * the more button, and a single item is shown inline. The early return needs a non-null folded
     * item equal to the stored one, so a call without a folded item always rebuilds.
     */
    public final void setItems(ActionMenuItem folded, List<ActionMenuItem> items) {
        if (container == null) {
            return;
        }
        // Hidden only when there is nothing at all to show; a folded item alone keeps the menu
        // visible.
        if (CollectionUtils.isEmpty(items) && folded == null) {
            container.setVisibility(View.GONE);
            return;
        }

        container.setVisibility(View.VISIBLE);
        if (!hasItemsChanged(items) && folded != null && folded.equals(foldedItem)) {
            return;
        }

        menuLayout.removeAllViews();
        if (folded != null) {
            this.foldedItem = folded;
            foldedItem.resolveIcons();
            View foldedView = createItemView(foldedItem, false);
            menuLayout.addView(foldedView);
        }

        if (CollectionUtils.isEmpty(items)) {
            // An empty list is stored, so the row holds just the folded item.
            this.items = new ArrayList<>();
            return;
        }

        this.items = items;
        for (ActionMenuItem item : this.items) {
            item.resolveIcons();
        }

        if (this.items.size() >= 2) {
            addMoreButton(1);
        } else {
            addItemsToMenu();
        }
    }

    public final void setEvaluateCallback(EvaluateViewBinder callback) {
        this.evaluateCallback = callback;
    }

    /**
     * Rebuilds from the list alone: clearing the row also drops any folded view set by setItems,
     * and the folded item is not re-added. One or two items show inline; three or more keep the
     * first inline and put the rest in the popup.
     */
    public final void updateItems(List<ActionMenuItem> items) {
        if (container == null) {
            return;
        }
        if (CollectionUtils.isEmpty(items)) {
            container.setVisibility(View.GONE);
            return;
        }

        container.setVisibility(View.VISIBLE);
        if (!hasItemsChanged(items)) {
            return;
        }

        this.items = items;
        // The showing popup belongs to the old list, so it is closed before the row is rebuilt.
        dismissPopup();
        for (ActionMenuItem item : this.items) {
            item.resolveIcons();
        }

        menuLayout.removeAllViews();
        if (this.items.size() >= 3) {
            addMoreButton(2);
        } else {
            addItemsToMenu();
        }
    }

    /**
     * Receives the clicked item; for the more button this is a freshly made MORE item.
     */
    public interface OnActionClickListener {
        void onActionClick(ActionMenuItem item);
    }
}
