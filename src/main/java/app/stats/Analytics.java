package app.stats;

import android.content.Context;

/**
 * The SDK's analytics handle, made at init and handed to the remote config.
 */
public class Analytics {
    public final Context context;

    public Analytics(Context context) {
        this.context = context;
    }
}
