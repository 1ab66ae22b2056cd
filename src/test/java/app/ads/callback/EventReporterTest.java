/*
 * Drives EventReporter, ReportCache, RewardResultCallback and TokenReplacer under Robolectric
 * against a local TestServer. Listener results arrive as strings in the events queue, which
 * event() waits on, and cached() counts the report entries ReportCache loads from storage. Failed
 * reports are written to the cache off the test thread, so those checks go through await. setUp
 * clears the ReportCache singleton and starts a new server, so each test builds its own cache
 * instance and server.
 */
package app.ads.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static testing.TestServer.await;

import android.app.Application;

import app.ads.core.unit.impl.base.model.TrackingParams;
import app.ads.core.unit.impl.base.task.ReportDispatcher;
import app.ads.sdk.ad.format.rewarded.listener.RewardAdapter;
import app.util.TokenReplacer;
import com.tornerel.tax.core.TorneRelAdsCore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {
    private Application app;
    private TestServer server;
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TorneRelAdsCore.getInstance().context = app;
        // Cleared so that getInstance builds a new cache for this test rather than returning one
        // kept from an earlier test.
        ReportCache.instance = null;
        server = new TestServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private String event() throws InterruptedException {
        String e = events.poll(15, TimeUnit.SECONDS);
        if (e == null) {
            throw new AssertionError("no callback");
        }
        return e;
    }

    private int cached() {
        // Reads the stored entries on each call, so it reflects writes made by background tasks.
        return ReportCache.getInstance(app).loadEntries().size();
    }

    private TrackingParams params() {
        TrackingParams params = new TrackingParams();
        params.title = "title";
        params.token = "token";
        params.region = "eu";
        return params;
    }

    /**
     * Turns each result into text; for example, a failure with code 0 and an empty message becomes
     * "failure:0:".
     */
    private final ReportDispatcher.ListenerWrapper urlListener = new ReportDispatcher.ListenerWrapper(new ReportDispatcher.Listener() {
        @Override
        public void onSuccess(String msg) {
            events.add("success:" + msg);
        }

        @Override
        public void onFailure(int code, String msg) {
            events.add("failure:" + code + ":" + msg);
        }
    });

    @Test
    public void reportUrlTellsTheWrappedListenerAndCachesFailures() throws Exception {
        EventReporter.reportUrl(app, server.url("/imp"), "show", urlListener);
        assertEquals("/imp", server.take().path);
        // The server's default 200 with an empty body reaches onSuccess with an empty message and
        // caches nothing.
        assertEquals("success:", event());
        assertEquals(0, cached());

        server.reply(500, "");
        EventReporter.reportUrl(app, server.url("/imp"), "show", urlListener);
        // The wrapped listener gets code 0, not the HTTP 500, and an empty message.
        assertEquals("failure:0:", event());
        await(() -> cached() == 1);
    }

    @Test
    public void reportUrlsRequestsEachUrl() throws Exception {
        server.reply(500, "");
        // The empty entry between the two URLs gives no request; the two real ones may arrive in
        // either order, hence the sets.
        EventReporter.reportUrls(app, Arrays.asList(server.url("/a"), "", server.url("/b")), "click");
        assertEquals(new HashSet<>(Arrays.asList("/a", "/b")), new HashSet<>(Arrays.asList(server.take().path, server.take().path)));
        // ResponseLogCallback caches the failures. Their hidden keys read as "", so both entries
        // hold the same text and share a file name when written in the same millisecond.
        await(() -> cached() >= 1);
    }

    @Test
    public void reportEventPostsTheBodyAndCachesFailures() throws Exception {
        server.reply(500, "");
        EventReporter.reportEvent(app, server.url("/event"), "click", 5, params());
        TestServer.Received post = server.take();
        assertEquals("POST", post.method);
        // The body's keys are hidden strings; the last field put is the send time in seconds.
        JSONObject body = new JSONObject(post.bodyText());
        // Allows up to a minute of difference between the test clock and the send time.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000L - body.getLong("")) < 60);
        await(() -> cached() == 1);

        // Neither a null TrackingParams nor an empty URL sends anything; the poll waits three
        // seconds to show that no request came.
        EventReporter.reportEvent(app, server.url("/event"), "click", 5, null);
        EventReporter.reportEvent(app, "", "click", 5, params());
        assertNull(server.received.poll(3, TimeUnit.SECONDS));
    }

    @Test
    public void rewardedEventTellsTheAdListener() throws Exception {
        RewardAdapter.RewardedAd ad = new RewardAdapter.RewardedAd();
        ad.adListener = new RewardAdapter.RewardListener() {
            @Override
            public void onReward() {
                events.add("reward");
            }

            @Override
            public void onRewardFailed() {
                events.add("failed");
            }
        };
        JSONObject extras = new JSONObject().put("level", 3);
        EventReporter.reportEventWithExtras(app, server.url("/reward"), "reward", 0, params(), extras, new RewardAdapter(ad));
        // The extras' fields appear at the top level of the posted body.
        assertEquals(3, new JSONObject(server.take().bodyText()).getInt("level"));
        // An empty reply grants no reward.
        assertEquals("failed", event());

        server.reply(500, "");
        EventReporter.reportEventWithExtras(app, server.url("/reward"), "reward", 0, params(), extras, new RewardAdapter(ad));
        // A 500 also grants no reward and, as a failure, is cached.
        assertEquals("failed", event());
        await(() -> cached() == 1);

        // A 2xx reply whose body is not JSON grants no reward, and the upload is still scheduled.
        ReportCache cache = ReportCache.getInstance(app);
        // Waits for the upload scheduled by the failure above to finish, then zeroes the attempt
        // time so the next scheduling is not held back.
        await(() -> cache.scheduler == null);
        cache.lastAttemptTime = 0;
        // Called directly rather than through a request, with status 200 and a body that is not
        // JSON.
        new RewardResultCallback("", new RewardAdapter(ad), app, "", new JSONObject()).onResult(200, "", "not json");
        assertEquals("failed", event());
        assertNotNull(cache.scheduler);
    }

    @Test
    public void postEventLaunchesItsRequest() throws Exception {
        // Cleared so that the awaited log line can only come from this call.
        ShadowLog.clear();
        EventReporter.postEvent(app, "https://app.example/page", "open", "app", "start", "label", "1");
        // The endpoint is a hidden string, read here as "": the listener logs the failed reply.
        await(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("-1no protocol")));
    }

    @Test
    public void cachedReportsAreLoadedResentAndRemoved() throws Exception {
        ReportCache cache = ReportCache.getInstance(app);
        cache.writeToCache("{\"\":\"first\"}");
        cache.writeToCache("{\"\":\"second\"}");
        // An empty string is not written, so only two entries appear.
        cache.writeToCache("");
        // Writes happen in the background, so the count is awaited.
        await(() -> cached() == 2);
        List<String> contents = new ArrayList<>();
        for (ReportCache.CacheEntry entry : cache.loadEntries()) {
            contents.add(entry.content);
        }
        assertEquals(new HashSet<>(Arrays.asList("{\"\":\"first\"}", "{\"\":\"second\"}")), new HashSet<>(contents));

        // The upload runs once, a second after it is scheduled. The connectivity service's name is
        // a hidden string, so no network is seen and the entries stay.
        cache.scheduleUpload();
        // The run finishes without network and without removing anything, and it clears the
        // scheduler.
        await(() -> cache.scheduler == null);
        assertEquals(2, cached());
        // Once the run is over, and 15 seconds after it, another upload can be scheduled.
        assertFalse(cache.started);
        cache.lastAttemptTime = 0;
        cache.scheduleUpload();
        assertNotNull(cache.scheduler);

        // Run directly on the cache's executor, the task removes the entry it was given, which
        // leaves one.
        cache.executor.execute(new ReportCache.UploadedEntryTask(cache, cache.loadEntries().get(0)));
        await(() -> cached() == 1);
    }

    @Test
    public void jsonAndTokens() throws Exception {
        AppInfo info = new AppInfo();
        info.title = "t";
        info.token = "k";
        info.key = "key";
        info.secret = "s";
        info.source = "src";
        info.region = "eu";
        info.extra = "x";
        // All keys are hidden strings read as "", so the last field put stands.
        assertEquals("x", EventReporter.toJson(info).getString(""));
        // A null AppInfo gives an empty object.
        assertEquals(0, EventReporter.toJson(null).length());

        // With 0 and an empty string buildJson gives null; a nonzero number or non-empty text is
        // put under the key.
        assertNull(EventReporter.buildJson(0, ""));
        assertEquals(5, new JSONObject(EventReporter.buildJson(5, "")).getLong(""));
        assertEquals("9", new JSONObject(EventReporter.buildJson(0, "9")).getString(""));

        // replaceTokens returns null for a null or empty list and for a null AppInfo.
        assertNull(TokenReplacer.replaceTokens(null, info));
        assertNull(TokenReplacer.replaceTokens(new ArrayList<>(), info));
        assertNull(TokenReplacer.replaceTokens(new ArrayList<>(Arrays.asList("a")), null));
        info.region = null;
        // With region null and a non-empty list it throws NullPointerException.
        assertThrows(NullPointerException.class, () -> TokenReplacer.replaceTokens(new ArrayList<>(Arrays.asList("a")), info));
    }
}
