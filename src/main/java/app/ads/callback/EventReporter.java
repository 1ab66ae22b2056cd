/*
 * Sends ad-tracking reports over HTTP and builds the JSON bodies they carry. Each reporting entry
 * point first drops a null or empty target. It then lowercases the target and goes on only if it
 * starts with one of two decoded prefixes; otherwise it logs and skips it. reportUrl and
 * reportUrls send GET requests, while reportEvent and reportEventWithExtras POST a JSON body built
 * from TrackingParams fields, the action, a timing string from buildJson and a timestamp in
 * seconds. postEvent hands a device-info request to RequestLauncher instead, and all results come
 * back asynchronously through callbacks, with no mutable state shared beyond the static logTag.
 */
package app.ads.callback;

import app.crypto.ByteCipher;
import app.device.check.AdIdLoader;
import ads.network.request.HttpHelper;
import ads.network.request.RequestParams;
import ads.network.request.RequestLauncher;
import ads.network.request.HttpTask;
import app.request.info.DeviceInfoBuilder;
import app.ads.core.request.builder.model.AdRequestInfo;
import ads.config.RemoteConfig;
import app.ads.core.unit.impl.base.model.TrackingParams;
import app.ads.core.unit.impl.base.task.ReportDispatcher;

import android.content.Context;
import android.text.TextUtils;

