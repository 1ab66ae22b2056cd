/*
 * Handles the result of an HTTP request. A status outside 200–299 is logged with the request data,
 * and a small JSON record holding that data is written to ReportCache. A 2xx status is logged and
 * then calls ReportCache.scheduleUpload. The response body is never read.
 */
package app.ads.callback;

import android.content.Context;

import ads.network.request.HttpHelper;

import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.ByteCipher;

/**
 * Holds the values onResult needs beyond what the callback interface passes in, which is only the
 * status code, message and body.
 */
public class ResponseLogCallback implements HttpHelper.ResultCallback {
    public final String logPrefix;
    public final Context context;
    /**
     * The request data, added to the failure log line and stored in the cached record.
     */
    public final String data;

    public ResponseLogCallback(String logPrefix, Context context, String data) {
        this.logPrefix = logPrefix;
        this.context = context;
        this.data = data;
    }

    @Override
    public void onResult(int code, String message, String response) {
        // Anything below 200 or at 300 and above counts as a failure: 199, 304 and 500 take this
        // branch, while 200 and 299 do not.
        if (code < 200 || code >= 300) {
            LogUtil.iv(ByteCipher.decrypt(new byte[]{-64, 78, -63, 93, -63, 92, -52, 2, -58, 74, -40, 74, -43, 92, -47}, new byte[]{-76, 47}), this.logPrefix + ByteCipher.decrypt(new byte[]{-4, 70, -31, 71, -81, 87, -3, 66, -20, 72, -81, 81, -22, 80, -6, 79, -5, 3, -20, 76, -21, 70, -81, 25, -81, 120}, new byte[]{-113, 35}) + code + ByteCipher.decrypt(new byte[]{72, 52, 53, 117, 102, 127, 53, 34, 53}, new byte[]{21, 24}) + message + ByteCipher.decrypt(new byte[]{122, 120, 122, 33, 40, 56, 122, 110, 122}, new byte[]{90, 84}) + this.data);
            // A new object is built on each failure, so the cached record holds only the data and
            // a status entry.
            JSONObject reportJson = new JSONObject();
            try {
                reportJson.put(ByteCipher.decrypt(new byte[]{-128, 92, -103}, new byte[]{-11, 46}), this.data);
                reportJson.put(ByteCipher.decrypt(new byte[]{-96, -58, -93, -42, -73, -48, -90}, new byte[]{-46, -93}), ByteCipher.decrypt(new byte[]{37, -96, 54}, new byte[]{66, -59}));
            } catch (JSONException e) {
                // Even if put throws, the partly filled object is still written to the cache
                // below.
                e.printStackTrace();
            }
            // Falls back to the SDK-wide context from TorneRelAds when none was passed in.
            if (context != null) {
                ReportCache.getInstance(context).writeToCache(reportJson.toString());
            } else {
                ReportCache.getInstance(TorneRelAds.getContext()).writeToCache(reportJson.toString());
            }
        } else {
            LogUtil.iv(ByteCipher.decrypt(new byte[]{2, -7, 3, -22, 3, -21, 14, -75, 4, -3, 26, -3, 23, -21, 19}, new byte[]{118, -104}), this.logPrefix + ByteCipher.decrypt(new byte[]{-119, -121, -108, -122, -38, -106, -120, -125, -103, -119, -38, -112, -97, -111, -113, -114, -114, -62, -103, -115, -98, -121, -38, -40, -38, -71}, new byte[]{-6, -30}) + code + ByteCipher.decrypt(new byte[]{100, 53, 25, 116, 74, 126, 25, 35, 25}, new byte[]{57, 25}) + message);
            // On success nothing is cached; only an upload is scheduled. This branch uses the
            // stored context as given, with no fallback.
            ReportCache.getInstance(this.context).scheduleUpload();
        }
    }
}
