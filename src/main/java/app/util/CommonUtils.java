package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.tornerel.tax.log.LogUtil;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.EnumSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.ByteCipher.StringDecryptor;
import app.device.check.AdIdLoader;
import app.ipc.proxy.RemoteServiceProxy;
import app.util.service.ServiceConnector;
import app.util.service.ServiceInfo;

public class CommonUtils {

    public static String readSystemSetting(Context context) {
        String value = "";
        try {
            ContentResolver contentResolver = context.getContentResolver();
            // Any exception leaves the empty-string default. A successful lookup returns whatever
            // Settings.System.getString gives, which may be null.
            value = Settings.System.getString(contentResolver, StringDecryptor.decrypt(new byte[]{-28, -22, -31, -10, -22, -19, -31, -37, -20, -32}, new byte[]{-123, -124}));
            String tag = StringDecryptor.decrypt(new byte[]{21, -99, 20, -114, 20, -113, 25, -47, 19, -103, 13, -103, 0, -113, 4}, new byte[]{97, -4});
            LogUtil.iv(tag, StringDecryptor.decrypt(new byte[]{-78, -41, -93, -97, -89, -47, -94, -51, -87, -42, -94, -97, -81, -37, -26, -42, -75, -97}, new byte[]{-58, -65}) + value);
        } catch (Exception ignored) {
        }

        return value;
    }

    /**
     * A null array gives null, not an empty list. If an element cannot be read, the entries
     * collected so far are returned.
     */
    public static ArrayList<String> jsonArrayToList(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>();
        try {
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                list.add(jsonArray.get(i).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns null rather than throwing when the key is missing, the value is not convertible, or
     * the object itself is null.
     */
    public static String getJsonString(JSONObject jsonObject, String key) {
        try {
            return jsonObject.getString(key);
        } catch (Exception e) {
            return null;
        }

    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo networkInfo = null;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecryptor.decrypt(new byte[]{78, -37, 67, -38, 72, -41, 89, -35, 91, -35, 89, -51}, new byte[]{45, -76}));
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        return networkInfo != null && networkInfo.isConnected();

    }

    public static int dpToPx(Context context, float dp) {
        // The cast truncates toward zero. For example, 10 dp at density 2.75 is 27.5, which
        // becomes 27 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    public static void startTask(Context context, String url) {
        EnumSet<Mode> modes = EnumSet.copyOf(UrlOpener.defaultHandlers);
        NoOpUrlListener listener = new NoOpUrlListener();
        UrlOpener opener = new UrlOpener(modes, listener);
        opener.openUrl(context, url);
    }

    /**
     * A string that parses as java.net.URL returns true at once. Only strings that fail to parse
     * are passed to AdIdLoader as an intent.
     */
    public static boolean openUrl(Context context, String url) {
        boolean result = false;
        try {
            new URL(url);
            result = true;
        } catch (Exception ignored) {

        }
        // Not a plain URL: hand it to an intent instead
        if (!result) {
            try {
                // An exception from the intent handler leaves the result false.
                result = AdIdLoader.handleIntent(context, new Intent(StringDecryptor.decrypt(new byte[]{-14, 98, -9, 126, -4, 101, -9, 34, -6, 98, -25, 105, -3, 120, -67, 109, -16, 120, -6, 99, -3, 34, -59, 69, -42, 91}, new byte[]{-109, 12}), Uri.parse(url)));
            } catch (Exception e) {
            }

        }
        return result;
    }

    // Binds the service off the main thread and reads its values; throws if the binding fails.
    public static ServiceInfo fetchServiceInfo(Context context) throws Exception {
        // Calling this on the main thread throws IllegalStateException before any package lookup
        // or binding.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            try {
                // getPackageInfo throws NameNotFoundException when the package is absent, so the
                // method fails before it tries to bind.
                context.getPackageManager().getPackageInfo(StringDecryptor.decrypt(new byte[]{33, 123, 47, 58, 35, 122, 38, 102, 45, 125, 38, 58, 52, 113, 44, 112, 43, 122, 37}, new byte[]{66, 20}), 0);
                ServiceConnector conn = new ServiceConnector();
                Intent intent = new Intent(StringDecryptor.decrypt(new byte[]{-50, 30, -64, 95, -54, 30, -62, 22, -63, 20, -125, 16, -61, 21, -33, 30, -60, 21, -125, 22, -64, 2, -125, 16, -55, 2, -125, 24, -55, 20, -61, 5, -60, 23, -60, 20, -33, 95, -34, 20, -33, 7, -60, 18, -56, 95, -2, 37, -20, 35, -7}, new byte[]{-83, 113}));
                intent.setPackage(StringDecryptor.decrypt(new byte[]{-12, -103, -6, -40, -16, -103, -8, -111, -5, -109, -71, -105, -7, -110, -27, -103, -2, -110, -71, -111, -6, -123}, new byte[]{-105, -10}));

                if (context.bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
                    try {
                        RemoteServiceProxy proxy = new RemoteServiceProxy(conn.getBinder());
                        return new ServiceInfo(proxy.fetchToken(), proxy.setEnabled(true));
                    } catch (Exception e) {
                        throw e;
                    } finally {
                        // Unbinding in finally releases the connection whether reading the values
                        // succeeds or throws.
                        context.unbindService(conn);
                    }
                } else {
                    // A false return from bindService means no connection was made, so there is
                    // nothing to unbind.
                    throw new IOException(StringDecryptor.decrypt(new byte[]{57, -18, 17, -26, 18, -28, 94, -47, 18, -32, 7, -95, 29, -18, 16, -17, 27, -30, 10, -24, 17, -17, 94, -25, 31, -24, 18, -28, 26}, new byte[]{126, -127}));
                }
            } catch (Exception e) {
                throw e;
            }
        } else {
            throw new IllegalStateException(StringDecryptor.decrypt(new byte[]{-51, 126, -32, 113, -31, 107, -82, 125, -21, 63, -19, 126, -30, 115, -21, 123, -82, 121, -4, 112, -29, 63, -6, 119, -21, 63, -29, 126, -25, 113, -82, 107, -26, 109, -21, 126, -22}, new byte[]{-114, 31}), new Throwable());
        }
    }
}
