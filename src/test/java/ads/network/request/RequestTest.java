/*
 * Runs HttpHelper and RequestLauncher against a local TestServer under Robolectric, checking what
 * reaches the server and what the callbacks receive. Each callback pushes its arguments as an
 * Object array into a queue, and result() blocks for the next one, so the assertions follow the
 * order of the calls. setUp gives TorneRelAdsCore the test application as its context before any
 * request is launched.
 */
package ads.network.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ads.sdk.core.util.uaid.UAIDHelper;
import app.ads.core.request.builder.model.AdRequestInfo;
import com.tornerel.tax.core.TorneRelAdsCore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {
    private TestServer server;
    private final BlockingQueue<Object[]> results = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        TorneRelAdsCore.getInstance().context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Waits up to 15 seconds and fails the test when no callback arrived in that time.
     */
    private Object[] result() throws InterruptedException {
        Object[] r = results.poll(15, TimeUnit.SECONDS);
        if (r == null) {
            throw new AssertionError("no callback");
        }
        return r;
    }

    private RequestParams params(String path) {
        RequestParams params = new RequestParams(HttpTask.HttpRequest.HttpMethod.POST);
        params.url = server.url(path);
        // An empty AdRequestInfo; the launch test shows that uaid and device_id are added to the
        // body when it is sent.
        params.requestInfo = new AdRequestInfo();
        return params;
    }

    private final RequestLauncher.SuccessListener success = (code, data, msg) -> results.add(new Object[]{code, data, msg});

    @Test
    public void getAndPostReachServerAndCallback() throws Exception {
        HttpHelper.get(server.url("/get"), 0, Map.of("X-Unit", "banner"), (code, err, result) -> results.add(new Object[]{code, result}));
        TestServer.Received get = server.take();
        assertEquals("GET", get.method);
        assertEquals("banner", get.headers.getFirst("X-Unit"));
        assertEquals("/get", get.path);
        Object[] r = result();
        // No reply was queued, so the server answered with its default: status 200 and an empty
        // body.
        assertEquals(200, r[0]);
        assertEquals("", r[1]);

        // Queued before the POST so that it answers that request.
        server.reply(201, "");
        HttpHelper.post(server.url("/post"), 0, null, "{\"a\":1}", (code, err, result) -> results.add(new Object[]{code, result}));
        TestServer.Received post = server.take();
        assertEquals("POST", post.method);
        assertEquals("{\"a\":1}", post.bodyText());
        assertEquals(201, result()[0]);
    }

    @Test
    public void unreachableServerGivesNegativeStatus() throws Exception {
        // Closed before sending, so the connection fails and the status is negative.
        server.close();
        HttpHelper.get(server.url("/gone"), 0, null, (code, err, result) -> results.add(new Object[]{code, err}));
        assertTrue((int) result()[0] < 0);
    }

    @Test
    public void launchSendsDeviceInfoAndParsesReply() throws Exception {
        // The reply's keys are hidden strings, read here as "".
        server.reply(200, "{\"\":200}");
        RequestLauncher.launch(params("/sdk"), 0, success);
        JSONObject body = new JSONObject(server.take().bodyText());
        // getUaid returns the id stored during the launch, since it is made once and kept.
        assertEquals(UAIDHelper.getUaid(RuntimeEnvironment.getApplication()), body.getString("uaid"));
        assertTrue(body.has("device_id"));
        Object[] r = result();
        assertEquals(200, r[0]);
        // data is the reply's value turned to text, so 200 becomes "200".
        assertEquals("200", r[1]);
    }

    @Test
    public void successListenerCodesForEmptyAndFailedReplies() throws Exception {
        server.reply(204, "");
        RequestLauncher.launch(params("/empty"), 0, success);
        Object[] r = result();
        // A 204 with an empty body maps to code 7 and a null message.
        assertEquals(7, r[0]);
        assertNull(r[2]);

        server.reply(500, "oops");
        RequestLauncher.launch(params("/fail"), 0, success);
        assertEquals(500, result()[0]);

        server.reply(200, "not json");
        RequestLauncher.launch(params("/bad"), 0, success);
        r = result();
        // A 200 whose body is not JSON reports -1 and null data.
        assertEquals(-1, r[0]);
        assertNull(r[1]);
    }

    @Test
    public void errorListenerGetsRawStatus() throws Exception {
        server.reply(200, "{\"\":1}");
        // The cast picks the ErrorListener form of launch, which gets the HTTP status, 200,
        // instead of the parsed value.
        RequestLauncher.launch(params("/raw"), 0, (RequestLauncher.ErrorListener) (code, msg) -> results.add(new Object[]{code}));
        assertEquals(200, result()[0]);
    }
}
