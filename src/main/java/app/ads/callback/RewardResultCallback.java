/*
 * Turns the server's answer to a reward request into a call on the ad's listener, and records the
 * outcome. A status outside 200–299 calls onRewardFailed and caches the caller's JSON record with
 * the request data and a status entry. A 2xx status reads is_valid from the response body to
 * choose between onReward and onRewardFailed, then schedules an upload. With a null rewardListener
 * no listener call is made, but caching and scheduling still happen.
 */
package app.ads.callback;

import app.ads.sdk.ad.format.rewarded.listener.RewardAdapter;

import android.content.Context;
import android.text.TextUtils;

import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import ads.network.request.HttpHelper;

import app.crypto.ByteCipher;

public class RewardResultCallback implements HttpHelper.ResultCallback {
    public final String logPrefix;
    /**
     * Must be null or a RewardAdapter instance. Any other Callback implementation fails with a
     * ClassCastException at the casts in onResult.
     */
    public final EventReporter.Callback rewardListener;
    public final Context context;
    public final String data;
    /**
     * Owned by the caller and changed in place on failure; it is not copied.
     */
    public final JSONObject reportJson;

    public RewardResultCallback(String logPrefix, EventReporter.Callback rewardListener, Context context, String data, JSONObject reportJson) {
        this.logPrefix = logPrefix;
        this.rewardListener = rewardListener;
        this.context = context;
        this.data = data;
        this.reportJson = reportJson;
    }

    @Override
    public void onResult(int code, String message, String response) {
        // Any code below 200 or at 300 and above is a failed reward, e.g. 404 or 500.
        if (code < 200 || code >= 300) {
            LogUtil.iv(ByteCipher.decrypt(new byte[]{23, -83, 22, -66, 22, -65, 27, -31, 17, -87, 15, -87, 2, -65, 6}, new byte[]{99, -52}), this.logPrefix + ByteCipher.decrypt(new byte[]{36, 102, 57, 103, 119, 119, 37, 98, 52, 104, 119, 113, 50, 112, 34, 111, 35, 35, 52, 108, 51, 102, 119, 57, 119, 88}, new byte[]{87, 3}) + code + ByteCipher.decrypt(new byte[]{-100, -82, -31, -17, -78, -27, -31, -72, -31}, new byte[]{-63, -126}) + message + ByteCipher.decrypt(new byte[]{15, -52, 15, -107, 93, -116, 15, -38, 15}, new byte[]{47, -32}) + this.data);
            // The listener is told before the record is cached. If onRewardFailed throws, the
            // cache write below does not run.
            if (rewardListener != null) {
                ((RewardAdapter) rewardListener).ad.adListener.onRewardFailed();
            }
            try {
                this.reportJson.put(ByteCipher.decrypt(new byte[]{76, 40, 85}, new byte[]{57, 90}), this.data);
                this.reportJson.put(ByteCipher.decrypt(new byte[]{-36, -26, -33, -10, -53, -16, -38}, new byte[]{-82, -125}), ByteCipher.decrypt(new byte[]{81, 90, 82, 65}, new byte[]{33, 53}));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // With no stored context, the SDK-wide context from TorneRelAds is used for the cache.
            if (context != null) {
                ReportCache.getInstance(context).writeToCache(this.reportJson.toString());
            } else {
                ReportCache.getInstance(TorneRelAds.getContext()).writeToCache(this.reportJson.toString());
            }
        } else {
            LogUtil.iv(ByteCipher.decrypt(new byte[]{-116, 63, -115, 44, -115, 45, -128, 115, -118, 59, -108, 59, -103, 45, -99}, new byte[]{-8, 94}), this.logPrefix + ByteCipher.decrypt(new byte[]{52, 48, 41, 49, 103, 33, 53, 52, 36, 62, 103, 39, 34, 38, 50, 57, 51, 117, 36, 58, 35, 48, 103, 111, 103, 14}, new byte[]{71, 85}) + code + ByteCipher.decrypt(new byte[]{53, 63, 72, 126, 27, 116, 72, 41, 72}, new byte[]{104, 19}) + message);
            if (rewardListener != null) {
                // The cast relies on the listener being a RewardAdapter, which exposes the ad
                // whose listener receives the outcome.
                RewardAdapter rewardAdapter = (RewardAdapter) rewardListener;
                // The response body tells whether the reward is valid
                if (!TextUtils.isEmpty(response)) {
                    try {
                        // optBoolean yields false when the key is missing or unconvertible. So
                        // {"is_valid":true} calls onReward, while {} or {"is_valid":0} calls
                        // onRewardFailed; a string value of "true" also counts as true.
                        if (new JSONObject(response).optBoolean("is_valid")) {
                            rewardAdapter.ad.adListener.onReward();
                        } else {
                            rewardAdapter.ad.adListener.onRewardFailed();
                        }
                    } catch (JSONException e) {
                        // An unparsable body is a failed reward; the upload below is still scheduled.
                        rewardAdapter.ad.adListener.onRewardFailed();
                        e.printStackTrace();
                    }
                } else {
                    // A null or empty body on a 2xx status is treated as a failed reward.
                    rewardAdapter.ad.adListener.onRewardFailed();
                }
            }
            // Scheduled after every 2xx response, whether the reward was valid or not and even
            // with no listener, using the stored context without a fallback.
            ReportCache.getInstance(this.context).scheduleUpload();
        }
    }
}
