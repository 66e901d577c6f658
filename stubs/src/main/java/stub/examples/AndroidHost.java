// Stand-in for the part of Android that an example needs and that its host leaves to the caller:
// under Robolectric (the host here) stub.launcher.ExampleRunner does it. The examples make their
// own calls the way an app does (startActivity, startService, ...); this only plays the system's side.
package stub.examples;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.webkit.WebView;

import java.util.concurrent.Callable;

public interface AndroidHost {
    /** Runs the main thread's queued work until the condition holds (15 s at most); returns whether it held. */
    boolean await(Callable<Boolean> condition);

    /** Creates and shows the activity that the code last asked to start, or returns null. */
    Activity openStartedActivity();

    /** Creates and starts the service that the code last asked to start, or returns null. */
    Service openStartedService();

    /** The newest dialog shown, or null. */
    Dialog latestDialog();

    /** Puts the device on Wi-Fi or on a mobile network and tells the apps the connectivity changed. */
    void networkChanged(boolean wifi);

    /** The object a page's JavaScript reaches under name (WebView.addJavascriptInterface). */
    Object javascriptInterface(WebView view, String name);

    /** The URL the web view last loaded (a javascript: call back into the page, say). */
    String lastLoadedUrl(WebView view);
}
