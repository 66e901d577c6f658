package com.ixnezo.shoushua.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixnezo.shoushua.activity.Lirun_TishiActivity;
import com.ixnezo.shoushua.activity.NoCardActivity;
import com.ixnezo.shoushua.activity.NoCardChooseActivity;
import com.ixnezo.shoushua.activity.NoCardInputActivity;
import com.ixnezo.shoushua.activity.NoCardNextActivity;
import com.ixnezo.shoushua.activity.QRCodeActivity;
import com.ixnezo.shoushua.activity.paymentAuth.AuthPaymentCardActivity;
import com.ixnezo.shoushua.data.ChoosePayListData;
import com.ixnezo.shoushua.data.MyInfo;
import com.ixnezo.shoushua.utils.Constants;
import com.xiumin.shoushua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.BrushServer;

/** Card verification by SMS, the older no-card path, saved cards, and the QR code screen. */
@RunWith(RobolectricTestRunner.class)
public class OlderPathJobsTest extends PayTestBase {

    private MyInfo info() throws Exception {
        engine.myinfo(listener, user.getSaruNum());
        return (MyInfo) await(38);
    }

    @Test
    public void cardVerificationTakesTheCardPhotoAndChecksTheSmsCode() throws Exception {
        certify();
        AuthPaymentCardActivity a = start(AuthPaymentCardActivity.class, "phone", PHONE, "card", CREDIT);
        slowClick(a, R.id.auth_payment_img);
        cardPhoto(a);
        until(() -> ((ImageView) a.findViewById(R.id.auth_payment_img)).getDrawable() instanceof BitmapDrawable);

        click(a, R.id.auth_payment_code);
        until(() -> "验证码发送成功".equals(toast()));
        type(a, R.id.auth_payment_input, "000000".equals(BrushServer.lastSmsCode(PHONE)) ? "111111" : "000000");
        click(a, R.id.auth_payment_submit);
        assertEquals("验证码输入错误", toast());
        type(a, R.id.auth_payment_input, BrushServer.lastSmsCode(PHONE));
        click(a, R.id.auth_payment_submit);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void olderPathPaysAfterTheSmsCodeAndShowsTheResult() throws Exception {
        certify();
        saveCard();
        Intent i = new Intent(app, NoCardChooseActivity.class).putExtra("amount", "600").putExtra("info", info());
        NoCardChooseActivity a = Robolectric.buildActivity(NoCardChooseActivity.class, i).setup().get();
        ListView channels = (ListView) a.findViewById(R.id.nocard_choose_list);
        until(() -> channels.getAdapter() != null);
        channels.performItemClick(null, 0, 0);
        NoCardActivity b = follow(a, NoCardActivity.class);
        until(() -> ((ListView) b.findViewById(R.id.nocard_list)).getCount() == 1);
        click(b, R.id.nocard_submit);
        assertEquals("请输入信用卡背面后三位", toast());
        type(b, R.id.nocard_cvv, "123");
        type(b, R.id.nocard_exp, "1228");
        click(b, R.id.nocard_submit);
        until(() -> shadowOf(b).peekNextStartedActivity() != null);
        NoCardNextActivity c = follow(b, NoCardNextActivity.class);
        click(c, R.id.nocard_submitPay);
        assertEquals("验证码不可为空！", toast());
        type(c, R.id.nocard_versionCode_et, BrushServer.lastSmsCode(PHONE));
        click(c, R.id.nocard_submitPay);
        until(() -> shadowOf(c).peekNextStartedActivity() != null);
        Lirun_TishiActivity d = follow(c, Lirun_TishiActivity.class);
        assertEquals("交易成功", text(d, R.id.pay_detail_state_tv));
        assertEquals("600", text(d, R.id.pay_detail_money));
        until(() -> text(d, R.id.pay_detail_fee).equals("￥5.60"));
    }

    @Test
    public void savedCardsAreAddedRefusedWhenMalformedAndSwipeDeleted() throws Exception {
        certify();
        ChoosePayListData channel = new Gson().fromJson("{\"transName\":\"快捷支付\",\"channelNo\":\"O110101\",\"rate1\":0.006,\"rate2\":0.0055}", ChoosePayListData.class);
        Intent i = new Intent(app, NoCardInputActivity.class).putExtra("amount", "600").putExtra("type", channel).putExtra("info", info());
        NoCardInputActivity a = Robolectric.buildActivity(NoCardInputActivity.class, i).setup().get();
        until(() -> a.findViewById(R.id.nocard_input_cardinfo_ll).getVisibility() == android.view.View.VISIBLE);
        assertEquals("普通级 3.60+2元", text(a, R.id.nocard_input_rate_putong));
        type(a, R.id.credit_input_num_edit1, "6225");
        click(a, R.id.nocard_input_data);
        pick(11, 0, 10);
        assertEquals("12/28", text(a, R.id.nocard_input_data));
        type(a, R.id.nocard_input_cvv, "123");
        type(a, R.id.nocard_input_phoneNum, PHONE);
        click(a, R.id.nocard_input_submit);
        until(() -> "卡号格式不正确".equals(toast()));
        type(a, R.id.credit_input_num_edit1, CREDIT);
        click(a, R.id.nocard_input_submit);
        until(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        NoCardInputActivity b = Robolectric.buildActivity(NoCardInputActivity.class, i).setup().get();
        ListView cards = (ListView) b.findViewById(R.id.nocard_input_list);
        until(() -> cards.getCount() == 1);
        assertEquals("7890", ((android.widget.TextView) cards.getAdapter().getView(0, null, cards).findViewById(R.id.nocard_number)).getText());
        cards.getAdapter().getView(0, null, cards).findViewById(R.id.tv_delete).performClick();
        until(() -> "删除成功".equals(toast()));
        until(() -> b.findViewById(R.id.remember_input_info_ll).getVisibility() == android.view.View.GONE);
    }

    @Test
    public void qrCodeScreenDrawsTheCodeOfTheUrl() throws Exception {
        Constants.displayWidth = 750;
        String url = "http://127.0.0.1/html/freecard/index.html?transAmt=8800";
        QRCodeActivity a = start(QRCodeActivity.class, "amount", "88", "codeUrl", url);
        assertEquals("￥88", text(a, R.id.qrcode_amount));
        Bitmap code = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.qrcode_erweima)).getDrawable()).getBitmap();
        assertEquals(400, code.getWidth());
        Bitmap framed = Bitmap.createBitmap(440, 440, Bitmap.Config.ARGB_8888);
        framed.eraseColor(0xFFFFFFFF);
        new android.graphics.Canvas(framed).drawBitmap(code, 20, 20, null);
        int[] px = new int[440 * 440];
        framed.getPixels(px, 0, 440, 0, 0, 440, 440);
        BinaryBitmap bits = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(440, 440, px)));
        assertEquals(url, new QRCodeReader().decode(bits).getText());
    }
}
