/*
 * Holds the configuration for Postbe3 reporting in package-visible fields that the reporting code
 * reads directly. PostbeRequestPackage, for instance, reads the app strings and signs with appKey.
 * The nested Builder starts from defaults and sets a server URL at once through setDebug. Its
 * numeric setters clamp values to fixed ranges and log a warning when they change one. create
 * rejects an empty appToken, appVersion or appName, then caps packageCount at maxWaitCount before
 * handing out the instance.
 */
package com.selrelia.android.report;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selrelia.android.core.PnrLog;
import com.google.gson.Gson;
import com.selrelia.droidbase_sdk.url.ServerUrl;

/**
 * Postbe3 config
 *
 */
public class PostbeSetting {
    /**
     * Optional callback, null unless setSendResultListener is called; create does not require it.
     */
    Handler.Callback sendResultListener;
    /**
     * Numeric defaults: the builder setters clamp these to their documented ranges, and create may
     * lower packageCount to maxWaitCount.
     */
    boolean isDebug = false;
    int maxWaitCount = 10;
    int packageCount = 10;
    int retryCount = 3;
    int retryCoolDown = 180;
    /**
     * Null only until the Builder constructor calls setDebug, which sets it on both branches.
     */
    String serverUrl = null;
    /**
     * String fields start empty. create rejects an empty appName, appVersion or appToken, while
     * the others may stay empty.
     */
    String appName = "";
    String appVersion = "";
    String channel = "";
    String browserVersion ="";
    String extesions = "";
    String appToken = "";
    /**
     * Used as the HMAC key when a request package is signed; create does not check it.
     */
    String appKey = "";

    @Override
    public String toString() {
        try{
            // Serializes every field with Gson and falls back to Object.toString if that throws.
            return getClass().getSimpleName() + ": " + new Gson().toJson(this);
        }catch (Exception e){
            return super.toString();
        }
    }

    public static class Builder {
        /**
         * One instance per builder, and create returns this same object, so setter calls made
         * after create still change it.
         */
        private PostbeSetting settingInstance;

        public Builder() {
            settingInstance = new PostbeSetting();
            // Guarantees serverUrl is set even if the caller never calls setDebug.
            setDebug(false);
        }

        /**
         * set whether to enable debugging
         * <p>Debug mode uses the test server
         */
        public Builder setDebug(boolean debug) {
            settingInstance.isDebug = debug;
            // Each call overwrites serverUrl, so the last setDebug call picks the endpoint; both
            // choices pass through ServerUrl.resolve.
            if (!debug) {
                settingInstance.serverUrl = ServerUrl.resolve("https://report.example/api/jpostbeApi/userAction/save");
            } else {
                settingInstance.serverUrl = ServerUrl.resolve("http://192.168.16.211:10010/api/jpostbeApi/userAction/save");
            }
            return this;
        }

        /**
         * package amount when batch upload
         * <p>Setting range is 1~100
         * <p>The default is 10
         */
        public Builder setPackageCount(int packageCount) {
            // Clamps in two steps, then warns if the stored value differs from the argument, e.g.
            // 0 becomes 1 and 250 becomes 100.
            settingInstance.packageCount = packageCount >= 1 ? packageCount : 1;
            settingInstance.packageCount = settingInstance.packageCount <= 100 ? settingInstance.packageCount : 100;
            if (settingInstance.packageCount != packageCount) {
                PnrLog.w("REPORT-POSTBE","Params setting warning in [setPackageCount]... packageCount limited in [1-100]");
            }
            return this;
        }

        /**
         * set upload failure retry count
         * <p>Setting range is 0~10
         * <p>The default is 3
         */
        public Builder setRetryCount(int retryCount) {
            // Same clamp pattern, e.g. -2 is stored as 0 and 12 as 10, each with a warning.
            settingInstance.retryCount = retryCount >= 0 ? retryCount : 0;
            settingInstance.retryCount = settingInstance.retryCount <= 10 ? settingInstance.retryCount : 10;
            if (settingInstance.retryCount != retryCount) {
                PnrLog.w("REPORT-POSTBE", "Params setting warning in [setRetryCount]... retryCount limited in [0-10]");
            }
            return this;
        }

