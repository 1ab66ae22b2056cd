/*
 * Works like a result logger that caches on failure, but the caller supplies the JSON object that
 * gets cached. On a status outside 200–299, the record keeps whatever fields the caller already
 * put in, gains the request data and a status entry, and is written to ReportCache. On a 2xx
 * status the result is only logged and ReportCache.scheduleUpload is called. The response body is
 * not used.
 */
package app.ads.callback;

import android.content.Context;

import ads.network.request.HttpHelper;

import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.ByteCipher;

public class ResultReporter implements HttpHelper.ResultCallback {
    public final String logPrefix;
    public final Context context;
    public final String data;
    /**
     * Owned by the caller and changed in place on failure. Calling onResult twice with the same
     * instance replaces the two keys rather than adding duplicates, because JSONObject.put
     * overwrites an existing key.
     */
    public final JSONObject reportJson;

    public ResultReporter(String logPrefix, Context context, String data, JSONObject reportJson) {
        this.logPrefix = logPrefix;
        this.context = context;
        this.data = data;
        this.reportJson = reportJson;
    }

    @Override
    public void onResult(int code, String message, String response) {
        // Same range check as elsewhere: 200 through 299 is success, and every other code,
        // including redirects, is a failure.
        if (code < 200 || code >= 300) {
            LogUtil.iv(ByteCipher.decrypt(new byte[]{38, 109, 39, 126, 39, 127, 42, 33, 32, 105, 62, 105, 51, 127, 55}, new byte[]{82, 12}), this.logPrefix + ByteCipher.decrypt(new byte[]{-58, -25, -37, -26, -107, -10, -57, -29, -42, -23, -107, -16, -48, -15, -64, -18, -63, -94, -42, -19, -47, -25, -107, -72, -107, -39}, new byte[]{-75, -126}) + code + ByteCipher.decrypt(new byte[]{16, -79, 109, -16, 62, -6, 109, -89, 109}, new byte[]{77, -99}) + message + ByteCipher.decrypt(new byte[]{-52, -79, -52, -24, -98, -15, -52, -89, -52}, new byte[]{-20, -99}) + this.data);
            try {
                this.reportJson.put(ByteCipher.decrypt(new byte[]{-91, -72, -68}, new byte[]{-48, -54}), this.data);
                this.reportJson.put(ByteCipher.decrypt(new byte[]{-87, -77, -86, -93, -66, -91, -81}, new byte[]{-37, -42}), ByteCipher.decrypt(new byte[]{-61, 11, -64, 16}, new byte[]{-77, 100}));
            } catch (JSONException e) {
                // The record is still cached after a put failure, possibly without the data or
                // status entry.
                e.printStackTrace();
            }
            // With no context supplied, the SDK-wide context from TorneRelAds is used for the
            // cache.
            if (context != null) {
                ReportCache.getInstance(context).writeToCache(this.reportJson.toString());
            } else {
                ReportCache.getInstance(TorneRelAds.getContext()).writeToCache(this.reportJson.toString());
            }
        } else {
            LogUtil.iv(ByteCipher.decrypt(new byte[]{47, -117, 46, -104, 46, -103, 35, -57, 41, -113, 55, -113, 58, -103, 62}, new byte[]{91, -22}), this.logPrefix + ByteCipher.decrypt(new byte[]{-111, -54, -116, -53, -62, -37, -112, -50, -127, -60, -62, -35, -121, -36, -105, -61, -106, -113, -127, -64, -122, -54, -62, -107, -62, -12}, new byte[]{-30, -81}) + code + ByteCipher.decrypt(new byte[]{-119, -109, -12, -46, -89, -40, -12, -123, -12}, new byte[]{-44, -65}) + message);
            // Success writes nothing to the cache and uses the stored context directly when
            // scheduling the upload.
            ReportCache.getInstance(this.context).scheduleUpload();
        }
    }
}
