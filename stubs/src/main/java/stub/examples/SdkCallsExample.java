// Example of a host app's part for the bundled SDK calls that the app never makes: the face-auth
// SDK's ID-card verify (run to the face-auth server's result, selrelia.server), its silent
// liveness, picture match and base64 match (each ends in the SDK's licence refusal), the quick-pay
// page (QuickPayWebActivity) with its page calling the police face auth, and cn.zy's ZYInject.
// run() returns what each call returned.
package stub.examples;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selrelia.android.realmefaceauthsdk.bean.resultbean.FaceAuthResult;
import com.selrelia.android.realmefaceauthsdk.bean.resultbean.IDcardAuthResult;
import com.selrelia.android.realmefaceauthsdk.sdkmanage.RealMeFaceAuthManager;
import com.selrelia.android.realmefaceauthsdk.sdkmanage.settings.FaceDetectionSettings;
import com.selrelia.android.realmefaceauthsdk.sdkmanage.settings.IDcardVerifySettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import cn.zy.inject.ZYInject;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import selrelia.android.paysdk.QuickPayWebActivity;
import selrelia.android.paysdk.R;
import selrelia.android.paysdk.util.SecurityUtils;

public final class SdkCallsExample {
    static final String ID_NUMBER = "11010519491231002X";
    /** The 3DES key that QuickPayWebActivity and its pages share. */
    static final String PAGE_KEY = "YOUR_3DES_KEY";

    /** A page laid out by ZYInject: the layout from @SetContentView, the views by their field names. */
    @SetContentView(R.layout.selrelia_web_activity)
    public static class InjectedPage extends Activity {
        @FindView
        TextView tv_title;
        @FindView
        ImageView backView;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ZYInject.inject(this);
        }
    }

    /** Runs every call as the app with the face-auth credentials appToken/appKey. */
    public static List<String> run(Activity activity, AndroidHost host, String appToken, String appKey) throws Exception {
        List<String> out = new ArrayList<>();
        final List<IDcardAuthResult> cards = new ArrayList<>();
        RealMeFaceAuthManager.startIDcardVerify(activity, false, idCard(appToken, appKey, "12345"), cards::add);
        out.add("startIDcardVerify, ID number 12345: " + card(cards.get(0)));
        cards.clear();
        RealMeFaceAuthManager.startIDcardVerify(activity, false, idCard(appToken, appKey, ID_NUMBER), cards::add);
        host.openStartedActivity();   // the SDK's camera-permission screen
        host.await(() -> !cards.isEmpty());
        out.add("startIDcardVerify, ID number " + ID_NUMBER + ": " + (cards.isEmpty() ? "no answer" : card(cards.get(0))));

        FaceDetectionSettings settings = new FaceDetectionSettings();
        settings.setAppToken(appToken);
        settings.setAppKey(appKey);
        settings.setOrderId("order-face-1");
        List<FaceAuthResult> faces = new ArrayList<>();
        RealMeFaceAuthManager.startSilentLivenessDetect(activity, false, settings, faces::add);
        out.add("startSilentLivenessDetect: " + face(faces));
        File portrait = new File(activity.getCacheDir(), "portrait.png");
        try (FileOutputStream png = new FileOutputStream(portrait)) {
            bitmap(Color.LTGRAY).compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        RealMeFaceAuthManager.startSilentFacePictureMatch(activity, false, settings, portrait.getPath(), faces::add);
        out.add("startSilentFacePictureMatch(" + portrait.getName() + "): " + face(faces));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap(Color.LTGRAY).compress(Bitmap.CompressFormat.PNG, 100, bytes);
        RealMeFaceAuthManager.startSilentFaceBase64Match(activity, false, settings,
                Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP), faces::add);
        out.add("startSilentFaceBase64Match: " + face(faces));

        activity.startActivity(new Intent(activity, QuickPayWebActivity.class)
                .putExtra("html_val", "<html><head><title>快捷支付</title></head><body>pay</body></html>"));
        QuickPayWebActivity page = (QuickPayWebActivity) host.openStartedActivity();
        WebView web = (WebView) page.findViewById(R.id.wv_h_common_web);
        // What the page's script does: jsInjectedObj.startPoliceFaceAuth(<3DES of the request>)
        String request = "{\"orderId\":\"A1\",\"name\":\"Zhang San\",\"idNum\":\"" + ID_NUMBER
                + "\",\"REALME_APPKEY\":\"" + appKey + "\",\"REALME_APPTOKEN\":\"" + appToken + "\",\"isDebug\":\"false\"}";
        Object js = host.javascriptInterface(web, "jsInjectedObj");
        Method start = js.getClass().getMethod("startPoliceFaceAuth", String.class);
        start.setAccessible(true);
        start.invoke(js, SecurityUtils.DESEncrypt(request, PAGE_KEY));
        String url = host.lastLoadedUrl(web);
        String encrypted = JSON.parseObject("[" + url.substring(url.indexOf('(') + 1, url.lastIndexOf(')')) + "]", String[].class)[0];
        out.add("QuickPayWebActivity, page calls startPoliceFaceAuth: the page gets showFaceAuthResult("
                + SecurityUtils.DESDecrypt(encrypted, PAGE_KEY) + ")");
        page.finish();

        activity.startActivity(new Intent(activity, InjectedPage.class));
        InjectedPage injected = (InjectedPage) host.openStartedActivity();
        out.add("ZYInject.inject: tv_title " + describe(injected.tv_title) + ", backView " + describe(injected.backView));
        return out;
    }

    private static IDcardVerifySettings idCard(String appToken, String appKey, String number) {
        IDcardVerifySettings settings = new IDcardVerifySettings();
        settings.setAppToken(appToken);
        settings.setAppKey(appKey);
        settings.setOrderId("order-card-1");
        settings.setFullName("Zhang San");
        settings.setIdcardNumber(number);
        settings.setIdcardFront(bitmap(Color.BLUE));
        settings.setIdcardBack(bitmap(Color.GRAY));
        return settings;
    }

    private static Bitmap bitmap(int color) {
        Bitmap bitmap = Bitmap.createBitmap(120, 76, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static String card(IDcardAuthResult r) {
        return r.getAuthStatus() + " \"" + r.getMessage() + "\" success=" + r.isSuccess() + " order=" + r.getVerifyOrderId()
                + " files=" + (r.getFileList() == null ? 0 : r.getFileList().size());
    }

    /** The newest face-auth result, or "no answer". */
    private static String face(List<FaceAuthResult> results) {
        if (results.isEmpty()) {
            return "no answer";
        }
        FaceAuthResult r = results.remove(results.size() - 1);
        return r.getAuthStatus() + " \"" + r.getMessage() + "\" success=" + r.isSuccess();
    }

    private static String describe(android.view.View view) {
        return view == null ? "not found" : view.getClass().getSimpleName() + " R.id." + view.getResources().getResourceEntryName(view.getId());
    }
}
