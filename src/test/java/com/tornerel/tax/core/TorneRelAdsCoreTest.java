/*
 * Tests SDK start-up, remote config loading, delivery of a config reply through ResultHandlerImpl,
 * and ad expiry. setUp resets the core singleton and the static fields of RemoteConfig to their
 * defaults, because both are static and shared by all tests. The init test compares the HTTP
 * executor's task count before and after init to show that one config request was queued. The
 * config tests write JSON under RemoteConfig.configKey, either directly or through a local
 * TestServer reply, and read the parsed values back from RemoteConfig.
 */
package com.tornerel.tax.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import ads.config.RemoteConfig;
import ads.network.request.HttpTask;
import ads.network.request.RequestLauncher;
import ads.network.request.RequestParams;
import app.ads.core.request.builder.model.AdRequestInfo;
import app.device.check.PrefsStore;
import app.stats.Analytics;
import app.util.PrefsHelper;
import com.tornerel.tax.api.TorneRelAds;
import sdk.internal.core.config.remote.ResultHandlerImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ThreadPoolExecutor;

import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class TorneRelAdsCoreTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TorneRelAdsCore.instance = null;
        // The refresh interval and timeout change in other tests, so they are restored here to
        // keep the expiry and config checks independent of test order.
        RemoteConfig.refreshInterval = RemoteConfig.defaultRefreshInterval;
        RemoteConfig.timeout = RemoteConfig.defaultTimeout;
        RemoteConfig.configId = null;
    }

    @Test
    public void initStartsTheSdkAndLaunchesTheConfigRequest() {
        // The rejected init must leave no trace, which the next line confirms: a refresh is still
        // due.
        assertThrows(IllegalArgumentException.class, () -> TorneRelAdsCore.getInstance().init(null, "app-1"));
        assertTrue(RemoteConfig.shouldRefresh(app));
        // The count of tasks ever scheduled is taken as a baseline, so the later check counts only
        // the request that init adds.
        long launched = ((ThreadPoolExecutor) HttpTask.executor).getTaskCount();

        TorneRelAdsCore.getInstance().init(app, "app-1");

        assertTrue(TorneRelAdsCore.getInstance().isInitialized());
        assertEquals("app-1", TorneRelAdsCore.getInstance().getAppId());
        assertSame(app, TorneRelAds.getContext());
        assertTrue(TorneRelAdsCore.getInstance().getDataFlyer() != null);
        // AppConfig opened the settings store.
        assertSame(app, PrefsStore.getInstance().appContext);
        // The fetch time is saved, so no refresh is due any more, and the request is on its way.
        assertFalse(RemoteConfig.shouldRefresh(app));
        // init scheduled exactly one new task on the HTTP executor.
        assertEquals(launched + 1, ((ThreadPoolExecutor) HttpTask.executor).getTaskCount());
    }

    @Test
    public void nullAppIdReadsAsEmpty() {
        // A null app id is stored as an empty string.
        TorneRelAdsCore.getInstance().init(app, null);
        assertEquals("", TorneRelAdsCore.getInstance().getAppId());
        assertSame(app, TorneRelAds.getContext());
    }

    @Test
    public void storedConfigIsLoaded() {
        PrefsHelper.getInstance().saveString(app, RemoteConfig.configKey,
                "{\"cid\":\"c-7\",\"refresh_interval\":30000,\"timeout\":5000,\"app_key\":\"k\"}");
        // initialize parses the stored JSON into RemoteConfig's static values.
        RemoteConfig.initialize(app, new Analytics(app));
        assertEquals("c-7", RemoteConfig.configId);
        assertEquals(30000, RemoteConfig.getRefreshInterval());
        assertEquals(5000, RemoteConfig.getTimeout());
        assertEquals("k", RemoteConfig.getAppKey());

        // A stored value that is not a JSON object changes nothing.
        PrefsHelper.getInstance().saveString(app, RemoteConfig.configKey, "200");
        RemoteConfig.initialize(app, new Analytics(app));
        assertEquals(30000, RemoteConfig.getRefreshInterval());
    }

    @Test
    public void configReplyReachesRemoteConfigThroughResultHandler() throws Exception {
        TorneRelAdsCore.getInstance().context = app;
        try (TestServer server = new TestServer()) {
            // The reply's keys are hidden strings, read here as "": the code and the data are 200.
            server.reply(200, "{\"\":200}");
            RequestParams params = new RequestParams(HttpTask.HttpRequest.HttpMethod.POST);
            params.url = server.url("/config");
            params.requestInfo = new AdRequestInfo();
            ResultHandlerImpl handler = new ResultHandlerImpl(app, new Analytics(app));
            // The request runs on a background thread, so the test waits on the server for the
            // request and then on the stored value.
            RequestLauncher.launch(params, 0, handler);
            server.take();
            // The handler stores the reply's data under the config key as the text "200".
            TestServer.await(() -> "200".equals(PrefsHelper.getInstance().loadString(app, RemoteConfig.configKey)));
        }

        ResultHandlerImpl handler = new ResultHandlerImpl(app, new Analytics(app));
        // Calling onResult directly with a 200 stores the body and applies its refresh_interval at
        // once.
        handler.onResult(200, "{\"refresh_interval\":45000}", null);
        assertEquals(45000, RemoteConfig.getRefreshInterval());
        // A failed reply leaves the stored config.
        handler.onResult(500, "Internal Server Error", null);
        // The 500 reply did not overwrite the stored body.
        assertEquals("{\"refresh_interval\":45000}", PrefsHelper.getInstance().loadString(app, RemoteConfig.configKey));
    }

    @Test
    public void adExpiry() {
        TorneRelAdsCore core = TorneRelAdsCore.getInstance();
        RemoteConfig.refreshInterval = 30000;
        long now = System.currentTimeMillis();
        // With a limit of 0, an ad loaded 40 s ago is expired, which matches the 30 s refresh
        // interval. With -1, an ad loaded 20 s ago is not expired. With a positive limit, the age
        // is compared to it: 40 s is within 60 s but past 10 s.
        assertTrue(core.checkAdExpired(0, now - 40000));
        assertFalse(core.checkAdExpired(-1, now - 20000));
        assertFalse(core.checkAdExpired(60000, now - 40000));
        assertTrue(core.checkAdExpired(10000, now - 40000));
    }
}
