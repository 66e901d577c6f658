/*
 * Runs the bill, card, message, customer, poster and settings screens under Robolectric against
 * the server that the base class sets up. pay() creates a booked payment of 123.45 through direct
 * engine calls and a fetched channel page; the bill and customer tests rely on it. Each screen is
 * built with start() and then polled with waitFor() until its data arrives. Where a screen starts
 * another one, the test takes that intent from the shadow and builds the next screen from it.
 */
package com.ixnezo.shoushua.screens;

import static com.ixnezo.shoushua.AppTestSupport.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.ixnezo.shoushua.activity.BillActivity;
import com.ixnezo.shoushua.activity.BillingDetailsActivity;
import com.ixnezo.shoushua.activity.CreditCardListActivity;
import com.ixnezo.shoushua.activity.InsertCardActivity;
import com.ixnezo.shoushua.activity.MessageCountActivity;
import com.ixnezo.shoushua.activity.MessageItemActivity;
import com.ixnezo.shoushua.activity.MsgContentActivity;
import com.ixnezo.shoushua.activity.MyCustomerActivity;
import com.ixnezo.shoushua.activity.MyCustomerSearchActivity;
import com.ixnezo.shoushua.activity.MyInfoActivity;
import com.ixnezo.shoushua.activity.RecommActivity;
import com.ixnezo.shoushua.activity.RecommErweimaActivity;
import com.ixnezo.shoushua.activity.SettingActivity;
import com.ixnezo.shoushua.activity.SettingPushActivity;
import com.ixnezo.shoushua.data.HomeMessageData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.Constants;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.ThreeDES;
import com.xiumin.shoushua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;

