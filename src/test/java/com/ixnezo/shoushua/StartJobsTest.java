/*
 * Checks the app's start path under Robolectric with no server: the activity the launcher intent
 * resolves to, the first-run guide and its way back to BootActivity, a BootActivity brought to
 * front, and a main screen opened with no signed-in user. Tests build each activity themselves and
 * read the intents it started from its shadow, instead of running the next screen.
 */
package com.ixnezo.shoushua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.ixnezo.shoushua.activity.BootActivity;
import com.ixnezo.shoushua.activity.GuideActivity;
import com.ixnezo.shoushua.activity.MainActivity;
import com.ixnezo.shoushua.authenticator.AuthenticatorActivity;
import com.xiumin.shoushua.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.List;

/** The start path: launcher intent, first-run guide, and the login screen without a stored account. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Before
    public void mountStorage() {
        // Every test runs with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void launcherOpensGuideOnFirstRunAndThenTheLoginScreen() {
        // Limiting the query to this package means only the app's own manifest is searched. The
        // first match must be BootActivity.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<android.content.pm.ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        assertEquals(BootActivity.class.getName(), found.get(0).activityInfo.name);

        BootActivity boot = Robolectric.buildActivity(BootActivity.class, main).setup().get();
        // BootActivity does not finish on create. The main looper's clock is then advanced 500 ms,
        // so work it posted with a delay up to that runs before the started activity is read.
        assertFalse(boot.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent guide = shadowOf(boot).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

        GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        // The guide's start button leads back to BootActivity, not straight to login.
        guideActivity.findViewById(R.id.guide_start_btn).performClick();
        Intent again = shadowOf(guideActivity).getNextStartedActivity();
        assertEquals(BootActivity.class.getName(), again.getComponent().getClassName());

        // The second boot opens the login screen, read without advancing the clock as the first
        // boot needed.
        BootActivity second = Robolectric.buildActivity(BootActivity.class, again).setup().get();
        assertEquals(AuthenticatorActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void broughtToFrontCopyFinishesAtOnce() {
        // With FLAG_ACTIVITY_BROUGHT_TO_FRONT, BootActivity finishes and starts nothing, even
        // after 500 ms of looper time.
        Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        BootActivity boot = Robolectric.buildActivity(BootActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(true, boot.isFinishing());
        assertEquals(null, shadowOf(boot).getNextStartedActivity());
    }

    @Test
    public void mainScreenWithoutASignedInUserGoesToTheLoginScreen() {
        // With no signed-in user, MainActivity finishes during setup and starts the login screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        assertEquals(AuthenticatorActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
