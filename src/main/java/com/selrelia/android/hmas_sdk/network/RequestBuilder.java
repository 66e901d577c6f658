/*
 * Builds a JSON POST from a MultiConfigReqBean and hands the outcome to a NetworkCallback through
 * deliver. The client takes one timeout value for connect, read and write, and each builder makes
 * its own client. The outcome is mapped to onSuccess or onFail by the HTTP code. Setters chain and
 * must all be called before post.
 */
package com.selrelia.android.hmas_sdk.network;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.selrelia.android.hmas_sdk.bean.requestbean.MultiConfigReqBean;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a config request as JSON, with header env "test" in debug mode and "prod" otherwise.
 * Called on the main thread it sends in the background and reports on the main thread; called on
 * any other thread it blocks until the answer is in and reports on that thread, which is what
 * ConfigManager.sycFetchConfig relies on.
 */
public class RequestBuilder {
    /**
     * JSON with explicit UTF-8, used for every request body.
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient client;
    private final boolean isDebug;
    /**
     * post serializes this bean as it stands and does not call build, so the sign is whatever the
     * bean already holds.
     */
    private MultiConfigReqBean reqBean;
    private String url;
    private NetworkCallback callback;

    private RequestBuilder(int timeoutSec, boolean isDebug) {
        this.isDebug = isDebug;
        this.client = new OkHttpClient.Builder()
                .connectTimeout(timeoutSec, TimeUnit.SECONDS)
                .readTimeout(timeoutSec, TimeUnit.SECONDS)
                .writeTimeout(timeoutSec, TimeUnit.SECONDS)
                .build();
    }

    public static RequestBuilder getBuilder(int timeoutSec, boolean isDebug) {
        return new RequestBuilder(timeoutSec, isDebug);
    }

    public RequestBuilder setBaseReqBean(MultiConfigReqBean reqBean) {
        this.reqBean = reqBean;
        return this;
    }

    public RequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder setNetWorkCallback(NetworkCallback callback) {
        this.callback = callback;
        return this;
    }

    public Call post() {
        // The env header tells the server which environment to use; a null bean is sent as the
        // empty object "{}".
        Request request = new Request.Builder()
                .url(url)
                .addHeader("env", isDebug ? "test" : "prod")
                .post(RequestBody.create(JSON_TYPE, reqBean == null ? "{}" : JSON.toJSONString(reqBean)))
                .build();
        Call call = client.newCall(request);
        // A thread without a looper also counts as not the main thread here, so the call blocks on
        // it.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            try {
                Response response = call.execute();
                // A response without a body gives a null body; deliver still decides by the code.
                deliver(response.code(), response.body() == null ? null : response.body().string(), null);
            } catch (IOException e) {
                deliver(0, null, e.getMessage());
            }
            // By the time the call is returned on this path, it has already run.
            return call;
        }
        // This Handler brings the answer back from the client's threads onto the main thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(0, null, e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                // The body is read here on the client's thread; reading it inside the posted
                // Runnable would do network I/O on the main thread.
                final String body = response.body() == null ? null : response.body().string();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(code, body, null);
                    }
                });
            }
        });
        return call;
    }

    private void deliver(int code, String body, String error) {
        if (callback == null) {
            return;
        }
        // Code 0 marks a transport failure with no HTTP answer; an IOException whose message is
        // null ends up as "network error".
        if (error != null || code == 0) {
            callback.onFail(error == null ? "network error" : error);
        } else if (code != 200) {
            callback.onFail("HTTP " + code);
        } else {
            // Only status 200 succeeds, and the body passed on may be null.
            callback.onSuccess(body);
        }
    }
}
