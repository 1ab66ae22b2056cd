/*
 * Reads and writes SharedPreferences values through a lazily created singleton. Each method opens
 * the file through the application context and holds the instance's lock for the whole access.
 * Writes use commit, so they finish before the method returns. The string, long and default-file
 * methods use the file named by prefsName, while saveStringTo and loadStringFrom take a file name.
 * Every failure is swallowed: writes do nothing, and reads fall back to "" or 0.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.crypto.ByteCipher;

public class PrefsHelper {

    public static final String prefsName = ByteCipher.StringDecryptor.decrypt(new byte[]{65, -50, 91, -57, 112, -36, 92, -33, 112, -52, 64, -63, 73, -58, 72}, new byte[]{47, -81});
    /**
     * The lock serializes accesses made through the same instance. An instance created with new
     * has its own lock and is not serialized against getInstance callers.
     */
    public Object lock = new Object();

    /**
     * volatile makes sure other threads see a fully constructed instance once the reference is
     * non-null.
     */
    public static volatile PrefsHelper instance;

    /**
     * The first check skips locking once the instance exists. The second check, inside the class
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static PrefsHelper getInstance() {
        if (instance == null) {
            synchronized (PrefsHelper.class) {
                if (instance == null) {
                    instance = new PrefsHelper();
                }
            }
        }
        return instance;
    }

    public void saveString(Context context, String key, String value) {
        try {
            synchronized (lock) {
            SharedPreferences sp = context.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, value);
            // commit writes synchronously and blocks the caller. Its boolean success result is
            // ignored.
            editor.commit();
            }
        } catch (Exception e) {

        }
    }

    public String loadString(Context context, String key) {
        try {
            synchronized (lock) {
            SharedPreferences sp = context.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            // A missing key returns "". A key that holds a non-string value makes getString throw,
            // and the catch also turns that into "".
            return sp.getString(key, "");
            }
        } catch (Exception e) {
            return "";
        }
    }

    // these strings are decrypted but their results are not kept
    static {
        ByteCipher.StringDecryptor.decrypt(new byte[]{51, 98, 34, 123, 54, 77, 59, 124, 52, 125}, new byte[]{82, 18});
        ByteCipher.StringDecryptor.decrypt(new byte[]{49, -60, 32, -35, 52}, new byte[]{80, -76});
        ByteCipher.StringDecryptor.decrypt(new byte[]{95, 109, 77, 87, 93, 102, 82, 103}, new byte[]{52, 8});
        ByteCipher.StringDecryptor.decrypt(new byte[]{74, 72, 95, 92, 101, 86, 91, 73, 78, 101, 89, 85, 84, 92, 83, 93, 101, 72, 95, 75, 101, 78, 83, 87, 95}, new byte[]{58, 58});
        ByteCipher.StringDecryptor.decrypt(new byte[]{-108, 4, -114, 30, -100, 6, -111, 53, -111, 11, -114, 30, -94, 27, -120, 15, -113, 19, -94, 30, -108, 7, -104}, new byte[]{-3, 106});
        ByteCipher.StringDecryptor.decrypt(new byte[]{86, 62, 93, 63, 103, 42, 77, 62, 74, 34, 103, 43, 83, 60, 103, 55, 81, 40, 76}, new byte[]{56, 91});
        ByteCipher.StringDecryptor.decrypt(new byte[]{-128, 125, -102, 103, -120, 127, -123, 118, -115, 76, -123, 122, -102, 103}, new byte[]{-23, 19});
    }

    public void saveStringTo(Context context, String fileName, String key, String value) {
        try {
            synchronized (lock) {
                // Each file name selects a separate preferences file, but all of them share the
                // same lock.
                SharedPreferences sp = context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(key, value);
                editor.commit();
            }
        } catch (Exception e) {

        }
    }

    public String loadStringFrom(Context context, String fileName, String key) {
        try {
            synchronized (lock) {
                SharedPreferences sp = context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
                return sp.getString(key, "");
            }
        } catch (Exception e) {
            return "";
        }
    }

    public void saveLong(Context context, String key, long data) {
        try {
            synchronized (lock) {
                SharedPreferences sp = context.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // loadLong returns 0 for a missing key, so a stored 0 cannot be told apart from no
                // value.
                editor.putLong(key, data);
                editor.commit();
            }
        } catch (Exception e) {

        }
    }

    public long loadLong(Context context, String key) {
        try {
            synchronized (lock) {
                SharedPreferences sp = context.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                return sp.getLong(key, 0);
            }
        } catch (Exception e) {
            return 0L;
        }
    }
}
