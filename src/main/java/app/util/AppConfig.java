package app.util;

import android.content.Context;

import app.device.check.PrefsStore;

/**
 * The app's own settings that the SDK reads at start.
 */
public class AppConfig {

    /**
     * Opens the settings store, which reads nothing until this has run.
     */
    public static void loadConfig(Context context) {
        PrefsStore.getInstance().init(context);
    }
}
