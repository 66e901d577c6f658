/*
 * Drives the payment screens end to end under Robolectric and checks what the server records. Each
 * test calls certify() first, and most also call saveCard(). amount() then opens the amount screen
 * for a given state and passes the typed amount on to the card-choice screen. From there a test
 * follows each started intent into the next screen: verification popups, the channel list, the
 * face-pay bind and city screens, or the web page. Outcomes are read from toasts, view text and
 * the pages fetched with get(). bills() asks the server how many payments were booked.
 */
package com.ixnezo.shoushua.pay;

import static com.ixnezo.shoushua.AppTestSupport.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixnezo.shoushua.activity.FaceLivenessExpActivity;
import com.ixnezo.shoushua.activity.NoCardActivity;
import com.ixnezo.shoushua.activity.NoCardNew1Activity;
import com.ixnezo.shoushua.activity.NoCardNew2Activity;
import com.ixnezo.shoushua.activity.PaymentInputActivity;
import com.ixnezo.shoushua.activity.facePay.FaceBindCardActivity;
import com.ixnezo.shoushua.activity.facePay.FaceCityActivity;
import com.ixnezo.shoushua.activity.facePay.TestWebActivity;
import com.ixnezo.shoushua.activity.paymentAuth.AuthPaymentCardActivity;
import com.ixnezo.shoushua.data.parsing;
import selrelia.android.paysdk.util.SecurityUtils;
import com.xiumin.shoushua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.BrushServer;

