/*
 * Static entry points that build and show the list and two-button dialogs in one call, plus the
 * callback type those dialogs report choices through.
 */
package com.qiyukf.unicorn.widget.dialog;

import android.content.Context;

public final class DialogUtils {

    /**
     * 显示列表对话框
     *
     * @param context 上下文
     * @param title   标题
     * @param items   选项数组
     */
    public static void showListDialog(final Context context, final CharSequence title, final CharSequence[] items,
                                      final ChoiceCallback callback) {
        // An empty array shows nothing and never calls the callback.
        if (items.length == 0) { return; }

        // The title text goes into the message view while the title view stays hidden, so it
        // appears above the items in message styling.
        new ListDialogBuilder(context)
                .setTitle(null)
                .setMessage(title)
                .setItems(items)
                .setCancelable(true)
                .setCallback(callback)
                .show();
    }

    /**
     * 显示双按钮对话框
     *
     * @param context     上下文
     * @param title       标题
     * @param message     内容
     * @param leftButton  左侧按钮文字
     * @param rightButton 右侧按钮文字
     * @param cancelable  点击对话框外部是否消失
     */
    public static void showDoubleButtonDialog(final Context context, final String title, final String message,
                                              final CharSequence leftButton, final CharSequence rightButton,
                                              final boolean cancelable, final ChoiceCallback callback) {
        new DoubleButtonDialogBuilder(context)
                .setTitle(title)
                .setMessage(message)
                .setButtons(leftButton, rightButton)
                .setCancelable(cancelable)
                .setCallback(callback)
                .show();
    }

    public static void showConfirmDialog(Context context, String message, boolean cancelable,
                                         ChoiceCallback callback) {
        // A null title hides the title view, and null button labels leave the layout's own button
        // texts in place; the callback still gets 0 for the left button and 1 for the right.
        DialogUtils.showDoubleButtonDialog(context, null, message, null, null, cancelable, callback);
    }

    public interface ChoiceCallback {

        void onSelected(int position);
    }

}
