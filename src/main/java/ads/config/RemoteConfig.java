package ads.config;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.ByteCipher;
import app.stats.Analytics;
import app.util.PrefsHelper;

/**
 * The config that the SDK fetches at init. The last good reply is kept in PrefsHelper's file and
 * loaded from there; until then the defaults hold.
 */
public class RemoteConfig {
    public static final String configKey = "remote_config";
    public static final long defaultRefreshInterval = 60 * 60 * 1000L;
    public static final int defaultTimeout = 60 * 1000;

    public static String configId;
    public static long refreshInterval = defaultRefreshInterval;
    public static int timeout = defaultTimeout;
    public static String appKey;
    public static String requestUrl;

    /**
     * True when at least the refresh interval has passed since the fetch time that init saves,
     * so also when none was saved.
     */
    public static boolean shouldRefresh(Context context) {
        long fetchTime = PrefsHelper.getInstance().loadLong(context, ByteCipher.INSTANCE.decrypt(new byte[]{123, 104, 110, 124, 84, 118, 106, 105, 127, 69, 104, 117, 101, 124, 98, 125, 84, 104, 110, 107, 84, 110, 98, 119, 110}, new byte[]{11, 26}));
        return System.currentTimeMillis() - fetchTime >= getRefreshInterval();
    }

    /**
     * Loads the stored config. Without one, or when it is not a JSON object, the values stay.
     */
    public static void initialize(Context context, Analytics analytics) {
        String stored = PrefsHelper.getInstance().loadString(context, configKey);
        if (TextUtils.isEmpty(stored)) {
            return;
        }
        try {
            JSONObject config = new JSONObject(stored);
            configId = config.optString("cid", null);
            refreshInterval = config.optLong("refresh_interval", defaultRefreshInterval);
            timeout = config.optInt("timeout", defaultTimeout);
            appKey = config.optString("app_key", null);
            requestUrl = config.optString("request_url", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * In milliseconds.
     */
    public static long getRefreshInterval() {
        return refreshInterval;
    }

    /**
     * The connect and read timeout of SDK requests, in milliseconds.
     */
    public static int getTimeout() {
        return timeout;
    }

    public static String getAppKey() {
        return appKey;
    }
}
