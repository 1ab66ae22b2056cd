/*
 * Checks device-id and advertising-id code under Robolectric. setUp clears the static cache in
 * IdProvider, so every test starts with no cached id. offMainThread runs a blocking call on a
 * worker thread while the test thread drains the main looper, which is where a bound service
 * connection is delivered. The binder test installs a package, routes a bind intent to a fake
 * binder, and then reads the id both directly and through a background prefetch.
 */
package app.device.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;

import app.ipc.proxy.IdProvider;
import app.util.CommonUtils;
import app.util.DeviceIdentity;
import app.util.service.ServiceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
public class IdentifiersTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The cache is static and outlives a single test, so a value cached earlier would leak
        // into later tests if it were not reset here.
        IdProvider.cachedValue = null;
    }

    /**
     * Runs the call off the main thread while the main looper delivers the service connection.
     */
    private <T> T offMainThread(Callable<T> call) throws Exception {
        // The call gets its own thread so the test thread stays free to idle the main looper.
        // Shutting down in finally ends that thread even when get throws.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            Future<T> future = executor.submit(call);
            while (!future.isDone()) {
                // Idling runs the tasks queued on the main looper, such as the service connection
                // callback. Without it, a call that waits for that callback could wait forever.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // If the call threw, get rethrows its exception wrapped in an ExecutionException.
            return future.get();
        } finally {
            executor.shutdown();
        }
    }

    @Test
    public void deviceIdIsMadeOnceAndKept() {
        String id = DeviceIdentity.getDeviceId(app);
        // fromString throws IllegalArgumentException when the id is not in UUID form, which fails
        // the test.
        UUID.fromString(id);
        assertEquals(id, DeviceIdentity.getDeviceId(app));
        // With no source of an id, every generated one is new.
        assertNotEquals(DeviceIdentity.generateDeviceId(app), DeviceIdentity.generateDeviceId(app));
    }

    @Test
    public void generatedIdFollowsTheSystemSettingAndPackage() {
        // The setting's name is a hidden string, read here as "".
        Settings.System.putString(app.getContentResolver(), "", "serial-1");
        // nameUUIDFromBytes builds a name-based UUID from the setting value followed by the
        // package name, so the same two inputs always give the same id.
        assertEquals(UUID.nameUUIDFromBytes(("serial-1" + app.getPackageName()).getBytes()).toString(),
                DeviceIdentity.generateDeviceId(app));
    }

    @Test
    public void cachedAdIdWithoutTheService() {
        // A null context gives null instead of throwing.
        assertNull(IdProvider.getCachedValue(null));
        // On the main thread the service can't be read, so the placeholder is cached; it reads as "".
        assertEquals("", IdProvider.getCachedValue(app));
        assertEquals("", AdIdLoader.getAdId());
    }

    @Test
    public void serviceInfoOverTheBoundBinder() throws Exception {
        // The service's package and action are hidden strings, read here as "".
        PackageInfo info = new PackageInfo();
        // The installed package and the bind intent below use the same package value.
        info.packageName = "";
        shadowOf(app.getPackageManager()).installPackage(info);
        // The fake service answers every transaction with a no-exception header. For code 1 it
        // then writes the id "ad-123". For any other code it echoes back the int the caller sent.
        Binder binder = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // enforceInterface throws SecurityException when the caller wrote a different
                // interface token, so a wrong descriptor fails the transaction.
                data.enforceInterface("");
                reply.writeNoException();
                if (code == 1) {
                    reply.writeString("ad-123");
                } else {
                    reply.writeInt(data.readInt());
                }
                return true;
            }
        };
        // Any bindService call with an intent equal to this one connects to the given component
        // with this binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("").setPackage(""), new ComponentName("ad.service", "ad.service.IdService"), binder);

        // Called on the main thread, fetchServiceInfo throws IllegalStateException instead of
        // waiting for the connection.
        assertThrows(IllegalStateException.class, () -> CommonUtils.fetchServiceInfo(app));

        ServiceInfo serviceInfo = offMainThread(() -> CommonUtils.fetchServiceInfo(app));
        assertEquals("ad-123", serviceInfo.id);
        assertTrue(serviceInfo.enabled);
        // Exactly one connection was handed to unbindService, so the fetch unbinds after reading.
        assertTrue(shadowOf(app).getUnboundServiceConnections().size() == 1);

        IdProvider.prefetchInBackground(app);
        // This loop waits up to 15 s (15_000_000_000 ns) for the prefetch, idling the looper. It
        // does not fail on timeout; the assert below does.
        long end = System.nanoTime() + 15_000_000_000L;
        while (!"ad-123".equals(AdIdLoader.getAdId()) && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("ad-123", AdIdLoader.getAdId(app));
    }
}
