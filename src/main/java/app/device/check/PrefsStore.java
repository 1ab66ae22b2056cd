/*
 * Keeps one process-wide handle to a private SharedPreferences file and reads long values from it.
 * init must run first with a Context; until then getPrefs returns null and getLong2 returns 0.
 */
package app.device.check;

import app.crypto.ByteCipher;
import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    public static volatile PrefsStore instance;
    public Context appContext;
    public SharedPreferences prefs;

    /**
     * Double-checked locking on the volatile field means at most one instance is created, even
     * when several threads make the first call at once.
     */
    public static PrefsStore getInstance() {
        if (instance == null) {
            synchronized (PrefsStore.class) {
                if (instance == null) {
                    instance = new PrefsStore();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.appContext = context.getApplicationContext();
        getPrefs();
    }

    /**
     * Returns 0 when the key is absent or when anything fails, including a null store before init,
     * because the resulting exception is caught here.
     */
    public long getLong2(String key) {
        long outValue = 0;

        try {
            SharedPreferences prefs = getPrefs();
            if (prefs.contains(key)) {
                outValue = prefs.getLong(key, outValue);
            }
        } catch (Exception | Error ex) {
            ex.printStackTrace();
        }
        return outValue;
    }

    /**
     * Opens the file only once appContext is set, then caches it so later calls reuse the same
     * object.
     */
    public final SharedPreferences getPrefs() {
        if (prefs == null && appContext != null) {
            Context applicationContext = appContext.getApplicationContext();
            prefs = applicationContext
                    .getSharedPreferences(ByteCipher.decrypt(
                            new byte[]{-34, 98, -50, 98, -27, 101, -42, 122, -33, 113},
                            new byte[]{-70, 3}), Context.MODE_PRIVATE);
        }
        return prefs;
    }
}
