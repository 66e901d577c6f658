package com.ixnezo.shoushua.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.ixnezo.shoushua.activity.FaceLivenessExpActivity;
import com.ixnezo.shoushua.activity.NoCardActivity;
import com.ixnezo.shoushua.activity.NoCardNew1Activity;
import com.ixnezo.shoushua.activity.NoCardNew2Activity;
import com.ixnezo.shoushua.activity.PaymentInputActivity;
import com.ixnezo.shoushua.activity.facePay.FaceBindCardActivity;
import com.ixnezo.shoushua.activity.facePay.FaceCityActivity;
import com.xiumin.shoushua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import stub.backend.BrushServer;

/** Collecting a payment: amount entry, card choice, risk check, channel list, face pay. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest extends PayTestBase {

    /** Enters an amount on the amount screen of a state and returns the card-choice screen it opens. */
    private NoCardNew1Activity amount(String state, String yuan) throws Exception {
        PaymentInputActivity a = start(PaymentInputActivity.class, "type", "nocard", "state", state, "transDesc", "");
        until(() -> text(a, R.id.input_tv).endsWith("(7890)"));
        type(a, R.id.payment_money, yuan);
        click(a, R.id.num_submit);
        Intent n = next(a);
        assertEquals(NoCardNew1Activity.class.getName(), n.getComponent().getClassName());
        NoCardActivity.currenItem = 0;
        return Robolectric.buildActivity(NoCardNew1Activity.class, n).setup().get();
    }

    private void saveCard() throws Exception {
        engine.new_nocard_add(listener, user.getSaruNum(), "308", CREDIT, PHONE);
        await(110);
    }

    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent n = next(from);
        assertEquals(cls.getName(), n.getComponent().getClassName());
        return Robolectric.buildActivity(cls, n).setup().get();
    }

    private static String get(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        String s = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return s;
    }

    @Test
    public void amountScreenRefusesTooSmallOrTooLargeAmounts() throws Exception {
        certify();
        PaymentInputActivity a = start(PaymentInputActivity.class, "type", "nocard", "state", "2", "transDesc", "");
        click(a, R.id.num_submit);
        assertEquals("收款金额不可为空！", toast());
        type(a, R.id.payment_money, "49.9");
        click(a, R.id.num_submit);
        assertEquals("收款金额不可小于50元！", toast());
        assertEquals(null, next(a));
        type(a, R.id.payment_money, "1200");
        assertEquals("收款金额不能大于1000", toast());
        assertEquals("120", text(a, R.id.payment_money));
    }

    @Test
    public void largePaymentWithACardAddedOnTheWayIsPaidOnTheChannelPage() throws Exception {
        certify();
        NoCardNew1Activity b = amount("1", "800");
        until(() -> ((android.widget.AdapterView<?>) b.findViewById(R.id.td_type_grid)).getAdapter() != null);
        click(b, R.id.nocard_new_submit);
        assertEquals("请选择交易卡", toast());
        click(b, R.id.nocard_new_insert_iv);
        until(() -> text(b, R.id.nocard_new_name).equals("张三"));
        type(b, R.id.credit_new_Cardnum, CREDIT);
        click(b, R.id.credit_new_choose);
        until(() -> text(b, R.id.credit_new_bankName).equals("招商银行"));
        type(b, R.id.credit_new_phone, PHONE);
        click(b, R.id.nocard_new_insert_submit);
        until(() -> shadowOf(b).peekNextStartedActivity() != null);
        NoCardNew2Activity c = follow(b, NoCardNew2Activity.class);
        ListView open = (ListView) c.findViewById(R.id.nocard_new_choose_list);
        until(() -> open.getAdapter() != null && open.getAdapter().getCount() == 1);
        assertEquals(1, ((ListView) c.findViewById(R.id.nocard_new_choose_list1)).getCount());
        open.performItemClick(open.getAdapter().getView(0, null, open), 0, 0);
        String url = next(c).getStringExtra("url");
        assertTrue(url, url.contains("/v7/sys/transChooseListV7/channelTrans?saruLruid="));
        assertTrue(get(url).contains("支付成功"));
    }
}