/** The account screens against the stand-in back end. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends ScreensTestBase {
    /**
     * The card that pay() adds. Its last four digits, 7890, are what the bill details show after
     * the bank name.
     */
    static final String CREDIT_CARD = "6253301234567890";

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // A null intent is replaced by a plain intent for the activity class, so screens that need
        // no extras can be started with null.
        return Robolectric.buildActivity(type, intent == null ? new Intent(app, type) : intent).setup().get();
    }

    /** The logged-in user certifies, saves CREDIT_CARD, picks the channel list and pays 123.45 on the channel page. */
    private void pay(String name, String id) throws Exception {
        HandBrushHttpEngine engine = HandBrushHttpEngine.getInstance();
        UserData user = engine.getUserData();
        // The calls run in order: certify the user, send an image, add the card, then choose a
        // channel. Each is followed by reply() before the next call goes out, so every step finds
        // the one before it already done.
        engine.authInfo(listener, user.getSaruNum(), PHONE, "6222021234567891", name, id, "102");
        reply(63);
        engine.authImg(listener, user.getSaruNum(), "ZmFjZQ==");
        reply(64);
        engine.new_nocard_add(listener, user.getSaruNum(), "102", CREDIT_CARD, "13800000000");
        reply(110);
        engine.new_nocard_list_de(listener, user.getSaruNum(), "12345", CREDIT_CARD, "1");
        reply(111);
        // The amount is given in cents, so "12345" is what the bill list later shows as 123.45.
        String params = "{\"cardNum\":\"" + CREDIT_CARD + "\",\"amount\":\"12345\",\"cpiNo\":\"O110101\"}";
        // saruLruid holds the user number encrypted with the app's R.string.b key, and params
        // holds the JSON encrypted with the user's own secret key; both are URL-encoded before
        // they go into the query.
        String page = get(HandBrushHttpEngine.URL_API_SERVER + "/v7/sys/transChooseListV7/channelTrans?saruLruid="
                + URLEncoder.encode(ThreeDES.encryptThreeDESECB(user.getSaruNum(), app.getString(R.string.b)), "UTF-8")
                + "&params=" + URLEncoder.encode(ThreeDES.encryptThreeDESECB(params, user.getSecretKey()), "UTF-8"));
        assertTrue(page, page.contains("支付成功"));
    }

    @Test
    public void billListAndDetailsShowAPayment() throws Exception {
        pay("张三", "11010519491231002X");

        final BillActivity bill = start(BillActivity.class, null);
        final ExpandableListView list = ((PullToRefreshExpandableListView) bill.findViewById(R.id.expandableListView1)).getRefreshableView();
        waitFor(() -> list.getExpandableListAdapter() != null);
        assertEquals("123.45", text(bill, R.id.dingdan_money_tv));
        // Group 0 holds exactly one payment, and its order number is kept so it can be compared
        // with the details screen.
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        String order = ((com.ixnezo.shoushua.data.common) list.getExpandableListAdapter().getChild(0, 0)).getOrder();
        // 本月账单 (group 1) lists today's payment too, and opens its details
        int row = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)) + list.getHeaderViewsCount();
        list.performItemClick(null, row, 0);
        Intent details = shadowOf(bill).getNextStartedActivity();
        assertEquals(BillingDetailsActivity.class.getName(), details.getComponent().getClassName());
        final BillingDetailsActivity d = start(BillingDetailsActivity.class, details);
        waitFor(() -> text(d, R.id.billing_order).length() > 0);
        assertEquals(order, text(d, R.id.billing_order));
        assertEquals("中国工商银行(7890)", text(d, R.id.details_card));
        // The details screen must show the same order, the card with its bank and 7890 ending, and
        // the settled state.
        assertEquals("结算成功", text(d, R.id.details_state));
    }

    @Test
    public void addedCardIsListedAndDeleteRemovesIt() throws Exception {
        Intent insert = new Intent(app, InsertCardActivity.class).putExtra("name", "").putExtra("idcard", "");
        InsertCardActivity a = start(InsertCardActivity.class, insert);
        // The screen is opened with empty name and ID extras; after taren_ll is clicked, name and
        // ID are typed in by hand.
        a.findViewById(R.id.taren_ll).performClick();
        ((EditText) a.findViewById(R.id.nocard_new_name)).setText("李四");
        ((EditText) a.findViewById(R.id.nocard_new_idCard)).setText("11010519491231002X");
        ((EditText) a.findViewById(R.id.credit_new_Cardnum)).setText(CREDIT_CARD);
        ((EditText) a.findViewById(R.id.credit_new_phone)).setText("13800000000");
        a.findViewById(R.id.credit_new_choose).performClick();
        // The bank name fills in only after the lookup returns, and submitting before that is
        // refused, as the next test shows.
        waitFor(() -> text(a, R.id.credit_new_bankName).length() > 0);
        assertEquals("中国工商银行", text(a, R.id.credit_new_bankName));
        a.findViewById(R.id.nocard_new_insert_submit).performClick();
        waitFor(a::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        final CreditCardListActivity c = start(CreditCardListActivity.class, null);
        final ListView list = (ListView) c.findViewById(R.id.credit_card_list);
        waitFor(() -> list.getAdapter() != null);
        // The list shows a card row only after tv_yue has been clicked.
        c.findViewById(R.id.tv_yue).performClick();
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("李四", text(c, R.id.nocard_item_name));
        list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        // Deleting the only card brings the adapter down to zero rows, and a deleted toast is
        // shown.
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownCardOfUncertifiedUserIsRefusedWithServerText() throws Exception {
        Intent insert = new Intent(app, InsertCardActivity.class).putExtra("name", "张三").putExtra("idcard", "11010519491231002X");
        InsertCardActivity a = start(InsertCardActivity.class, insert);
        ((EditText) a.findViewById(R.id.credit_new_Cardnum)).setText(CREDIT_CARD);
        ((EditText) a.findViewById(R.id.credit_new_phone)).setText("13800000000");
        // Submitting before a bank is looked up gives a local toast and sends nothing to the
        // server.
        a.findViewById(R.id.nocard_new_insert_submit).performClick();
        assertEquals("请选择所属银行", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.credit_new_choose).performClick();
        waitFor(() -> text(a, R.id.credit_new_bankName).length() > 0);
        a.findViewById(R.id.nocard_new_insert_submit).performClick();
        // With the bank chosen, the refusal comes from the server, which asks for identity
        // certification first, and the screen stays open.
        waitFor(() -> "请先完成实名认证".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!a.isFinishing());
    }

    @Test
    public void readingMessagesClearsTheUnreadCount() throws Exception {
        final MessageCountActivity counts = start(MessageCountActivity.class, null);
        final ListView list = (ListView) counts.findViewById(R.id.message_listview);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 1);
        // The first message type has one unread message, and its badge shows "1"; the second row's
        // badge is hidden.
        assertEquals(1, ((HomeMessageData) list.getAdapter().getItem(0)).getNum());
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.message_num_tv)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.message_num_tv).getVisibility());
        list.performItemClick(null, 0, 0);
        waitFor(() -> shadowOf(counts).peekNextStartedActivity() != null);
        Intent item = shadowOf(counts).getNextStartedActivity();
        assertEquals(MessageItemActivity.class.getName(), item.getComponent().getClassName());
        // Opening the first type passes state "0" to the message list.
        assertEquals("0", item.getStringExtra("state"));

        final MessageItemActivity messages = start(MessageItemActivity.class, item);
        // Polls the earlier screen's list: opening the messages brings the first type's unread
        // count to 0 there.
        waitFor(() -> list.getAdapter() != null && ((HomeMessageData) list.getAdapter().getItem(0)).getNum() == 0);
        final ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                messages.findViewById(R.id.message_item_listview)).getRefreshableView();
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        rows.performItemClick(null, 0, 0);
        Intent content = shadowOf(messages).getNextStartedActivity();
        MsgContentActivity c = start(MsgContentActivity.class, content);
        // The one message opens to the content screen, and its title matches the registration
        // message.
        assertEquals("注册成功", text(c, R.id.msg_title_tv));
    }

    @Test
    public void customersShowTheRecruitedUserAndSearchFindsHim() throws Exception {
        // Registers a second user with the signed-in user as referrer, so the counts for total,
        // uncertified and today each read 1.
        server.register("13900000002", "pw0002", PHONE);
        final MyCustomerActivity a = start(MyCustomerActivity.class, null);
        waitFor(() -> text(a, R.id.mycustomer_count).equals("1") && text(a, R.id.details_weirenzheng).equals("1"));
        assertEquals("1", text(a, R.id.mycustomer_jinri));

        Intent search = new Intent(app, MyCustomerSearchActivity.class).putExtra("info", "13900000002");
        final MyCustomerSearchActivity s = start(MyCustomerSearchActivity.class, search);
        final ListView list = (ListView) s.findViewById(R.id.search_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        ((EditText) s.findViewById(R.id.search_info)).setText("13700000000");
        s.findViewById(R.id.search_btn).performClick();
        // Searching for a number that is not a customer empties the list and shows the search
        // tips.
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, s.findViewById(R.id.search_tips).getVisibility());
    }

    @Test
    public void activeCustomerShowsActiveAndItsUserInfoPageShowsThatCustomer() throws Exception {
        server.register("13900000002", "pw0002", PHONE);
        // The recruited user signs in and pays, then the first user signs in again; each sign-in
        // is followed by reply() before going on.
        HandBrushHttpEngine.getInstance().SignIn(listener, "13900000002", "pw0002", "1", null);
        reply(3);
        pay("李四", "110101199003070011");
        HandBrushHttpEngine.getInstance().SignIn(listener, PHONE, PASSWORD, "1", null);
        reply(3);
        final MyCustomerActivity a = start(MyCustomerActivity.class, null);
        final ListView rows = (ListView) a.findViewById(R.id.details_list);
        waitFor(() -> rows.getAdapter() != null);
        // After the payment, the first customer row reads as active.
        assertEquals("活跃", ((android.widget.TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.details_state)).getText().toString());
        rows.performItemClick(null, 0, 0);
        Intent info = shadowOf(a).getNextStartedActivity();
        assertEquals("用户信息", info.getStringExtra("name"));
        String page = get(info.getStringExtra("url"));
        // The info page names the customer with a masked phone number.
        assertTrue(page, page.contains("李四（139****0002）"));
    }

    @Test
    public void recommendationPostersOpenInThePager() throws Exception {
        final RecommErweimaActivity a = start(RecommErweimaActivity.class, null);
        final GridView grid = (GridView) a.findViewById(R.id.grid_details);
        waitFor(() -> grid.getAdapter() != null);
        assertTrue(grid.getAdapter().getCount() > 0);
        grid.performItemClick(null, 0, 0);
        RecommActivity r = start(RecommActivity.class, shadowOf(a).getNextStartedActivity());
        android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) r.findViewById(R.id.vp);
        // The pager holds as many pages as the grid has posters.
        assertEquals(grid.getAdapter().getCount(), vp.getAdapter().getCount());
    }

    /** The first poster, laid out at the screen width that MainActivity records. */
    private RecommActivity poster() throws Exception {
        // Storage is set as mounted, and the display width is set, before any poster is laid out;
        // without them, saving and layout would not work.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Constants.displayWidth = app.getResources().getDisplayMetrics().widthPixels;
        final RecommErweimaActivity a = start(RecommErweimaActivity.class, null);
        final GridView grid = (GridView) a.findViewById(R.id.grid_details);
        waitFor(() -> grid.getAdapter() != null);
        grid.performItemClick(null, 0, 0);
        final RecommActivity r = start(RecommActivity.class, shadowOf(a).getNextStartedActivity());
        // The pager must have a height before anything is saved, so this waits for layout.
        waitFor(() -> r.findViewById(R.id.vp).getHeight() > 0);
        return r;
    }

    @Test
    public void firstSaveAfterAllowingStorageSavesThePoster() throws Exception {
        RecommActivity r = poster();
        r.findViewById(R.id.tuiguang_download).performClick();
        // The first save asks for storage permissions. The test grants them and sends the result
        // back by hand, which then lets the save go ahead.
        ShadowActivity.PermissionsRequest asked = shadowOf(r).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        r.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.endsWith(".png"));
        // Exactly one PNG appears in external storage after the save.
        assertEquals(1, saved.length);
    }

    @Test
    public void posterSaveAndShareWithoutStorageSayItFailed() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecommActivity r = poster();
        // Storage is unmounted only after the poster is laid out, so the save itself is what
        // fails.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        r.findViewById(R.id.tuiguang_download).performClick();
        waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        // The toast is cleared first, so the next assertion can only pass if sharing shows its own
        // failure toast.
        ShadowToast.reset();
        r.findViewById(R.id.tuiguang_share).performClick();
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        // A failed save means no share chooser is started.
        assertEquals(null, shadowOf(r).getNextStartedActivity());
    }

    @Test
    public void shareOpensTheChooserWithTheSavedPoster() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecommActivity r = poster();
        r.findViewById(R.id.tuiguang_share).performClick();
        Intent chooser = shadowOf(r).getNextStartedActivity();
        // Sharing opens a chooser that wraps a SEND_MULTIPLE intent, whose first stream is the
        // saved poster.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertNotNull(send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0));
    }

    @Test
    public void pushSwitchIsKeptByTheServerAndSignOutLeaves() throws Exception {
        final SettingPushActivity p = start(SettingPushActivity.class, null);
        // The button shows the enable label at first. Clicking it makes the server store the
        // change and closes the screen, and a new screen then shows the disable label.
        waitFor(() -> text(p, R.id.push_btn).equals("开 启"));
        p.findViewById(R.id.push_btn).performClick();
        waitFor(p::isFinishing);
        final SettingPushActivity again = start(SettingPushActivity.class, null);
        waitFor(() -> text(again, R.id.push_btn).equals("关 闭"));

        final MyInfoActivity info = start(MyInfoActivity.class, null);
        // The info screen reports the user's details as incomplete.
        waitFor(() -> text(info, R.id.info_wanshan).equals("未完善"));

        SettingActivity s = start(SettingActivity.class, null);
        s.findViewById(R.id.sign_out_btn).performClick();
        // Signing out clears the stored phone number and starts the authenticator screen.
        assertEquals(null, HandBrushUtil.getPhoneNum(app));
        assertEquals("com.ixnezo.shoushua.authenticator.AuthenticatorActivity",
                shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void billPullUpWithoutANetworkEndsTheRefresh() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        BillActivity bill = start(BillActivity.class, null);
        PullToRefreshExpandableListView list = (PullToRefreshExpandableListView) bill.findViewById(R.id.expandableListView1);
        // With no active network, a drag from y 400 up to y 0 is a pull-up; the list must not be
        // left refreshing when it ends.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(!list.isRefreshing());
    }
}
