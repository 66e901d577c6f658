/*
 * Base for the object exposed to page script; subclasses supply showFaceAuthResult, which page
 * script may also call.
 */
package selrelia.android.paysdk.quickpay;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public abstract class IBaseJsInterfaceImpl implements IBaseJsInterface {

    public IBaseJsInterfaceImpl(WebView mWebView) {
    }

    @JavascriptInterface
    public abstract void showFaceAuthResult(String jsonStrCallback);

}
