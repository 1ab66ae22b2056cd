package app.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.crypto.ByteCipher.StringDecryptor;

public class ThreadUtils {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    static{
        HandlerThread handlerThread = new HandlerThread(StringDecryptor.decrypt(new byte[]{60, -69, 61, -79, 126, -78, 63, -76, 58, -74, 59, -88}, new byte[]{94, -38}));
        handlerThread.start();
        new Handler(handlerThread.getLooper());
    }
    /**
     * Queues the task on the main thread and returns without waiting for it to run.
     */
    public static void post(Runnable task) {
        if (mainHandler != null)
            mainHandler.post(task);
    }

}