        /**
         * set upload failure cooldown time (unit: second)
         * <p>Setting range is 30~900
         * <p>The default is 180s
         */
        public Builder setRetryCoolDown(int retryCoolDown) {
            // Same clamp pattern in seconds, e.g. 10 is stored as 30 and 1200 as 900.
            settingInstance.retryCoolDown = retryCoolDown >= 30 ? retryCoolDown : 30;
            settingInstance.retryCoolDown = settingInstance.retryCoolDown <= 900 ? settingInstance.retryCoolDown : 900;
            if (settingInstance.retryCoolDown != retryCoolDown) {
                PnrLog.w("REPORT-POSTBE", "Params setting warning in [setRetryCoolDown]... retryCoolDown limited in [30-900]");
            }
            return this;
        }

        /**
         * set the maximum waiting count
         * <p>Setting range is 0~1000
         * <p>The default is 10
         */
        public Builder setMaxWaitCount(int maxWaitCount) {
            // e.g. 5000 is stored as 1000. This value also becomes the upper bound on packageCount
            // in create.
            settingInstance.maxWaitCount = maxWaitCount >= 0 ? maxWaitCount : 0;
            settingInstance.maxWaitCount = settingInstance.maxWaitCount <= 1000 ? settingInstance.maxWaitCount : 1000;
            if (settingInstance.maxWaitCount != maxWaitCount) {
                PnrLog.w("REPORT-POSTBE", "Params setting warning in [setMaxWaitCount]... maxWaitCount limited in [0-1000]");
            }
            return this;
        }

        /**
         * required, default is ""
         */
        public Builder setAppName(@android.support.annotation.NonNull String appName) {
            // Stored without checks; a null or empty value passes here and only fails when create
            // runs.
            settingInstance.appName = appName;
            return this;
        }

        /**
         * required, default is ""
         */
        public Builder setAppVersion(@android.support.annotation.NonNull String appVersion) {
            settingInstance.appVersion = appVersion;
            return this;
        }

        /**
         * default is ""
         */
        public Builder setChannel(@android.support.annotation.NonNull String channel) {
            // Optional strings are stored as given. A null value is still sent, but it is left out
            // of the request's signed string.
            settingInstance.channel = channel;
            return this;
        }

        /**
         * default is ""
         */
        public Builder setBrowserVersion(@android.support.annotation.NonNull String browserVersion) {
            settingInstance.browserVersion = browserVersion;
            return this;
        }

        /**
         * default is ""
         */
        public Builder setExtesions(@android.support.annotation.NonNull String extesions) {
            settingInstance.extesions = extesions;
            return this;
        }

        /**
         * required, default is ""
         */
        public Builder setAppToken(@android.support.annotation.NonNull String appToken) {
            settingInstance.appToken = appToken;
            return this;
        }

        /**
         * default is ""
         */
        public Builder setAppKey(@android.support.annotation.NonNull String appKey) {
            settingInstance.appKey = appKey;
            return this;
        }

        /**
         * set the listener for send results
         */
        public Builder setSendResultListener(@android.support.annotation.NonNull Handler.Callback listener) {
            // Stored as given; nothing here or in create checks it.
            settingInstance.sendResultListener = listener;
            return this;
        }

        /**
         * Creates a PostbeSetting with the arguments set on this builder
         *
         * @throws RuntimeException when appToken, appVersion or appName is empty
         */
        public PostbeSetting create() throws RuntimeException {

            // Checks run in this order, so when several fields are empty the exception names
            // appToken first.
            if (TextUtils.isEmpty(settingInstance.appToken)) {
                throw new RuntimeException("Postbe setting need [appToken] !");
            }

            if (TextUtils.isEmpty(settingInstance.appVersion)) {
                throw new RuntimeException("Postbe setting need [appVersion] !");
            }

            if (TextUtils.isEmpty(settingInstance.appName)) {
                throw new RuntimeException("Postbe setting need [appName] !");
            }

            // Runs after the setters' own clamps, e.g. maxWaitCount 5 with packageCount 10 gives
            // packageCount 5, and maxWaitCount 0 gives packageCount 0.
            if (settingInstance.maxWaitCount < settingInstance.packageCount) {
                settingInstance.packageCount = settingInstance.maxWaitCount;
                PnrLog.w("REPORT-POSTBE","Params setting warning in [setMaxWaitCount]... Make [packageCount] equrls to [maxWaitCount]");
            }
            return settingInstance;
        }
    }
}