import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.log.LogUtil;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter {

    /**
     * Decoded once when the class loads and used as the log tag by most log calls here; the HTTP
     * result handlers inside reportUrl and postEvent decode their own tag inline instead.
     */
    public static final String logTag = ByteCipher.INSTANCE.decrypt(new byte[]{0x65, (byte) 0xBF, 0x45, (byte) 0xA7, 0x54, (byte) 0x9D, 0x52, (byte) 0xA8, 0x43, (byte) 0xA2, 0x68, (byte) 0xAC, 0x4C, (byte) 0xB9, 0x45, (byte) 0xBB}, new byte[] { 0x20, (byte) 0xC9 });

    /**
     * Declares no methods; it is only carried through to RewardResultCallback by
     * reportEventWithExtras.
     */
    public interface Callback {

    }

    /**
     * Fires a single GET for url and reports the outcome to the inner listener of a
     * ReportDispatcher.ListenerWrapper. Callers must pass that wrapper type, because the result
     * handler casts listener to it and would otherwise throw ClassCastException. A null or empty
     * url does nothing, and the listener is never called in that case.
     */
    public static void reportUrl(Context context, String url, final String logTag, final UrlReportListener listener) {
        if (!TextUtils.isEmpty(url)) {
            // The log prefix wraps logTag between two decoded pieces when logTag is non-empty, and
            // is the empty string otherwise, so log lines stay readable either way.
            final String log = !TextUtils.isEmpty(logTag) ? (new StringBuilder()).append(ByteCipher.INSTANCE.decrypt(new byte[]{-0x7b}, new byte[] { (byte) 0xDE, (byte) 0x82 })).append(logTag).append(ByteCipher.INSTANCE.decrypt(new byte[]{-0x19, (byte) 0xB5}, new byte[] { (byte) 0xBA, (byte) 0x95 })).toString() : "";

            // Lowercasing makes the prefix check below case-insensitive, while the original url is
            // still what gets requested and logged.
            String lowerCaseUrl = url.toLowerCase();
            // A url matching neither prefix is logged and abandoned, and nothing is cached and no
            // listener is called, which differs from the HTTP-failure path further down.
            if (!lowerCaseUrl.startsWith(ByteCipher.INSTANCE.decrypt(new byte[]{-0x08, 0x79, -0x1C, 0x7D, -0x1D, 0x37, -0x41, 0x22}, new byte[] { (byte) 0x90, 0x0D })) &&
                    !lowerCaseUrl.startsWith(ByteCipher.INSTANCE.decrypt(new byte[]{0x30, -0x70, 0x2C, -0x6C, 0x62, -0x35, 0x77}, new byte[] { (byte) 0x58, (byte) 0xE4 }))) {

                LogUtil.iv(EventReporter.logTag, (new StringBuilder()).append(log).append(ByteCipher.INSTANCE.decrypt(new byte[]{0x07, -0x4C, 0x10, -0x57, 0x10, -0x1A, 0x16, -0x4C, 0x03, -0x5B, 0x09, -0x1A, 0x17, -0x4C, 0x0E, -0x1A, 0x58, -0x1A}, new byte[] { 0x62, -0x3A })).append(url).toString());
                return;
            }

            LogUtil.iv(EventReporter.logTag, (new StringBuilder()).append(log).append(ByteCipher.INSTANCE.decrypt(new byte[]{-0x33, -0x06, -0x28, -0x15, -0x2E, -0x58, -0x34, -0x06, -0x2B, -0x58, -0x7D, -0x58}, new byte[] { -0x47, -0x78 })).append(url).toString());
            // The arguments 2 and null match those reportUrls passes for the same kind of request.
            HttpHelper.get(url, 2, null, new HttpHelper.ResultCallback() {

                @Override
                public void onResult(int statusCode, String err, String result) {
                    // Any status from 200 through 299 counts as success; for example, 204
                    // succeeds, while 302 or a transport error code takes the failure branch.
                    if (statusCode >= 200 && statusCode < 300) {
                        LogUtil.iv(ByteCipher.INSTANCE.decrypt(new byte[]{-0x09, 0x3B, -0x0A, 0x28, -0x0A, 0x29, -0x05, 0x77, -0x0F, 0x3F, -0x11, 0x3F, -0x1E, 0x29, -0x1A}, new byte[] { (byte) 0x83, 0x5A }), (new StringBuilder()).append(log).append(ByteCipher.INSTANCE.decrypt(new byte[]{-0x52, 0x4B, -0x4D, 0x4A, -0x03, 0x5A, -0x51, 0x4F, -0x42, 0x45, -0x03, 0x5C, -0x48, 0x5D, -0x58, 0x42, -0x57, 0x0E, -0x42, 0x41, -0x47, 0x4B, -0x03, 0x14, -0x03, 0x75}, new byte[] { (byte) 0xDD, 0x2E })).append(statusCode).append(ByteCipher.INSTANCE.decrypt(new byte[]{-0x24, -0x52, -0x5F, -0x11, -0x0E, -0x1B, -0x5F, -0x48, -0x5F}, new byte[] { -0x7F, -0x7E })).append(err).toString());
                        // On success, pending cached reports are scheduled for upload. This call
                        // uses context directly, with no fallback for null.
                        ReportCache.getInstance(context).scheduleUpload();
                        // notify the listener wrapped by the dispatcher
                        ((ReportDispatcher.ListenerWrapper) listener).listener.onSuccess("");
                    } else {
                        LogUtil.iv(ByteCipher.INSTANCE.decrypt(new byte[]{-0x0E, (byte) 0xD0, -0x0D, (byte) 0xC3, -0x0D, (byte) 0xC2, -0x02, (byte) 0x9C, -0x0C, (byte) 0xD4, -0x16, (byte) 0xD4, -0x19, (byte) 0xC2, -0x1D}, new byte[] { (byte) 0x86, (byte) 0xB1 }), (new StringBuilder()).append(log).append(ByteCipher.INSTANCE.decrypt(new byte[]{-0x2E, 0x6A, -0x31, 0x6B, -0x7F, 0x7B, -0x2D, 0x6E, -0x3E, 0x64, -0x7F, 0x7D, -0x3C, 0x7C, -0x2C, 0x63, -0x2B, 0x2F, -0x3E, 0x60, -0x3B, 0x6A, -0x7F, 0x35, -0x7F, 0x54}, new byte[] { (byte) 0xA1, 0x0F })).append(statusCode).append(ByteCipher.INSTANCE.decrypt(new byte[]{0x4B, 0x19, 0x36, 0x58, 0x65, 0x52, 0x36, 0x0F, 0x36}, new byte[] { 0x16, 0x35 })).append(err).append(ByteCipher.INSTANCE.decrypt(new byte[]{0x70, 0x0B, 0x70, 0x52, 0x22, 0x4B, 0x70, 0x1D, 0x70}, new byte[] { 0x50, 0x27 })).append(url).toString());
                        // The failure record holds the url plus a fixed decoded marker under a
                        // second key, serialized to a string before it is cached.
                        JSONObject report = new JSONObject();

                        try {
                            report.put(ByteCipher.INSTANCE.decrypt(new byte[]{0x57, -0x24, 0x4E}, new byte[] { (byte) 0x22, (byte) 0xAE }), url);
                            report.put(ByteCipher.INSTANCE.decrypt(new byte[]{0x73, 0x0F, 0x70, 0x1F, 0x64, 0x19, 0x75}, new byte[] { 0x01, 0x6A }), ByteCipher.INSTANCE.decrypt(new byte[]{0x4D, -0x2E, 0x5E}, new byte[] { (byte) 0x2A, (byte) 0xB7 }));
                        } catch (JSONException e) {
                            // A JSONException here is only printed, so a partly filled record is
                            // still cached.
                            e.printStackTrace();
                        }

                        // Falls back to the process-wide context from the static getContext()
                        // call, so the failed url is still cached when the caller passed no
                        // context.
                        if (context != null) {
                            ReportCache.getInstance(context).writeToCache(report.toString());
                        } else {
                            ReportCache.getInstance(TorneRelAds.getContext()).writeToCache(report.toString());
                        }
                        ((ReportDispatcher.ListenerWrapper) listener).listener.onFailure(0, "");
                    }
                }
            });
        }
    }

    /**
     * @param urls    报告地址
     * @param logTag 用于log打印
     */
    public static void reportUrls(Context context, List<String> urls, final String logTag) {
        if (urls != null) {
            for (String url : urls) {
                if (!TextUtils.isEmpty(url)) {
                    // The log prefix is rebuilt for every url, even though it depends only on
                    // logTag.
                    String log = "";

                    if (!TextUtils.isEmpty(logTag)) {
                        log = (new StringBuilder()).append(ByteCipher.INSTANCE.decrypt(new byte[]{0x4B}, new byte[] { 0x10, 0x56 })).append(logTag).append(ByteCipher.INSTANCE.decrypt(new byte[]{-0x13, 0x50}, new byte[] { (byte) 0xB0, 0x70 })).toString();
                    }

                    String lowerCaseUrl = url.toLowerCase();
                    if (!lowerCaseUrl.startsWith(ByteCipher.INSTANCE.decrypt(new byte[]{-0x5B, 0x76, -0x47, 0x72, -0x42, 0x38, -0x1E, 0x2D}, new byte[] { (byte) 0xCD, 0x02 })) &&
                            !lowerCaseUrl.startsWith(ByteCipher.INSTANCE.decrypt(new byte[]{0x63, 0x63, 0x7F, 0x67, 0x31, 0x38, 0x24}, new byte[] { 0x0B, 0x17 }))) {

                        LogUtil.iv(EventReporter.logTag, (new StringBuilder()).append(log).append(ByteCipher.INSTANCE.decrypt(new byte[]{-0x0E, (byte) 0x9D, -0x1B, (byte) 0x80, -0x1B, (byte) 0xCF, -0x1D, (byte) 0x9D, -0x0A, (byte) 0x8C, -0x04, (byte) 0xCF, -0x1E, (byte) 0x9D, -0x05, (byte) 0xCF, -0x53, (byte) 0xCF}, new byte[] { (byte) 0x97, (byte) 0xEF })).append(url).toString());
                    } else {
                        LogUtil.iv(EventReporter.logTag, (new StringBuilder()).append(log).append(ByteCipher.INSTANCE.decrypt(new byte[]{-0x3E, (byte) 0xAC, -0x29, (byte) 0xBD, -0x23, (byte) 0x90, -0x29, (byte) 0xB3, -0x2D, (byte) 0xE4, -0x6A}, new byte[] { (byte) 0xB6, (byte) 0xDE })).append(logTag).append(ByteCipher.INSTANCE.decrypt(new byte[]{-0x08, (byte) 0xB7, -0x56, (byte) 0xA2, -0x45, (byte) 0xA8, -0x08, (byte) 0xB6, -0x56, (byte) 0xAF, -0x08, (byte) 0xF9, -0x08}, new byte[] { (byte) 0xD8, (byte) 0xC3 })).append(url).toString());
                        // The callback receives the prefix, the context and this url so that it
                        // can tie each response to its request.
                        HttpHelper.get(url, 2, null, new ResponseLogCallback(log, context, url));
                    }
                }
            }
        }
    }

    /**
     * @param report     打点
     * @param action     上报的行为
     * @param actionTime 上报行为发生的时间
     * @param params     运营报表参数
     */
    public static void reportEvent(Context context, String report, String action, final long actionTime, TrackingParams params) {
        if (!TextUtils.isEmpty(report) && params != null) {
            final String log = !TextUtils.isEmpty(action) ? (new StringBuilder()).append(ByteCipher.INSTANCE.decrypt(new byte[]{-0x22}, new byte[] { (byte) 0x85, 0x00 })).append(action).append(ByteCipher.INSTANCE.decrypt(new byte[]{0x26, -0x29}, new byte[] { 0x7B, -0x09 })).toString() : "";
            String lowerCaseUrl = report.toLowerCase();
            if (!lowerCaseUrl.startsWith(ByteCipher.INSTANCE.decrypt(new byte[]{0x51, -0x40, 0x4D, -0x3C, 0x4A, -0x72, 0x16, -0x65}, new byte[] { 0x39, (byte) 0xB4 })) &&
                    !lowerCaseUrl.startsWith(ByteCipher.INSTANCE.decrypt(new byte[]{-0x25, 0x63, -0x39, 0x67, -0x77, 0x38, -0x64}, new byte[] { (byte) 0xB3, 0x17 }))) {

                LogUtil.iv(EventReporter.logTag, (new StringBuilder()).append(log).append(ByteCipher.INSTANCE.decrypt(new byte[]{-0x13, 0x75, -0x06, 0x68, -0x06, 0x27, -0x04, 0x75, -0x17, 0x64, -0x1D, 0x27, -0x03, 0x75, -0x1C, 0x27, -0x4E, 0x27}, new byte[] { -0x78, 0x07 })).append(report).toString());
                return;
            }

            // Unlike reportEventWithExtras, this path also logs the action and the target before
            // posting.
            LogUtil.iv(EventReporter.logTag, (new StringBuilder()).append(log).append(ByteCipher.INSTANCE.decrypt(new byte[]{-0x05, -0x4D, -0x05, -0x55, -0x16, -0x75, -0x01, -0x58, -0x05, -0x01, -0x42}, new byte[] { -0x62, -0x3B })).append(action).append(ByteCipher.INSTANCE.decrypt(new byte[]{0x4F, 0x5F, 0x19, 0x5F, 0x01, 0x4E, 0x4F, 0x4F, 0x1D, 0x56, 0x4F, 0x00, 0x4F}, new byte[] { 0x6F, 0x3A })).append(report).toString());
            JSONObject body = new JSONObject();

            try {
                body.put(ByteCipher.INSTANCE.decrypt(new byte[]{-0x57}, new byte[] { (byte) 0xC8, 0x4A }), params.title);
                body.put(ByteCipher.INSTANCE.decrypt(new byte[]{0x30}, new byte[] { 0x52, -0x4B }), params.token);
                body.put(ByteCipher.INSTANCE.decrypt(new byte[]{0x56}, new byte[] { 0x26, -0x3A }), params.region);
                // buildJson returns null when actionTime is 0 or negative, and org.json's put
                // drops the key for a null value, so the timing field is then missing from the
                // body rather than empty.
                body.put(ByteCipher.INSTANCE.decrypt(new byte[]{0x07, -0x01, 0x07, -0x19, 0x16, -0x2A, 0x14, -0x18, 0x0E, -0x04, 0x07}, new byte[] { 0x62, -0x77 }), buildJson(actionTime, ""));
                body.put(ByteCipher.INSTANCE.decrypt(new byte[]{0x72, -0x71, 0x72, -0x69, 0x63, -0x5A, 0x79, -0x68, 0x7A, -0x64}, new byte[] { 0x17, -0x07 }), action);
                // Divides wall-clock milliseconds down to whole seconds, truncating; for example,
                // 12,345 ms becomes 12.
                body.put(ByteCipher.INSTANCE.decrypt(new byte[]{-0x7F, -0x02, -0x7F, -0x1A, -0x70, -0x29, -0x70, -0x1F, -0x77, -0x13}, new byte[] { -0x1C, -0x78 }), System.currentTimeMillis() / 1000L);
            } catch (JSONException e) {
                // A failed put is only printed; the request is still sent with whatever fields
                // were added before the failure.
                e.printStackTrace();
            }

            HttpHelper.post(report, 2, null, body.toString(), new ResultReporter(log, context, report, body));
        }
    }

    /**
     * Builds the same body as reportEvent and then merges every key of extras into it. extras must
     * be non-null, because keys() is called on it without a check.
     */
    public static void reportEventWithExtras(final Context context, String report, String action, final long actionTime, TrackingParams params, JSONObject extras, final Callback callback) {
        if (!TextUtils.isEmpty(report) && params != null) {
            final String log = !TextUtils.isEmpty(action) ? (new StringBuilder()).append(ByteCipher.INSTANCE.decrypt(new byte[]{-0x27}, new byte[] { (byte) 0x82, (byte) 0xE3 })).append(action).append(ByteCipher.INSTANCE.decrypt(new byte[]{-0x44, (byte) 0xC3}, new byte[] { (byte) 0xE1, (byte) 0xE3 })).toString() : "";
            String lowerCaseUrl = report.toLowerCase();
            if (!lowerCaseUrl.startsWith(ByteCipher.INSTANCE.decrypt(new byte[]{0x76, -0x32, 0x6A, -0x36, 0x6D, -0x80, 0x31, -0x6B}, new byte[] { 0x1E, (byte) 0xBA })) &&
                    !lowerCaseUrl.startsWith(ByteCipher.INSTANCE.decrypt(new byte[]{0x39, 0x09, 0x25, 0x0D, 0x6B, 0x52, 0x7E}, new byte[] { 0x51, 0x7D }))) {

                LogUtil.iv(EventReporter.logTag, (new StringBuilder()).append(log).append(ByteCipher.INSTANCE.decrypt(new byte[]{-0x1E, (byte) 0xC6, -0x0B, (byte) 0xDB, -0x0B, (byte) 0x94, -0x0D, (byte) 0xC6, -0x1A, (byte) 0xD7, -0x14, (byte) 0x94, -0x0E, (byte) 0xC6, -0x15, (byte) 0x94, -0x43, (byte) 0x94}, new byte[] { (byte) 0x87, (byte) 0xB4 })).append(report).toString());
                return;
            }

            JSONObject body = new JSONObject();
            try {
                body.put(ByteCipher.INSTANCE.decrypt(new byte[]{-0x02}, new byte[] { (byte) 0x9F, (byte) 0xA7 }), params.title);
                body.put(ByteCipher.INSTANCE.decrypt(new byte[]{0x70}, new byte[] { 0x12, 0x13 }), params.token);
                body.put(ByteCipher.INSTANCE.decrypt(new byte[]{-0x4F}, new byte[] { (byte) 0xC1, (byte) 0xBF }), params.region);
                body.put(ByteCipher.INSTANCE.decrypt(new byte[]{-0x0E, -0x12, -0x0E, -0x0A, -0x1D, -0x39, -0x1F, -0x07, -0x05, -0x13, -0x0E}, new byte[] { (byte) 0x97, (byte) 0x98 }), buildJson(actionTime, ""));
                body.put(ByteCipher.INSTANCE.decrypt(new byte[]{-0x45, 0x7A, -0x45, 0x62, -0x56, 0x53, -0x50, 0x6D, -0x4D, 0x69}, new byte[] { (byte) 0xDE, 0x0C }), action);
                body.put(ByteCipher.INSTANCE.decrypt(new byte[]{0x24, -0x6E, 0x24, -0x76, 0x35, -0x45, 0x35, -0x73, 0x2C, -0x7F}, new byte[] { 0x41, (byte) 0xE4 }), System.currentTimeMillis() / 1000L);

                // Extras are copied after the fixed fields, so an extras key equal to one of the
                // fixed keys overwrites that fixed value in the posted body.
                Iterator<String> iterator = extras.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    body.put(key, extras.opt(key));
                }
            } catch (JSONException e) {
                // If a put in the copy loop throws, the remaining extras are skipped but the body
                // is still posted.
                e.printStackTrace();
            }

            // The caller's Callback goes through RewardResultCallback together with the body,
            // which is the only use of that interface in this code.
            HttpHelper.post(report, 2, null, body.toString(), new RewardResultCallback(log, callback, context, report, body));
        }
    }


    /**
     * Builds a small JSON string with up to two keys and returns null when neither is added. For
     * example, buildJson(0, "") gives null, and buildJson(1500, "") gives a one-key object holding
     * 1500. Callers pass "" for videoTime, so only clickTime can currently contribute.
     */
    public static String buildJson(long clickTime, String videoTime) {
        String result = null;

        try {
            JSONObject data = new JSONObject();

            // Zero and negative times count as absent, so such a time is never written into the
            // object.
            if (clickTime > 0) {
                data.put(ByteCipher.INSTANCE.decrypt(new byte[]{-0x0E}, new byte[] { (byte) 0x86, (byte) 0xE5 }), clickTime);
            }

            if (!TextUtils.isEmpty(videoTime)) {
                data.put(ByteCipher.INSTANCE.decrypt(new byte[]{-0x52}, new byte[] { (byte) 0xDC, (byte) 0xF5 }), videoTime);
            }

            // Returning null instead of an empty object lets callers' put calls omit the field
            // entirely.
            if (data.length() > 0) {
                result = data.toString();
            }
        } catch (Exception e) {
        }

        return result;
    }


    /**
     * Copies seven AppInfo fields into a new object under short decoded keys. If info is null, the
     * NullPointerException from the first field access is caught and printed, and an empty object
     * is returned. A field that is null is left out, because put drops null values.
     */
    public static JSONObject toJson(AppInfo info) {
        JSONObject json = new JSONObject();

        try {
            json.put(ByteCipher.INSTANCE.decrypt(new byte[]{0x60, 0x1A, 0x67, 0x3D}, new byte[] { 0x03, 0x45 }), info.title);
            json.put(ByteCipher.INSTANCE.decrypt(new byte[]{0x6E, 0x02, 0x69, 0x24}, new byte[] { 0x0D, 0x5D }), info.token);
            json.put(ByteCipher.INSTANCE.decrypt(new byte[]{0x2F, -0x7C, 0x39, -0x5D}, new byte[] { 0x4C, (byte) 0xDB }), info.key);
            json.put(ByteCipher.INSTANCE.decrypt(new byte[]{0x7F, -0x76, 0x69, -0x54}, new byte[] { 0x1C, (byte) 0xD5 }), info.secret);
            json.put(ByteCipher.INSTANCE.decrypt(new byte[]{0x31, 0x10, 0x26}, new byte[] { 0x52, 0x4F }), info.source);
            json.put(ByteCipher.INSTANCE.decrypt(new byte[]{-0x1F, 0x21, -0x0B}, new byte[] { (byte) 0x82, 0x7E }), info.region);
            json.put(ByteCipher.INSTANCE.decrypt(new byte[]{-0x12, 0x11, -0x1B}, new byte[] { (byte) 0x8D, 0x4E }), info.extra);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }


    /**
     * Sends one analytics event through RequestLauncher. The url argument only goes inside the
     * event data, while the request itself goes to a fixed decoded address. eventLabel and
     * eventValue are passed to DeviceInfoBuilder and not into the event object.
     */
    public static void postEvent(
            final Context context,
            String url,
            String eventName,
            String eventCategory,
            String eventAction,
            String eventLabel,
            String eventValue) {
        RequestParams request = new RequestParams(HttpTask.HttpRequest.HttpMethod.POST);
        request.appKey = RemoteConfig.getAppKey();
        request.adId = AdIdLoader.getAdId();
        // The device info is built before the event JSON so that the event can be attached to it
        // as extras.
        AdRequestInfo info = DeviceInfoBuilder.buildInfo(context, eventLabel, eventValue);

        try {
            JSONObject data = new JSONObject();
            data.put(ByteCipher.INSTANCE.decrypt(new byte[]{0x1B, 0x42, 0x21, 0x59, 0x11, 0x5E, 0x1B}, new byte[] { 0x7E, 0x3A }), url);
            data.put(ByteCipher.INSTANCE.decrypt(new byte[]{-0x54, 0x70, -0x6A, 0x61, -0x59, 0x6E, -0x5A}, new byte[] { (byte) 0xC9, 0x08 }), eventName);
            data.put(ByteCipher.INSTANCE.decrypt(new byte[]{-0x36, -0x4F, -0x10, -0x43, -0x3A, -0x5C, -0x36}, new byte[] { -0x51, -0x37 }), eventCategory);
            data.put(ByteCipher.INSTANCE.decrypt(new byte[]{-0x04, 0x31, -0x3A, 0x3A, -0x17, 0x2C, -0x09, 0x2D, -0x3A, 0x3D, -0x10, 0x24, -0x04}, new byte[] { -0x67, 0x49 }), eventAction);

            JSONObject event = new JSONObject();
            // The single event is wrapped in a one-element array under a decoded key, so the
            // payload has a list shape.
            JSONArray datas = new JSONArray();
            datas.put(data);
            event.put(ByteCipher.INSTANCE.decrypt(new byte[]{-0x70, -0x38, -0x6A, -0x2B, -0x7B, -0x3C, -0x64, -0x21, -0x65, -0x3D}, new byte[] { -0x0B, (byte) 0xB0 }), datas);
            // This assignment is the last step of the try block, so any earlier exception leaves
            // info.extras unset and the request goes out without event data.
            info.extras = event;
        } catch (Exception e) {
        }

        request.requestInfo = info;
        // The request address is fixed and decoded here, independent of the url argument.
        request.url = ByteCipher.INSTANCE.decrypt(new byte[]{0x29, -0x77, 0x2F, -0x6C, 0x3C, -0x7B, 0x25, -0x62, 0x22}, new byte[] { 0x4C, -0x0F });
        RequestLauncher.launch(request, 2, new RequestLauncher.SuccessListener() {
            @Override
            public void onResult(int code, String data, String msg) {
                // The result is only logged with its code and data; no cache write, retry or
                // caller notification follows, whatever the outcome.
                LogUtil.iv(ByteCipher.INSTANCE.decrypt(new byte[]{0x6A, -0x21, 0x6B, -0x34, 0x6B, -0x33, 0x66, -0x6D, 0x6C, -0x25, 0x72, -0x25, 0x7F, -0x33, 0x7B}, new byte[] { 0x1E, (byte) 0xBE }), (new StringBuilder()).append(ByteCipher.INSTANCE.decrypt(new byte[]{0x0A, 0x46, 0x17, 0x47, 0x59, 0x57, 0x0B, 0x42, 0x1A, 0x48, 0x59, 0x51, 0x1C, 0x50, 0x0C, 0x4F, 0x0D, 0x03, 0x1A, 0x4C, 0x1D, 0x46, 0x59, 0x19, 0x59, 0x78}, new byte[] { 0x79, 0x23 })).append(code).append(ByteCipher.INSTANCE.decrypt(new byte[]{-0x05, -0x70, -0x7A, -0x2F, -0x2B, -0x25, -0x7A, -0x7A, -0x7A}, new byte[] { -0x5A, -0x44 })).append(data).toString());
            }
        });

    }

}
