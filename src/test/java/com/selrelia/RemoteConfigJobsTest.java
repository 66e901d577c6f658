/*
 * Tests remote configuration loading through ConfigManager against the in-process SdkServer. Each
 * manager is fetched per app name and asks for a config id, and the server chooses among entries
 * stored with different filters. Results arrive through ConfigRequire listeners, the blocking
 * sycFetchConfig call, or the React Native example host. The load helper runs one asynchronous
 * request and waits for its finish callback, so a test can check what each load delivered and in
 * what order across loads that share the cache.
 */
package com.selrelia;

import static com.selrelia.SdkTestSupport.server;
import static com.selrelia.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.selrelia.android.hmas_sdk.ConfigManager;
import com.selrelia.android.hmas_sdk.ConfigRequire;
import com.selrelia.android.hmas_sdk.FilterDomain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stub.rnhost.HmasRnHostExample;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteConfigJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // server() is called first so the server is running before ConfigManager.init is called.
        server();
        ConfigManager.init(app, false);
    }

    private List<String> load(ConfigManager manager, String configId, int loadType) throws Exception {
        final List<String> got = new ArrayList<>();
        // A one-element array lets the anonymous listener set the flag. waitFor runs the main
        // looper until onLoadedFinish has been called, and got then holds whatever the config
        // listener received, which may be nothing.
        final boolean[] finished = {false};
        ConfigRequire<String> require = new ConfigRequire<>(configId, String.class, loadType);
        require.setOnLoadedListener(new ConfigRequire.OnConfigLoadedListener<String>() {
            public void onConfigLoaded(String config) {
                got.add(config);
            }
        });
        manager.execute(new com.selrelia.android.hmas_sdk.ConfigLoader.OnLoadingStatusListener() {
            public void onStartLoading() {
            }

            public void onLoadedFinish() {
                finished[0] = true;
            }
        }, require);
        waitFor(() -> finished[0]);
        return got;
    }

    @Test
    public void cachePriorDeliversTheCachedConfigFirstAndKeepsTheNewOneForNextTime() throws Exception {
        // The global city=sh filter makes the server choose the entry stored under that filter
        // over the entry stored with no filter.
        ConfigManager manager = ConfigManager.getInstance("shop_app")
                .addGlobalFilterDomain(FilterDomain.obtain("city", "sh"));
        server().putConfig("shop_app", "banner", Collections.singletonMap("city", "sh"), "spring sale");
        server().putConfig("shop_app", "banner", null, "default banner");
        // With an empty cache, the first CACHE_PRIOR load delivers the server's value.
        assertEquals(Collections.singletonList("spring sale"), load(manager, "banner", ConfigRequire.CACHE_PRIOR));

        server().putConfig("shop_app", "banner", Collections.singletonMap("city", "sh"), "summer sale");
        // After the server's value changes, the next load still delivers the cached spring sale
        // and keeps summer sale, which only the load after that delivers.
        assertEquals(Collections.singletonList("spring sale"), load(manager, "banner", ConfigRequire.CACHE_PRIOR));
        assertEquals(Collections.singletonList("summer sale"), load(manager, "banner", ConfigRequire.CACHE_PRIOR));
    }

    @Test
    public void anUnknownConfigFallsBackToTheCacheOrNull() throws Exception {
        ConfigManager manager = ConfigManager.getInstance("other_app");
        // An id the server does not know, with nothing cached, yields exactly one null delivery
        // rather than none.
        assertEquals(Collections.singletonList((String) null), load(manager, "missing", ConfigRequire.DEFAULT));
    }

    @Test
    public void sycFetchConfigOffTheMainThreadReturnsTheServersValue() throws Exception {
        server().putConfig("sync_app", "limit", null, "{\"max\":5}");
        // sycFetchConfig blocks until it has an answer, so it runs on a separate thread. join
        // waits up to 15 seconds, and result stays null if that time runs out.
        final AtomicReference<String> result = new AtomicReference<>();
        Thread worker = new Thread(() -> result.set(ConfigManager.getInstance("sync_app")
                .sycFetchConfig(new ConfigRequire<>("limit", String.class))));
        worker.start();
        worker.join(15000);
        assertEquals("{\"max\":5}", result.get());
    }

    @Test
    public void reactNativeHostGetsTheConfigAsEventsAndCallback() throws Exception {
        server().putConfig("rn_app", "greeting", Collections.singletonMap("app_platform", "android"), "hello");
        // The example host records each call it makes to the JavaScript side as a string. The
        // config must show up in the executeWithRequires event, the finish event and the callback.
        List<String> js = HmasRnHostExample.run(app, "rn_app", "greeting");
        assertTrue(js.toString(), js.contains("executeWithRequires {configId=greeting, configData=hello}"));
        assertTrue(js.toString(), js.contains("onFinished null"));
        assertTrue(js.toString(), js.contains("callback [hello]"));
    }
}
