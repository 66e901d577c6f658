/*
 * Walks the merchant certification screens end to end against the server PayTestBase sets up. It
 * covers the ID and bank card step with the face photo, the POS steps from the hand-held ID photo
 * to the device serial number, and changing the settlement card. It also covers a blank name and a
 * camera that leaves no usable image. No real camera, gallery, scanner or branch search runs; the
 * helpers take the intent a screen started for a result and feed back a prepared result through
 * receiveResult. Server state is set directly through engine calls and await, and screen state is
 * awaited with until.
 */
package com.ixnezo.shoushua.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.VideoView;

import com.ixnezo.shoushua.AppTestSupport;
import com.ixnezo.shoushua.activity.AccountAuthActivity;
import com.ixnezo.shoushua.activity.AccountAuthCheckActivity;
import com.ixnezo.shoushua.activity.MainActivity;
import com.ixnezo.shoushua.activity.PlayerVideoActivity;
import com.ixnezo.shoushua.activity.SearchBankActivity;
import com.ixnezo.shoushua.activity.UpdataInfoActivity;
import com.ixnezo.shoushua.activity.posAuth.posAuth1Activity;
import com.ixnezo.shoushua.activity.posAuth.posAuth22Activity;
import com.ixnezo.shoushua.activity.posAuth.posAuth2Activity;
import com.ixnezo.shoushua.activity.posAuth.posAuth3Activity;
import com.ixnezo.shoushua.activity.posAuth.posAuth4Activity;
import com.ixnezo.shoushua.data.BranchData;
import com.ixnezo.shoushua.data.MoreInfo;
import com.ixnezo.shoushua.data.PosStatusData;
import com.xiumin.shoushua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;

import stub.backend.BrushServer;

/** Merchant certification: ID and card photos, face photo, the POS steps, settlement card and signature. */
@RunWith(RobolectricTestRunner.class)
public class CertificationJobsTest extends PayTestBase {

    /** Both ID card photos on the first step of the certification screen. */
    private void idPhotos(AccountAuthCheckActivity a) throws Exception {
        click(a, R.id.auth_camera_next);
        // Next before any photo is refused on the click itself.
        assertEquals("请先拍摄身份证照片", toast());
        // slowClick waits past the screen's fast-click guard. Each photo tap starts a camera
        // request that cameraShot answers at once.
        slowClick(a, R.id.auth_camera_img);
        // A different colour for each side gives two distinct image files.
        cameraShot(a, 0xFF8899AA);
        slowClick(a, R.id.auth_camera_img_back);
        cameraShot(a, 0xFFAA9988);
        // Returns only once the back-photo control reports enabled again.
        until(() -> a.findViewById(R.id.auth_camera_img_back).isEnabled());
    }

