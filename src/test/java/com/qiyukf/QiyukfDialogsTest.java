/*
 * Opens each chat SDK dialog and the title-bar action menu on the activity from setUp(0), clicks
 * through them by visible text with the inherited click and dialogView, and records every callback
 * into the chosen list. Assertions then compare chosen, in order, with the expected positions,
 * strings or objects, and check whether a dialog is still showing. Layouts are checked by
 * comparing ChatHostExample.texts of a view with an ordered list of labels.
 */
package com.qiyukf;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qiyukf.example.ChatHostExample;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.model.bot.product.ProductGroup;
import com.qiyukf.unicorn.model.bot.product.ProductItem;
import com.qiyukf.unicorn.ui.actionmenu.ActionMenuItem;
import com.qiyukf.unicorn.ui.actionmenu.ServiceActionMenu;
import com.qiyukf.unicorn.ui.product.ProductDetailDialog;
import com.qiyukf.unicorn.ui.product.ProductListAdapter;
import com.qiyukf.unicorn.ui.product.ProductListDialog;
import com.qiyukf.unicorn.widget.dialog.CategoryDialog;
import com.qiyukf.unicorn.widget.dialog.DialogUtils;
import com.qiyukf.unicorn.widget.dialog.InputEvaluationDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Each dialog opened and answered, and the title-bar menu built and used. */
@RunWith(RobolectricTestRunner.class)
public class QiyukfDialogsTest extends QiyukfTestSupport {
    /**
     * One sink for every listener in a test; JUnit creates a new test object for each method, so
     * it starts empty each time.
     */
    private final List<Object> chosen = new ArrayList<>();

    @Before
    public void before() {
        setUp(0);
    }

    @Test
    public void categoryDialogReportsTheChosenRow() {
        // The title, a close label and the items are expected in that order; clicking the second
        // item reports index 1 and closes the dialog.
        CategoryDialog dialog = new CategoryDialog(activity, Gravity.CENTER);
        dialog.setTitle("分类");
        dialog.setItems(new String[]{"还款", "提现"});
        dialog.setListener(chosen::add);
        dialog.show();
        assertEquals(asList("分类", "关闭", "还款", "提现"), ChatHostExample.texts(dialogView()));
        click(dialogView(), "提现");
        assertEquals(asList(1), chosen);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void listDialogDoesNotReportCancel() {
        // Choosing the cancel row must dismiss the dialog without reporting anything, so after a
        // second dialog's first row is picked chosen holds only 0.
        DialogUtils.showListDialog(activity, "选择", new CharSequence[]{"拍照", "取消"}, chosen::add);
        Dialog first = ShadowDialog.getLatestDialog();
        click(dialogView(), "取消");
        assertFalse(first.isShowing());
        DialogUtils.showListDialog(activity, "选择", new CharSequence[]{"拍照", "取消"}, chosen::add);
        click(dialogView(), "拍照");
        assertEquals(asList(0), chosen);
    }

    @Test
    public void doubleButtonDialogReportsLeftAndRight() {
        // The right-hand button reports 1 and the confirm dialog's OK reports 0, so chosen ends as
        // [1, 0].
        DialogUtils.showDoubleButtonDialog(activity, "标题", "内容", "否", "是", true, chosen::add);
        assertEquals(asList("标题", "内容", "否", "是"), ChatHostExample.texts(dialogView()));
        click(dialogView(), "是");
        DialogUtils.showConfirmDialog(activity, "确定吗", true, chosen::add);
        click(dialogView(), "确定");
        assertEquals(asList(1, 0), chosen);
    }

    @Test
    public void inputEvaluationSubmitsTheTrimmedText() {
        // Text of only spaces keeps submit disabled; the submitted value is trimmed, so " 回答不准确 "
        // arrives as "submit:回答不准确" and the dialog closes.
        InputEvaluationDialog dialog = input("");
        EditText edit = dialog.findViewById(R.id.ysf_dialog_input_edit);
        edit.setText("   ");
        assertFalse(dialog.findViewById(R.id.ysf_dialog_input_submit).isEnabled());
        edit.setText(" 回答不准确 ");
        dialog.findViewById(R.id.ysf_dialog_input_submit).performClick();
        assertEquals(asList("submit:回答不准确"), chosen);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void inputEvaluationAsksBeforeDroppingEdits() {
        // After the prefilled text is edited, close asks to confirm discarding; cancelling that
        // keeps the input dialog open and reports nothing, and a second close confirmed with OK
        // reports "cancel" once.
        InputEvaluationDialog dialog = input("原反馈");
        ((EditText) dialog.findViewById(R.id.ysf_dialog_input_edit)).setText("改过的");
        dialog.findViewById(R.id.ysf_dialog_input_close).performClick();
        assertEquals(asList("确定放弃编辑吗？", "确定", "取消"), ChatHostExample.texts(dialogView()));
        click(dialogView(), "取消");
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ysf_dialog_input_close).performClick();
        click(dialogView(), "确定");
        assertEquals(asList("cancel"), chosen);
    }

    /**
     * Builds and shows the input dialog with the given text and a fixed hint, routing submit into
     * chosen as "submit:" plus the text and cancel as "cancel".
     */
    private InputEvaluationDialog input(String text) {
        InputEvaluationDialog dialog = new InputEvaluationDialog(activity);
        dialog.setTextAndHint(text, "请输入").setListener(new InputEvaluationDialog.InputCallback() {
            public void onSubmit(String t) { chosen.add("submit:" + t); }
            public void onCancel() { chosen.add("cancel"); }
        }).show();
        return dialog;
    }

    @Test
    public void productRowOpensTheDetailWhoseDoneSelectsIt() {
        // The first group's row shows name and price; clicking the name opens a
        // ProductDetailDialog whose OK reports the very same product object, checked by identity,
        // and closes the detail.
        ProductGroup group = ChatHostExample.productGroups().get(0);
        ProductListAdapter adapter = new ProductListAdapter(activity, group);
        adapter.setOnSelectListener(chosen::add);
        View row = adapter.getView(0, null, new LinearLayout(activity));
        assertEquals(asList("刷卡器", "¥99"), ChatHostExample.texts(row.findViewById(R.id.ysf_item_bot_product_info_parent)));
        click(row, "刷卡器");
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail instanceof ProductDetailDialog);
        click(dialogView(), "确定");
        assertSame(group.getProducts().get(0), chosen.get(0));
        assertFalse(detail.isShowing());
    }

