package selrelia.android.paysdk.quickpay;

/**
 * What the quick-pay page's JS object offers back to the page: the face-auth result.
 */
public interface IBaseJsInterface {
    void showFaceAuthResult(String jsonStrCallback);
}
