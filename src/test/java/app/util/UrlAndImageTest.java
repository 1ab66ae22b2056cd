/*
 * Tests URL opening and image loading. UrlOpener, built with the default handlers, picks a mode
 * for each URL and reports the outcome to a listener, which records one "handled" or "failed" line
 * per call in results. The resolvable helpers register a fake viewer activity, so that the package
 * manager resolves exactly one action and URL pair. The image test serves a 4×4 PNG from
 * TestServer and idles the main looper until the bitmaps reach their callbacks.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class UrlAndImageTest {
    private Application app;
    /**
     * Entries are kept in call order and compared as a whole list at the end of the URL test.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private final UrlOpener.UrlListener listener = new UrlOpener.UrlListener() {
        @Override
        public void onUrlHandled(String url, Mode handler) {
            results.add("handled " + handler + " " + url);
        }

        @Override
        public void onUrlFailed(String url, Mode handler) {
            results.add("failed " + handler + " " + url);
        }
    };

    private void resolvable(String url) {
        resolvable(Intent.ACTION_VIEW, url);
    }

    /**
     * The ResolveInfo is registered for an intent with exactly this action and data, so intents
     * with another action or URL still resolve to nothing.
     */
    private void resolvable(String action, String url) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "viewer";
        info.activityInfo.name = "viewer.Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = "viewer";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(action, Uri.parse(url)), info);
    }

    @Test
    public void urlsOpenThroughTheirModes() {
        resolvable("https://example.com/a");
        // openUrl returns true when a mode handled the URL and an activity was started.
        assertTrue(new UrlOpener(UrlOpener.defaultHandlers, listener).openUrl(app, "https://example.com/a"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/a", started.getDataString());

        // The empty URL goes to NOOP and fails. Its result line ends in a space because the URL is
        // empty.
        assertFalse(new UrlOpener(UrlOpener.defaultHandlers, listener).openUrl(app, ""));
        assertFalse(new UrlOpener(UrlOpener.defaultHandlers, listener).openUrl(app, "myapp://item/1"));
        // Neither failed call started an activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        // A deep link that no app takes opens its fallback.
        resolvable("https://example.com/b");
        assertTrue(new UrlOpener(UrlOpener.defaultHandlers, listener).openUrl(app, "myapp://item/1?fallback=https%3A%2F%2Fexample.com%2Fb"));
        assertEquals("https://example.com/b", shadowOf(app).getNextStartedActivity().getDataString());

        assertEquals(List.of("handled OPEN_NATIVE_BROWSER https://example.com/a",
                "failed NOOP ",
                "failed FOLLOW_DEEP_LINK myapp://item/1",
                "handled FOLLOW_DEEP_LINK_WITH_FALLBACK myapp://item/1?fallback=https%3A%2F%2Fexample.com%2Fb"), results);

        // No activity is registered for ACTION_DIAL yet, so startTask starts nothing.
        CommonUtils.startTask(app, "tel:123");
        assertNull(shadowOf(app).getNextStartedActivity());
        resolvable(Intent.ACTION_DIAL, "tel:123");
        CommonUtils.startTask(app, "tel:123");
        assertEquals(Intent.ACTION_DIAL, shadowOf(app).getNextStartedActivity().getAction());
        // CommonUtils.openUrl returns true for this https URL even though no viewer is registered
        // for it. It returns false for the custom scheme that nothing resolves.
        assertTrue(CommonUtils.openUrl(app, "https://example.com/c"));
        assertFalse(CommonUtils.openUrl(app, "myapp://item/2"));
    }

    @Test
    public void imagesLoadIntoTheirViews() throws Exception {
        // The PNG is encoded with the JVM's ImageIO, so the server returns real image bytes that
        // Android can decode.
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        List<Bitmap> loaded = new ArrayList<>();
        try (TestServer server = new TestServer()) {
            server.reply = png.toByteArray();

            ImageView view = new ImageView(app);
            ImageLoader.loadBitmap(view, server.url("/a.png"), loaded::add);
            // Waits for the first bitmap, which the loader both sets on the view and hands to the
            // callback.
            awaitLoaded(loaded, 1);
            assertNotNull(view.getDrawable());

            // Asked for another URL before the bitmap came: the view is left alone.
            ImageView reused = new ImageView(app);
            ImageLoader.loadBitmap(reused, server.url("/b.png"), loaded::add);
            // The tag changes right after the request, before the main looper is idled. The
            // callback still gets the bitmap, so the count reaches 2 while the view stays empty.
            reused.setTag("other");
            awaitLoaded(loaded, 2);
            assertNull(reused.getDrawable());

            // A cached URL is shown without another download.
            ImageView second = new ImageView(app);
            // load takes no callback, so a single idle of the main looper is enough to see the
            // cached bitmap.
            ImageLoader.load(second, server.url("/a.png"));
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(second.getDrawable());
            // Only /a.png and /b.png reached the server. The repeated /a.png came from the cache.
            assertEquals(2, server.received.size());

            // A server that takes the connection and sends nothing holds the one download thread
            // only until the read times out.
            try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
                ImageLoader.loadBitmap(null, "http://127.0.0.1:" + silent.getLocalPort() + "/c.png", loaded::add);
                ImageLoader.loadBitmap(new ImageView(app), server.url("/d.png"), loaded::add);
                // The third bitmap can only come from /d.png. That download starts only after the
                // /c.png read gives up, so it arrives within the 15 s wait only if the read
                // timeout is shorter.
                awaitLoaded(loaded, 3);
            }
        }
    }

    private static void awaitLoaded(List<Bitmap> loaded, int count) throws InterruptedException {
        // Polls for up to 15 s, then asserts the exact count, so a missing callback and an extra
        // callback both fail.
        long end = System.nanoTime() + 15_000_000_000L;
        while (loaded.size() < count && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(count, loaded.size());
    }
}