    /** Picks the branch on the search screen the caller opened and hands it back; searches by the keyboard's key or the 搜索 button. */
    private String branch(Activity caller, String keyword, boolean button) throws Exception {
        // follow asserts that the caller's last started activity is SearchBankActivity and builds
        // it from that intent.
        SearchBankActivity s = follow(caller, SearchBankActivity.class);
        EditText search = (EditText) s.findViewById(R.id.search_edit);
        search.setText(keyword);
        // The button flag chooses between the search button and an IME search action on the field,
        // so both ways of searching are exercised.
        if (button) {
            click(s, R.id.search_btn);
        } else {
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        ListView list = (ListView) s.findViewById(R.id.bank_list);
        // Results arrive after a request, so the list is awaited before its first row is clicked.
        // That click sets the search screen's result.
        until(() -> list.getCount() > 0);
        list.performItemClick(null, 0, 0);
        Intent result = shadowOf(s).getResultIntent();
        // Delivers that result to the caller as an OK reply to a SearchBankActivity request.
        shadowOf(caller).receiveResult(new Intent(caller, SearchBankActivity.class), Activity.RESULT_OK, result);
        // The BranchData parcel is keyed by its class name. Its branch name is returned so the
        // caller can compare it with its own field.
        return ((BranchData) result.getParcelableExtra(BranchData.class.getName())).getBankBranchName();
    }

    @Test
    public void accountIsCertifiedWithIdPhotosSettlementCardAndFacePhoto() throws Exception {
        // Starts with authType "1", while the POS test uses "0".
        AccountAuthCheckActivity a = start(AccountAuthCheckActivity.class, "authType", "1");
        idPhotos(a);
        type(a, R.id.auth_account_name, "张三");
        type(a, R.id.auth_account_idcard, ID);
        // With photos, name and ID number filled, next shows the bank card section.
        click(a, R.id.auth_camera_next);
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.auth_account_bankcard_ll).getVisibility());
        slowClick(a, R.id.auth_account_bank_camera);
        // cardPhoto answers the card camera screen with a gallery picture. settle then gives
        // replies that leave nothing to wait on time to arrive.
        cardPhoto(a);
        settle();
        type(a, R.id.auth_account_cardnum, DEBIT);
        // The branch field's text arrives after a request, so it is awaited.
        click(a, R.id.auth_account_zhihang);
        until(() -> text(a, R.id.auth_account_zhihang).equals("中国工商银行"));
        // A blank name is refused on the bank card step, and the name field is still shown so it
        // can be corrected.
        type(a, R.id.auth_account_name, "");
        click(a, R.id.auth_bankcard_next);
        assertEquals("姓名不可为空！", toast());
        assertTrue(a.findViewById(R.id.auth_account_name).isShown());
        type(a, R.id.auth_account_name, "张三");
        click(a, R.id.auth_bankcard_next);
        // peekNextStartedActivity does not consume the intent, so follow can still take it.
        until(() -> shadowOf(a).peekNextStartedActivity() != null);

