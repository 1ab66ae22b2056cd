package app.util.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Hands the bound service's IBinder to a thread that waits for it.
 */
public class ServiceConnector implements ServiceConnection {
    public final BlockingQueue<IBinder> binders = new LinkedBlockingQueue<>();

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        binders.offer(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    /**
     * Waits up to 10 seconds for the connection; it comes on the main thread, so this must not
     * run there.
     */
    public IBinder getBinder() throws InterruptedException, TimeoutException {
        IBinder binder = binders.poll(10, TimeUnit.SECONDS);
        if (binder == null) {
            throw new TimeoutException();
        }
        return binder;
    }
}
