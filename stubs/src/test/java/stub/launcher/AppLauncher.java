/*
 * Starts the app under Robolectric the way Android does, against the stand-in back end: the
 * README's start command. It follows the screens that open and prints each with the texts it shows.
 * -Daccount=phone:password registers an account on the back end; -Dlogin=phone:password types it
 * on the login screen and presses login. On the guide it presses the guide's one button.
 */
package stub.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.xiumin.shoushua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.backend.BrushServer;

/**
 * Starts BrushServer on the port given by the port property (0 picks a free one) and points the
 * app's HTTP engine at it, registering the account property first when given. It then builds the
 * launcher activity and follows up to eight started activities, printing each screen's visible
 * texts, or hints when the text is empty. On each screen it presses the guide button, or fills in
 * and presses login once. It then polls the main looper for up to 600 steps of 10 ms for the next
 * started activity and prints the latest toast.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        BrushServer server = new BrushServer();
        String base = server.start(Integer.getInteger("port", 0));
        System.setProperty("shoushua.server", base);
        HandBrushHttpEngine.URL_API_SERVER = base;
        String account = System.getProperty("account");
        if (account != null) {
            String[] pp = account.split(":", 2);
            server.register(pp[0], pp[1], null);
        }
        System.out.println("back end: " + base);

        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(intent, 0).get(0);
        intent.setClassName(app, launcher.activityInfo.name);
        String login = System.getProperty("login");
        for (int screens = 0; intent != null && screens < 8; screens++) {
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            print(activity);
            if (activity.findViewById(R.id.guide_start_btn) != null) {
                activity.findViewById(R.id.guide_start_btn).performClick();
            } else if (login != null && activity.findViewById(R.id.login_btn) != null) {
                String[] pp = login.split(":", 2);
                ((EditText) activity.findViewById(R.id.account_edit)).setText(pp[0]);
                ((EditText) activity.findViewById(R.id.password_edit)).setText(pp[1]);
                System.out.println("  [login as " + pp[0] + "]");
                activity.findViewById(R.id.login_btn).performClick();
                login = null;
            }
            intent = null;
            for (int i = 0; i < 600 && intent == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                intent = shadowOf(app).getNextStartedActivity();
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
        server.stop();
    }

    private static void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("screen " + activity.getClass().getSimpleName() + ":" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                texts.append(" [").append(text).append(']');
            } else if (hint != null && hint.length() > 0) {
                texts.append(" [(").append(hint).append(")]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
