/*
 * Drives MainActivity under Robolectric against the back end that ScreensTestBase starts,
 * registers and signs into before each test, and checks what each tab shows and which screen each
 * button starts. Every test begins with start, which idles the main looper until server data has
 * filled the home grid, the phone text and the message badge; later view assertions rely on that
 * wait. Started activities are read back one at a time through nextStarted, so each click is
 * checked before the next one. Two tests change setup before start, one by certifying a second
 * user on the server and one by setting a system property that it clears afterwards.
 */
package com.ixnezo.shoushua.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnezo.shoushua.AppTestSupport;
import com.ixnezo.shoushua.activity.AccountAuthCheckActivity;
import com.ixnezo.shoushua.activity.BillActivity;
import com.ixnezo.shoushua.activity.BridgeWebViewActivity;
import com.ixnezo.shoushua.activity.MainActivity;
import com.ixnezo.shoushua.activity.MessageCountActivity;
import com.ixnezo.shoushua.activity.MyCustomerSearchActivity;
import com.ixnezo.shoushua.activity.SettingActivity;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.views.VerticalTextview;
import com.xiumin.shoushua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;

/** The main screen, its three tabs and what they open. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends ScreensTestBase {

    /**
     * Builds and fully sets up the activity, then waits until the home grid has an adapter, the
     * more_phone text is non-empty and the new-message badge is visible, since all three depend on
     * replies that arrive after setup; the returned activity is ready for clicks and view checks.
     */
    private MainActivity start() throws Exception {
        final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        final GridView grid = (GridView) a.findViewById(R.id.grid_main);
        waitFor(() -> grid.getAdapter() != null && text(a, R.id.more_phone).length() > 0
                && a.findViewById(R.id.main_tab_new_message).isShown());
        return a;
    }

    /**
     * Expects four home tiles, a news line and a welcome notice from server data, and an unread
     * count of 1, then checks that the account and more buttons each reveal their fragment while
     * hiding the one shown before.
     */
    @Test
    public void homeShowsServerDataAndTabsSwitch() throws Exception {
        MainActivity a = start();
        assertEquals(4, ((GridView) a.findViewById(R.id.grid_main)).getAdapter().getCount());
        TextView news = (TextView) ((VerticalTextview) a.findViewById(R.id.main_news_tv)).getCurrentView();
        assertTrue(news.getText().toString().startsWith("注册成功"));
        // getLatestDialog returns the most recently created dialog, so this relies on the welcome
        // notice being the last dialog opened during start.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) notice.findViewById(R.id.main_dialog_text)).getText().toString().startsWith("欢迎注册"));
        assertEquals("1", text(a, R.id.main_tab_new_message));

        // The fragments are looked up once; the lambdas below read their hidden flag again after
        // each tab click.
        Fragment main = a.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        Fragment shop = a.getSupportFragmentManager().findFragmentById(R.id.setting_fragment);
        Fragment more = a.getSupportFragmentManager().findFragmentById(R.id.more_fragment);
        a.findViewById(R.id.account_btn).performClick();
        // The switch is waited for rather than asserted at once, because waitFor idles the main
        // looper, which any posted fragment transaction needs before the hidden flag changes.
        waitFor(() -> !shop.isHidden());
        assertTrue(main.isHidden());
        // The shop tab's web view is read through its shadow, which records the last URL loaded;
        // only the prefix is compared, so later query parameters may vary.
        String shopUrl = ((ShadowWebView) shadowOf(a.findViewById(R.id.webView))).getLastLoadedUrl();
        assertTrue(shopUrl.startsWith(HandBrushHttpEngine.URL_API_SERVER + "/mobile/shoppingByn/mall/index?type=1"));

        a.findViewById(R.id.more_btn).performClick();
        waitFor(() -> !more.isHidden());
        assertTrue(shop.isHidden());
        // PHONE is the user signed in by the base class setup, and that user is expected to show
        // as not certified (未认证).
        assertEquals(PHONE, text(a, R.id.more_phone));
        assertEquals("未认证", text(a, R.id.more_certification));
    }

    /**
     * Each row click starts one activity, and nextStarted pops them in order, so every click is
     * matched to its own intent before the next.
     */
    @Test
    public void mineTabOpensTheAccountScreens() throws Exception {
        MainActivity a = start();
        a.findViewById(R.id.more_bill_ll).performClick();
        assertEquals(BillActivity.class.getName(), nextStarted().getComponent().getClassName());
        a.findViewById(R.id.more_setting_ll).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        // findViewsWithText appends every view whose text contains a label to the same list, so a
        // size of 1 means only one of the three labels appears anywhere in the more fragment.
        View mine = a.getSupportFragmentManager().findFragmentById(R.id.more_fragment).getView();
        ArrayList<View> rows = new ArrayList<>();
        for (String row : new String[]{"交易账单", "我的二维码", "支持银行"}) {
            mine.findViewsWithText(rows, row, View.FIND_VIEWS_WITH_TEXT);
        }
        assertEquals(1, rows.size());

        // With an empty box, search only toasts a request for a phone number or name; once "139"
        // is entered it starts the search screen with that text in the info extra.
        a.findViewById(R.id.more_search_btn).performClick();
        assertEquals("请输入手机号或姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.more_search_info)).setText("139");
        a.findViewById(R.id.more_search_btn).performClick();
        Intent search = nextStarted();
        assertEquals(MyCustomerSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("139", search.getStringExtra("info"));

        a.findViewById(R.id.main_message).performClick();
        assertEquals(MessageCountActivity.class.getName(), nextStarted().getComponent().getClassName());

        ((GridView) a.findViewById(R.id.grid_main)).performItemClick(null, 0, 0);
        Intent tile = nextStarted();
        assertTrue(tile.getStringExtra("url").endsWith("&type=143&flag=1"));
        // The same intent is fed to a freshly built BridgeWebViewActivity to check its title and
        // that it loads exactly that URL, and the body AppTestSupport.get returns for the URL must
        // contain the page text.
        BridgeWebViewActivity page = Robolectric.buildActivity(BridgeWebViewActivity.class, tile).setup().get();
        assertEquals("电签POS", text(page, R.id.details_title));
        assertEquals(tile.getStringExtra("url"), ((ShadowWebView) shadowOf(page.findViewById(R.id.details_webview))).getLastLoadedUrl());
        assertTrue(AppTestSupport.get(tile.getStringExtra("url")).contains("免费申领电签POS"));
    }

    /**
     * Both location permissions are granted on the application shadow before the click; for the
     * uncertified PHONE user a popup is expected, whose yes button starts the auth check screen
     * with authType "1" and dismisses the popup.
     */
    @Test
    public void collectButtonOfUncertifiedUserAsksToCertify() throws Exception {
        MainActivity a = start();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        a.findViewById(R.id.da_ll).performClick();
        // The popup is waited for rather than read at once, since it may appear only after queued
        // main-thread work runs.
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.popup_auth_yes).performClick();
        Intent auth = nextStarted();
        assertEquals(AccountAuthCheckActivity.class.getName(), auth.getComponent().getClassName());
        assertEquals("1", auth.getStringExtra("authType"));
        assertFalse(popup.isShowing());
    }

    /** The dialog on screen whose view with the id shows the text, or null. */
    private static Dialog shown(int id, String text) {
        // Scans every dialog Robolectric has recorded as shown, skips those no longer showing, and
        // returns the first whose view with the id is a TextView containing the text; a dialog
        // lacking that id yields null, fails instanceof and is skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            android.view.View v = d.isShowing() ? d.findViewById(id) : null;
            if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
                return d;
            }
        }
        return null;
    }

    /**
     * Registers and signs in a second user with PHONE as the third register argument, submits that
     * user's certification details and image, then signs PHONE in again; the main screen is then
     * expected to show a red-bag dialog for 5.88 whose button opens the daily red-bag page.
     */
    @Test
    public void redBagGrantedForACertifiedCustomerShowsItsDialogAndOpens() throws Exception {
        HandBrushHttpEngine engine = HandBrushHttpEngine.getInstance();
        server.register("13900000002", "pw0002", PHONE);
        engine.SignIn(listener, "13900000002", "pw0002", "1", null);
        // The sign-in reply under id 3 is a UserData, and its getSaruNum value is passed as the
        // customer to both certification calls.
        String customer = ((com.ixnezo.shoushua.data.UserData) reply(3)).getSaruNum();
        engine.authInfo(listener, customer, PHONE, "6222021234567891", "李四", "110101199003070011", "102");
        reply(63);
        engine.authImg(listener, customer, "ZmFjZQ==");
        reply(64);
        // PHONE signs in last, so the final sign-in before start is that user's and not the second
        // one's.
        engine.SignIn(listener, PHONE, PASSWORD, "1", null);
        reply(3);
        start();
        // waitFor idles the looper until a showing dialog's red-bag text contains 5.88; the same
        // search then finds that dialog again for the click.
        waitFor(() -> shown(R.id.main_dialog_redbag_text, "5.88") != null);
        shown(R.id.main_dialog_redbag_text, "5.88").findViewById(R.id.main_dialog_redbag_btn).performClick();
        Intent open = nextStarted();
        assertEquals("每日红包", open.getStringExtra("name"));
        assertTrue(AppTestSupport.get(open.getStringExtra("url")).contains("5.88元已计入余额"));
    }

    @Test
    public void newerVersionSetOnTheServerShowsTheUpdateDialog() throws Exception {
        // The property is set before start and cleared in finally, so a failed assertion does not
        // leave it set for later tests in the same JVM.
        System.setProperty("shoushua.newestVersion", "6");
        try {
            start();
            waitFor(() -> shown(R.id.dialog_title_tv, "版本更新") != null);
            shown(R.id.dialog_title_tv, "版本更新").findViewById(R.id.alert_dialog_ok).performClick();
            // The update dialog's OK button must start an activity whose url extra serves a page
            // mentioning version 6.
            assertTrue(AppTestSupport.get(nextStarted().getStringExtra("url")).contains("新版本6"));
        } finally {
            System.clearProperty("shoushua.newestVersion");
        }
    }
}
