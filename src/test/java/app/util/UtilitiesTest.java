/*
 * Exercises small helpers: the hook checks on a clean device, two preference stores, file, stream
 * and JSON helpers, a dp-to-pixel conversion, and posting to the main thread. setUp clears the
 * PrefsStore singleton, so that initialisation done in one test does not carry into the next.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.device.check.PrefsStore;
import app.device.check.StreamUtils;
import app.root.detect.HookDetector;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // With the instance cleared, the next getInstance call builds a fresh store that has not
        // been initialised.
        PrefsStore.instance = null;
    }

    private static InputStream stream(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void hookChecksOnACleanDevice() {
        assertFalse(HookDetector.hasSuspiciousPackages(app));
        // A null context gives false instead of throwing.
        assertFalse(HookDetector.hasSuspiciousPackages(null));
        assertFalse(HookDetector.hasXposedTrace(app));
        assertFalse(HookDetector.hasInjectedLibraries());
    }

    @Test
    public void preferences() {
        PrefsHelper prefs = PrefsHelper.getInstance();
        prefs.saveString(app, "name", "value");
        assertEquals("value", prefs.loadString(app, "name"));
        // A missing key reads as an empty string, not null.
        assertEquals("", prefs.loadString(app, "missing"));

        // The value goes to a separate preference file, so "name" in the default file keeps
        // "value".
        prefs.saveStringTo(app, "other_file", "name", "elsewhere");
        assertEquals("elsewhere", prefs.loadStringFrom(app, "other_file", "name"));
        assertEquals("value", prefs.loadString(app, "name"));

        prefs.saveLong(app, "count", 42L);
        assertEquals(42L, prefs.loadLong(app, "count"));
        // A key of another type reads as the default.
        assertEquals(0L, prefs.loadLong(app, "name"));

        // Before init, the store reads 0 for "count", even though PrefsHelper saved 42 under that
        // key.
        assertEquals(0L, PrefsStore.getInstance().getLong2("count"));
        PrefsStore.getInstance().init(app);
        // commit writes synchronously, so the read on the next line sees the value.
        PrefsStore.getInstance().getPrefs().edit().putLong("stamp", 7L).commit();
        assertEquals(7L, PrefsStore.getInstance().getLong2("stamp"));
        assertEquals(0L, PrefsStore.getInstance().getLong2("absent"));
    }

    @Test
    public void filesAndStreams() {
        File dir = app.getFilesDir();
        // With append false the file is replaced. The second write appends, giving "a\nb".
        FileUtils.writeFile("a\n", dir, "notes.txt", false);
        FileUtils.writeFile("b", dir, "notes.txt", true);
        assertEquals("a\nb", FileUtils.readFile(new File(dir, "notes.txt")));
        assertTrue(FileUtils.writeFile("c", dir, "notes.txt", false));
        // The directory argument is a regular file here, so the write returns false and the
        // content stays "c".
        assertFalse(FileUtils.writeFile("c", new File(dir, "notes.txt"), "x", false));
        assertEquals("c", FileUtils.readFile(new File(dir, "notes.txt")));
        assertNull(FileUtils.readFile(new File(dir, "absent.txt")));
        assertNull(FileUtils.createFile(dir, null, true));
        // Likewise, createFile returns null when the parent is a file and when the name is null.
        assertNull(FileUtils.createFile(new File(dir, "notes.txt"), "x", false));

        // StreamReader joins lines without separators. StreamUtils also drops \r\n and the
        // trailing \n. DigestUtils keeps the text as it is.
        assertEquals("ab", StreamReader.readStream(stream("a\nb"), StandardCharsets.UTF_8));
        assertEquals("ab", StreamUtils.readStream(stream("a\r\nb\n"), StandardCharsets.UTF_8));
        assertEquals("a\nb", DigestUtils.readToString(stream("a\nb")));
        // A character that spans two 1024-byte reads still decodes whole.
        byte[] text = ("a".repeat(1023) + "\u00e9").getBytes();
        assertEquals(new String(text), DigestUtils.readToString(new ByteArrayInputStream(text)));
        assertNull(DigestUtils.readFileToString(new File(dir, "absent.txt").getPath()));
    }

    /**
     * The 440dpi qualifier gives a density of 440/160 = 2.75, which the dpToPx check below relies
     * on.
     */
    @Test
    @Config(qualifiers = "440dpi")
    public void systemHelpers() throws Exception {
        // Each element becomes a string, and the nested object becomes its JSON text.
        assertEquals(Arrays.asList("1", "a", "{\"k\":2}"), CommonUtils.jsonArrayToList(new JSONArray("[1,\"a\",{\"k\":2}]")));
        assertNull(CommonUtils.jsonArrayToList(null));
        assertEquals("v", CommonUtils.getJsonString(new JSONObject("{\"k\":\"v\"}"), "k"));
        assertNull(CommonUtils.getJsonString(new JSONObject("{\"k\":\"v\"}"), "missing"));
        assertNull(CommonUtils.getJsonString(null, "k"));
        // The connectivity service's name is a hidden string, read here as "": no network is seen.
        assertFalse(CommonUtils.isNetworkConnected(app));
        // 10 dp at density 2.75 is 27.5 px, truncated.
        assertEquals(27, CommonUtils.dpToPx(app, 10));

        List<Boolean> onMain = new ArrayList<>();
        Thread poster = new Thread(() -> ThreadUtils.post(() -> onMain.add(Looper.myLooper() == Looper.getMainLooper())));
        poster.start();
        poster.join();
        // join has returned but nothing ran yet: post only queues the task on the main looper.
        assertTrue(onMain.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the task ran once, on the main looper.
        assertEquals(Arrays.asList(true), onMain);
    }
}