        AccountAuthActivity b = follow(a, AccountAuthActivity.class);
        // Submit opens the liveness screen. faceResult takes its face photo, and the result is
        // delivered back as an OK reply.
        click(b, R.id.submit_bt);
        Intent face = faceResult(b);
        shadowOf(b).receiveResult(new Intent(b, com.ixnezo.shoushua.activity.FaceLivenessExpActivity.class), Activity.RESULT_OK, face);
        // Waits until a popup window has been shown after the face result.
        until(() -> shadowOf(app).getLatestPopupWindow() != null);
        // Asks the server for the user's extra info directly (api id 55) and expects certification
        // status 1.
        engine.moreinfo(listener, user.getSaruNum());
        assertEquals(1, ((MoreInfo) await(55)).getCertificationStatus());
    }

    @Test
    public void posCertificationStartsFromTheIdStepWhenNoStepIsDone() throws Exception {
        // certify stores ID and face data through the engine but no POS step. After the ID photos,
        // next therefore leads to the first POS step.
        certify();
        AccountAuthCheckActivity a = start(AccountAuthCheckActivity.class, "authType", "0");
        idPhotos(a);
        click(a, R.id.auth_camera_next);
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(posAuth1Activity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void posStepsLeadToACertifiedDevice() throws Exception {
        certify();
        // Saving step 22 before the earlier steps is refused. Api id 149 carries the PosStatusData
        // holding the server's message.
        engine.pos_step22(listener, user.getSaruNum(), DEBIT, "000000", "", "", "/v7/mpos/saveStep22");
        assertEquals("请先完成前面的步骤", ((PosStatusData) await(149)).getErrorMsg());
        posAuth1Activity p1 = start(posAuth1Activity.class);
        // The first POS screen fills in the certified name once its request returns.
        until(() -> text(p1, R.id.pos_auth_name).equals("张三"));
        click(p1, R.id.pos_auth_btn);
        click(p1, R.id.pos_auth_next);
        // Without a start date for the ID, next is refused on the click.
        assertEquals("身份证号起始时间不可为空", toast());
        click(p1, R.id.pos_auth_start);
        // pick sets the picker wheels to year, month and day in that order and confirms. The end
        // date then shows as yyyy-MM-dd.
        pick(2015, 3, 1);
        click(p1, R.id.pos_auth_end);
        pick(2035, 3, 1);
        assertEquals("2035-03-01", text(p1, R.id.pos_auth_end));
        click(p1, R.id.pos_auth_next);
        assertEquals("请拍摄手持身份证照片", toast());
        click(p1, R.id.pos_auth_img);
        // The hand-held photo is taken through a popup, whose auth_payment_img entry starts the
        // camera.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.auth_payment_img).performClick();
        cameraShot(p1, 0xFF556677);
        click(p1, R.id.pos_auth_next);
        until(() -> shadowOf(p1).peekNextStartedActivity() != null);

        posAuth2Activity p2 = follow(p1, posAuth2Activity.class);
        // The second step is filled with DEBIT, the card certify sent.
        until(() -> text(p2, R.id.pos_auth_card).equals(DEBIT));
        slowClick(p2, R.id.pos_auth_img);
        cameraShot(p2, 0xFF223344);
        click(p2, R.id.pos_auth_zhihang);
        until(() -> shadowOf(p2).peekNextStartedActivity() != null);
        // Searches branches with the keyboard's search key, and expects the chosen branch's name
        // in the branch field.
        assertEquals(branch(p2, "深圳", false), text(p2, R.id.pos_auth_zhihang));
        click(p2, R.id.pos_auth_next);
        until(() -> shadowOf(p2).peekNextStartedActivity() != null);

        posAuth22Activity p22 = follow(p2, posAuth22Activity.class);
        // Step 22 is filled with the certified ID number.
        until(() -> text(p22, R.id.pos_auth_cetno).equals(ID));
        type(p22, R.id.pos_auth_card, DEBIT);
        type(p22, R.id.pos_auth_phone, PHONE);
        click(p22, R.id.pos_auth_code);
        // Waits for the code-sent toast, so the server has issued a code for PHONE before it is
        // read.
        until(() -> "验证码发送成功".equals(toast()));
        type(p22, R.id.pos_auth_exp, BrushServer.lastSmsCode(PHONE));
        click(p22, R.id.pos_auth_next);
        until(() -> shadowOf(p22).peekNextStartedActivity() != null);

        posAuth3Activity p3 = follow(p22, posAuth3Activity.class);
        slowClick(p3, R.id.pos_auth_sn_img);
        // The serial number comes from an activity started for a result. next drops the same start
        // from the plain list, so the later peek waits for the next screen instead of seeing this
        // one.
        Intent scan = shadowOf(p3).getNextStartedActivityForResult().intent;
        next(p3);
        // The reply carries SCAN_RESULT and SCAN_RESULT_FORMAT extras. The scanned text lands in
        // the serial field.
        shadowOf(p3).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "SN20240001").putExtra("SCAN_RESULT_FORMAT", "CODE_128"));
        assertEquals("SN20240001", text(p3, R.id.pos_auth_sn_ed));
        click(p3, R.id.pos_auth_next);
        until(() -> shadowOf(p3).peekNextStartedActivity() != null);

        posAuth4Activity p4 = follow(p3, posAuth4Activity.class);
        // Waits until the latest dialog the fourth step showed has closed.
        until(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        click(p4, R.id.pos_auth_video);
        PlayerVideoActivity v = follow(p4, PlayerVideoActivity.class);
        // The guide video plays from a path ending in /video/mpos_guide.mp4.
        assertTrue(shadowOf((VideoView) v.findViewById(R.id.videoView2)).getVideoPath().endsWith("/video/mpos_guide.mp4"));
        // With location granted, a tap on peng_ll opens a page. Its URL, fetched through
        // AppTestSupport.get, contains the serial number saved on step 3.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        slowClick(main, R.id.peng_ll);
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent pos = next(main);
        assertEquals("汇开店电签", pos.getStringExtra("name"));
        assertTrue(AppTestSupport.get(pos.getStringExtra("url")).contains("SN20240001"));
    }

    @Test
    public void settlementCardIsChangedWithBankAndBranch() throws Exception {
        certify();
        // The name and idcard extras fill the screen, and the name is shown.
        UpdataInfoActivity a = start(UpdataInfoActivity.class, "name", "张三", "idcard", ID);
        assertEquals("张三", text(a, R.id.info_name));
        // Submitting without a card number is refused at once.
        click(a, R.id.submit_bt_next);
        assertEquals("结算卡号不可为空！", toast());
        type(a, R.id.info_cardNum, "6214831234567890");
        // The branch field asks for a bank to be chosen first.
        click(a, R.id.bankName);
        assertEquals("请选择银行", toast());
        // Keeps clicking the bank chooser until its dialog list has entries, since the bank list
        // arrives from a request.
        until(() -> { click(a, R.id.choice_bank_ll); return ShadowAlertDialog.getLatestAlertDialog().getListView().getCount() > 0; });
        // Picks item 10 and checks the bank name the button then shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(10);
        assertEquals("招商银行", text(a, R.id.bank_choice_btn));
        click(a, R.id.bankName);
        // This time the branch search runs through the search button.
        assertEquals(branch(a, "杭州", true), text(a, R.id.bankName));
        click(a, R.id.submit_bt_next);
        // On success the screen finishes with RESULT_OK and then shows its toast.
        until(() -> a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("结算卡修改成功", toast());
    }

    @Test
    public void idStepWithABlankNameStaysOnTheIdStep() throws Exception {
        AccountAuthCheckActivity a = start(AccountAuthCheckActivity.class, "authType", "1");
        idPhotos(a);
        // With a blank name, next keeps the bank card section hidden (GONE).
        type(a, R.id.auth_account_name, "");
        type(a, R.id.auth_account_idcard, ID);
        click(a, R.id.auth_camera_next);
        assertEquals(View.GONE, a.findViewById(R.id.auth_account_bankcard_ll).getVisibility());
    }

    /** The camera answers with a file that is no image; as on a device, no bitmap comes of it. */
    private void shotThatIsNoImage(Activity a) throws Exception {
        // Makes Robolectric's BitmapFactory return null for bytes that are not an image, rather
        // than decoding them into a bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        cameraAnswers(a, "no image".getBytes("UTF-8"));
    }

    @Test
    public void photoThatIsNoImageIsAskedForAgainOnEachPhotoStep() throws Exception {
        AccountAuthCheckActivity a = start(AccountAuthCheckActivity.class, "authType", "1");
        // An unusable photo leaves the ID step without a photo, so next is refused just as when
        // none was taken.
        slowClick(a, R.id.auth_camera_img);
        shotThatIsNoImage(a);
        click(a, R.id.auth_camera_next);
        assertEquals("请先拍摄身份证照片", toast());

        // The same test then certifies the user and repeats the check on the POS photo steps.
        certify();
        posAuth1Activity p1 = start(posAuth1Activity.class);
        until(() -> text(p1, R.id.pos_auth_name).equals("张三"));
        click(p1, R.id.pos_auth_start);
        pick(2015, 3, 1);
        click(p1, R.id.pos_auth_end);
        pick(2035, 3, 1);
        click(p1, R.id.pos_auth_img);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.auth_payment_img).performClick();
        shotThatIsNoImage(p1);
        click(p1, R.id.pos_auth_next);
        assertEquals("请拍摄手持身份证照片", toast());
        // No next screen was started.
        assertEquals(null, shadowOf(p1).peekNextStartedActivity());

        posAuth2Activity p2 = start(posAuth2Activity.class);
        slowClick(p2, R.id.pos_auth_img);
        shotThatIsNoImage(p2);
        android.widget.ImageView shown = (android.widget.ImageView) p2.findViewById(R.id.pos_auth_img);
        // The photo control keeps its placeholder drawable.
        assertEquals(R.drawable.pay_photo_placeholder, shadowOf(shown.getDrawable()).getCreatedFromResId());
    }
}