    @Test
    public void productUrlRowGoesToTheHost() {
        // A row in the second group is expected to hand its link to the host instead of opening a
        // detail; host.urls records it.
        ProductListAdapter adapter = new ProductListAdapter(activity, ChatHostExample.productGroups().get(1));
        click(adapter.getView(0, null, new LinearLayout(activity)), "订单 A100");
        assertEquals(asList("https://shop.example/o/1"), host.urls);
    }

    @Test
    public void productListShowsOneTabPerGroupOrTheEmptyText() {
        // With two groups the dialog shows the title and one tab per group, tab selection is
        // checked through the text color, and the close icon dismisses it; with no groups only the
        // title and the empty text appear.
        ProductListDialog dialog = new ProductListDialog(activity, ChatHostExample.productGroups(), "商品与订单", "暂无");
        dialog.show();
        assertEquals(asList("商品与订单", "商品", "订单"), ChatHostExample.texts(dialogView()));
        click(dialogView(), "订单");
        assertEquals(0xFF337EFF, ((android.widget.TextView) dialog.findViewById(R.id.ysf_tv_dialog_product_list_tab2)).getCurrentTextColor());
        dialog.findViewById(R.id.ysf_iv_dialog_product_list_close).performClick();
        assertFalse(dialog.isShowing());

        new ProductListDialog(activity, Collections.<ProductGroup>emptyList(), "商品与订单", "暂无").show();
        assertEquals(asList("商品与订单", "暂无"), ChatHostExample.texts(dialogView()));
    }

    @Test
    public void actionMenuShowsOneItemInlineAndMoreInAPopup() {
        // One item is shown inline as the only child of the layout the menu places in bar; after
        // three items the same layout holds two children and the second reports an item of type
        // MORE, not one of those passed in; setItems with nulls hides bar.
        FrameLayout bar = new FrameLayout(activity);
        ServiceActionMenu menu = new ServiceActionMenu(bar);
        menu.setOnActionClickListener(chosen::add);
        ActionMenuItem human = new ActionMenuItem(ActionMenuItem.ItemType.HUMAN_SERVICE, null, true, "人工");
        menu.updateItems(asList(human));
        LinearLayout menuLayout = (LinearLayout) bar.getChildAt(0);
        assertEquals(1, menuLayout.getChildCount());
        menuLayout.getChildAt(0).performClick();
        assertSame(human, chosen.get(0));

        menu.updateItems(asList(human, new ActionMenuItem(ActionMenuItem.ItemType.SHOP, null, true, "店铺"),
                new ActionMenuItem(ActionMenuItem.ItemType.QUIT, null, true, "退出")));
        assertEquals(2, menuLayout.getChildCount());
        menuLayout.getChildAt(1).performClick();
        assertEquals(ActionMenuItem.ItemType.MORE, ((ActionMenuItem) chosen.get(1)).getType());
        menu.setItems(null, null);
        assertEquals(View.GONE, bar.getVisibility());
    }
}