/** Collecting a payment: amount entry, card choice, risk check, card verification, channel list, face pay. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest extends PayTestBase {

    /** Enters an amount on the amount screen of a state and returns the card-choice screen it opens. */
    private NoCardNew1Activity amount(String state, String yuan) throws Exception {
        // The screen is started with type "nocard" and the given state; the three extras are the
        // inputs that every test in this class varies or repeats.
        PaymentInputActivity a = start(PaymentInputActivity.class, "type", "nocard", "state", state, "transDesc", "");
        // Waits until the label shows a card ending in "(7890)", so that typing does not start
        // before the screen has loaded its data.
        until(() -> text(a, R.id.input_tv).endsWith("(7890)"));
        type(a, R.id.payment_money, yuan);
        click(a, R.id.num_submit);
        Intent n = next(a);
        assertEquals(NoCardNew1Activity.class.getName(), n.getComponent().getClassName());
        // Resets the shared static field before the next screen is built, so that a value left by
        // an earlier test does not carry into it.
        NoCardActivity.currenItem = 0;
        // The next screen is built by hand from the captured intent, because Robolectric only
        // records started activities and does not launch them.
        return Robolectric.buildActivity(NoCardNew1Activity.class, n).setup().get();
    }

    @Test
    public void amountScreenRefusesTooSmallOrTooLargeAmounts() throws Exception {
        certify();
        PaymentInputActivity a = start(PaymentInputActivity.class, "type", "nocard", "state", "2", "transDesc", "");
        // Submitting with nothing typed is refused with the empty-amount toast, and no screen is
        // opened.
        click(a, R.id.num_submit);
        assertEquals("收款金额不可为空！", toast());
        type(a, R.id.payment_money, "49.9");
        click(a, R.id.num_submit);
        // 49.9 falls below the 50 yuan floor, and next(a) stays null, so nothing is started.
        assertEquals("收款金额不可小于50元！", toast());
        assertEquals(null, next(a));
        // The digits go in one at a time: "1", "12" and "120" are accepted, but "1200" passes
        // 1000, so the toast appears and the field keeps "120".
        type(a, R.id.payment_money, "1200");
        assertEquals("收款金额不能大于1000", toast());
        assertEquals("120", text(a, R.id.payment_money));
    }

    @Test
    public void cardChoiceScreenTakesTheChosenCardFromThisAppOnly() throws Exception {
        certify();
        amount("1", "800");
        int found = 0;
        // Of all the receivers the app has registered, exactly one listens for the card-info
        // action.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.intentFilter.hasAction("action.NoCardInfo")) {
                // The flags must contain RECEIVER_NOT_EXPORTED, so broadcasts from other apps are
                // not delivered to this receiver.
                assertTrue((w.flags & Context.RECEIVER_NOT_EXPORTED) != 0);
                found++;
            }
        }
        assertEquals(1, found);
    }

    @Test
    public void largePaymentWithACardAddedOnTheWayIsPaidOnTheChannelPage() throws Exception {
        certify();
        NoCardNew1Activity b = amount("1", "800");
        until(() -> ((android.widget.AdapterView<?>) b.findViewById(R.id.td_type_grid)).getAdapter() != null);
        // Submitting before any card is chosen shows the choose-a-card toast and opens nothing.
        click(b, R.id.nocard_new_submit);
        assertEquals("请选择交易卡", toast());
        // The card is added on the card-choice screen itself. The name field fills from the
        // certified user, and the bank name appears only after the card number is looked up.
        click(b, R.id.nocard_new_insert_iv);
        until(() -> text(b, R.id.nocard_new_name).equals("张三"));
        type(b, R.id.credit_new_Cardnum, CREDIT);
        click(b, R.id.credit_new_choose);
        until(() -> text(b, R.id.credit_new_bankName).equals("招商银行"));
        type(b, R.id.credit_new_phone, PHONE);
        click(b, R.id.nocard_new_insert_submit);
        // Adding the card leads straight on to the channel screen, so the test waits for that
        // start instead of pressing submit.
        until(() -> shadowOf(b).peekNextStartedActivity() != null);
        NoCardNew2Activity c = follow(b, NoCardNew2Activity.class);
        ListView open = (ListView) c.findViewById(R.id.nocard_new_choose_list);
        // For 800 in state "1", the open list must hold exactly one channel, and the second list
        // must also hold one.
        until(() -> open.getAdapter() != null && open.getAdapter().getCount() == 1);
        assertEquals(1, ((ListView) c.findViewById(R.id.nocard_new_choose_list1)).getCount());
        open.performItemClick(open.getAdapter().getView(0, null, open), 0, 0);
        String url = next(c).getStringExtra("url");
        // The clicked channel hands over a URL for the channelTrans page, carrying the encrypted
        // user parameter.
        assertTrue(url, url.contains("/v7/sys/transChooseListV7/channelTrans?saruLruid="));
        assertTrue(get(url).contains("支付成功"));
        // The same URL is loaded a second time, and it still shows success; bills() below counts
        // one bill, so loading it again books no second payment.
        assertTrue(get(url).contains("支付成功"));
        assertEquals(1, bills());
    }

    private int bills() throws Exception {
        // Asks for the first page of up to 20 bills for the signed-in user, then waits for that
        // answer and returns its count.
        engine.queryWaterBill(listener, user.getSaruNum(), 1, 20);
        return ((parsing) await(42)).getNum();
    }

    @Test
    public void newCardsFirstLargePaymentAsksForCardVerificationAndPaysAfterIt() throws Exception {
        certify();
        saveCard();
        // 12000 on a newly saved card triggers a verification popup on submit, in place of the
        // channel screen.
        NoCardNew1Activity b = amount("1", "12000");
        until(() -> ((ListView) b.findViewById(R.id.nocard_new_list)).getCount() == 1);
        click(b, R.id.nocard_new_submit);
        until(() -> shadowOf(app).getLatestPopupWindow() != null);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.auth_payment_img).performClick();
        AuthPaymentCardActivity c = follow(b, AuthPaymentCardActivity.class);
        click(c, R.id.auth_payment_code);
        until(() -> "验证码发送成功".equals(toast()));
        type(c, R.id.auth_payment_input, BrushServer.lastSmsCode(PHONE));
        click(c, R.id.auth_payment_submit);
        // The verification screen's result is passed back to the card-choice screen by hand;
        // without this step the card-choice screen would never see RESULT_OK and would not move
        // on.
        shadowOf(b).receiveResult(new Intent(b, AuthPaymentCardActivity.class), Activity.RESULT_OK, shadowOf(c).getResultIntent());
        until(() -> shadowOf(b).peekNextStartedActivity() != null);
        NoCardNew2Activity d = follow(b, NoCardNew2Activity.class);
        ListView open = (ListView) d.findViewById(R.id.nocard_new_choose_list);
        // After verification the channel list grows to two rows, and the second row is the channel
        // that is open only to verified cards.
        until(() -> open.getAdapter() != null && open.getAdapter().getCount() == 2);
        android.view.View verifiedOnly = open.getAdapter().getView(1, null, open);
        assertEquals("大额落地商户", ((android.widget.TextView) verifiedOnly.findViewById(R.id.pay_item_title)).getText());
        open.performItemClick(verifiedOnly, 1, 1);
        assertTrue(get(next(d).getStringExtra("url")).contains("支付成功"));
    }

    @Test
    public void cardVerificationTakesTheCardPhotoAndChecksTheSmsCode() throws Exception {
        certify();
        AuthPaymentCardActivity a = start(AuthPaymentCardActivity.class, "phone", PHONE, "card", CREDIT);
        // slowClick and cardPhoto hand the screen a card picture; the image view must end up
        // holding a bitmap before the code is checked.
        slowClick(a, R.id.auth_payment_img);
        cardPhoto(a);
        until(() -> ((ImageView) a.findViewById(R.id.auth_payment_img)).getDrawable() instanceof BitmapDrawable);

        click(a, R.id.auth_payment_code);
        until(() -> "验证码发送成功".equals(toast()));
        // Picks a code that cannot match the one last sent: if the server sent "000000", the test
        // types "111111"; otherwise it types "000000".
        type(a, R.id.auth_payment_input, "000000".equals(BrushServer.lastSmsCode(PHONE)) ? "111111" : "000000");
        click(a, R.id.auth_payment_submit);
        assertEquals("验证码输入错误", toast());
        type(a, R.id.auth_payment_input, BrushServer.lastSmsCode(PHONE));
        click(a, R.id.auth_payment_submit);
        // The right code ends the screen with RESULT_OK, which the card-choice screen in the test
        // above relies on.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void smallPaymentWithASavedCardListsTheSmallChannels() throws Exception {
        certify();
        saveCard();
        // 300 in state "2" goes straight to the channel screen with no popup, and the
        // youzhi_jinxuan_ll section stays hidden.
        NoCardNew1Activity b = amount("2", "300");
        until(() -> ((ListView) b.findViewById(R.id.nocard_new_list)).getCount() == 1);
        assertEquals(android.view.View.GONE, b.findViewById(R.id.youzhi_jinxuan_ll).getVisibility());
        click(b, R.id.nocard_new_submit);
        until(() -> shadowOf(b).peekNextStartedActivity() != null);
        NoCardNew2Activity c = follow(b, NoCardNew2Activity.class);
        ListView open = (ListView) c.findViewById(R.id.nocard_new_choose_list);
        until(() -> open.getAdapter() != null);
        assertEquals("小额积分通道", ((android.widget.TextView) open.getAdapter().getView(0, null, open).findViewById(R.id.pay_item_title)).getText());
        assertEquals("招商银行(7890)", text(c, R.id.choose_credit_tv));
    }

    @Test
    public void largeDayTotalAsksForAFaceCheckFirst() throws Exception {
        certify();
        saveCard();
        // 30000 counts as a large day total, so the popup here starts a face check rather than
        // card verification.
        NoCardNew1Activity b = amount("1", "30000");
        until(() -> ((ListView) b.findViewById(R.id.nocard_new_list)).getCount() == 1);
        click(b, R.id.nocard_new_submit);
        until(() -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.auth_payment_img).performClick();
        Intent face = faceResult(b);
        // faceResult builds the liveness result, which is passed back by hand as in the
        // verification test; RESULT_OK lets the flow go on to the channel screen.
        shadowOf(b).receiveResult(new Intent(b, FaceLivenessExpActivity.class), Activity.RESULT_OK, face);
        until(() -> shadowOf(b).peekNextStartedActivity() != null);
        assertEquals(NoCardNew2Activity.class.getName(), next(b).getComponent().getClassName());
    }

    @Test
    public void facePaymentBindsTheCardAndEndsInTheFaceSdksLicenceRefusal() throws Exception {
        certify();
        saveCard();
        // State "3" sends the saved card to the face-pay bind screen, which wants the SMS code
        // before it moves on.
        NoCardNew1Activity b = amount("3", "600");
        until(() -> ((ListView) b.findViewById(R.id.nocard_new_list)).getCount() == 1);
        click(b, R.id.nocard_new_submit);
        until(() -> shadowOf(b).peekNextStartedActivity() != null);
        FaceBindCardActivity c = follow(b, FaceBindCardActivity.class);
        click(c, R.id.face_bind_submit);
        assertEquals("请输入验证码", toast());
        type(c, R.id.face_bind_code, BrushServer.lastSmsCode(PHONE));
        click(c, R.id.face_bind_submit);
        until(() -> shadowOf(c).peekNextStartedActivity() != null);
        FaceCityActivity d = follow(c, FaceCityActivity.class);
        ListView industries = (ListView) d.findViewById(R.id.face_list);
        until(() -> industries.getCount() > 0);
        click(d, R.id.face_province_ll);
        // The city list depends on the province chosen, so the test waits below for the city
        // dialog to show before picking from it.
        pick(4);
        assertEquals("广东省", text(d, R.id.info_province));
        click(d, R.id.face_city_ll);
        until(() -> ShadowDialog.getLatestDialog().isShowing());
        pick(1);
        assertEquals("深圳市", text(d, R.id.info_city));
        click(d, R.id.face_submit);
        // Submitting without an industry is refused; choosing row 2 of the industry list lets the
        // second submit through to the web page.
        assertEquals("请选择行业！", toast());
        industries.performItemClick(industries.getAdapter().getView(2, null, industries), 2, 2);
        click(d, R.id.face_submit);
        until(() -> shadowOf(d).peekNextStartedActivity() != null);
        TestWebActivity w = follow(d, TestWebActivity.class);
        org.robolectric.shadows.ShadowWebView web = shadowOf((android.webkit.WebView) w.findViewById(R.id.wv_h_common_web));
        // The page is loaded as data with a base URL, so its HTML is read from the shadow rather
        // than fetched.
        String page = web.getLastLoadDataWithBaseURL().data;
        // What the page's script does in a browser: asks the bridge for the face check, then sends its answer back.
        java.util.regex.Matcher ask = java.util.regex.Pattern.compile("startPoliceFaceAuth\\('([^']*)'\\)").matcher(page);
        java.util.regex.Matcher back = java.util.regex.Pattern.compile("location.href='([^']*)'").matcher(page);
        // Both patterns must match: the argument passed to the bridge and the URL that the script
        // returns to.
        assertTrue(page, ask.find() && back.find());
        Object js = web.getJavascriptInterface("jsInjectedObj");
        // The bridge object is reached through reflection, and setAccessible lets the call succeed
        // even if its class is not public.
        java.lang.reflect.Method start = js.getClass().getMethod("startPoliceFaceAuth", String.class);
        start.setAccessible(true);
        start.invoke(js, ask.group(1));
        // Runs the work the bridge posted to the main thread, which loads the javascript: URL that
        // carries the answer.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String answer = web.getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:showFaceAuthResult('"));
        // 31 is the length of the prefix "javascript:showFaceAuthResult('" (11 + 18 + 2), and the
        // final 2 characters are the closing "')", so only the encrypted answer is left.
        String result = answer.substring(31, answer.length() - 2);
        // The decrypted answer reports the face check as failed, through its isSucceess field.
        assertTrue(SecurityUtils.DESDecrypt(result, "YOUR_3DES_KEY").contains("\"isSucceess\":\"false\""));
        // The encrypted answer is URL-encoded and appended to the script's return URL, just as the
        // page's own script would do.
        String end = get(back.group(1) + java.net.URLEncoder.encode(result, "UTF-8"));
        assertTrue(end, end.contains("licenses file error"));
        // The refused face payment books no bill.
        assertEquals(0, bills());
    }

    @Test
    public void smallPaymentWithCentsIsBookedForTheAmountTyped() throws Exception {
        certify();
        saveCard();
        // A cents amount must reach the paid page unchanged, so 64.02 has to show as "64.02元" and
        // not as a rounded figure.
        NoCardNew1Activity b = amount("2", "64.02");
        until(() -> ((ListView) b.findViewById(R.id.nocard_new_list)).getCount() == 1);
        click(b, R.id.nocard_new_submit);
        until(() -> shadowOf(b).peekNextStartedActivity() != null);
        NoCardNew2Activity c = follow(b, NoCardNew2Activity.class);
        ListView open = (ListView) c.findViewById(R.id.nocard_new_choose_list);
        until(() -> open.getAdapter() != null && open.getAdapter().getCount() > 0);
        open.performItemClick(open.getAdapter().getView(0, null, open), 0, 0);
        String page = get(next(c).getStringExtra("url"));
        assertTrue(page, page.contains("金额：64.02元"));
    }

    @Test
    public void singleChannelPaymentWithCentsIsBookedForTheAmountTyped() throws Exception {
        certify();
        saveCard();
        NoCardNew1Activity b = amount("1", "128.01");
        until(() -> ((ListView) b.findViewById(R.id.nocard_new_list)).getCount() == 1);
        AdapterView<?> grid = (AdapterView<?>) b.findViewById(R.id.td_type_grid);
        // With two channel types in the grid, choosing index 1 makes submit open the payment URL
        // directly, without the channel list screen.
        until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        click(b, R.id.nocard_new_submit);
        until(() -> shadowOf(b).peekNextStartedActivity() != null);
        String page = get(next(b).getStringExtra("url"));
        assertTrue(page, page.contains("金额：128.01元"));
    }

    @Test
    public void amountScreenRefusesABarePoint() throws Exception {
        certify();
        PaymentInputActivity a = start(PaymentInputActivity.class, "type", "nocard", "state", "2", "transDesc", "");
        // A lone decimal point is treated like an empty amount: the same toast appears and nothing
        // is started.
        type(a, R.id.payment_money, ".");
        click(a, R.id.num_submit);
        assertEquals("收款金额不可为空！", toast());
        assertEquals(null, next(a));
    }
}
