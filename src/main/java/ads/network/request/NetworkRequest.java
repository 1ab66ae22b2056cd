/*
 * Adapts a RequestParams and a listener to the HttpTask.HttpRequest contract: HttpTask reads the
 * method, URL, headers and timeouts from it, gets the JSON body from collectDeviceInfo, and hands
 * the raw reply to onResponse. collectDeviceInfo fills the shared AdRequestInfo from params with
 * device identifiers before serializing it. onResponse turns the HTTP outcome into one callback.
 * The listener's subtype picks the callback: SuccessListener gets a parsed code, data and message,
 * and ErrorListener gets the raw status and message.
 */
package ads.network.request;

import ads.config.RemoteConfig;
import app.crypto.ByteCipher.StringDecryptor;
import app.device.check.AdIdLoader;
import app.device.check.DeviceInfo;
import ads.sdk.core.model.request.RequestBuilder;
import app.ads.core.request.builder.model.AdRequestInfo;
import app.util.CommonUtils;
import app.util.DeviceIdentity;
import ads.sdk.core.util.uaid.UAIDHelper;

import android.content.Context;
import android.text.TextUtils;

import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.log.LogUtil;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NetworkRequest implements HttpTask.HttpRequest {
    public final RequestParams params;
    public final RequestLauncher.Listener listener;

    public NetworkRequest(RequestParams params, RequestLauncher.Listener listener) {
        this.params = params;
        this.listener = listener;
    }

    @Override
    public HttpTask.HttpRequest.HttpMethod getMethod() {
        HttpTask.HttpRequest.HttpMethod method = params.method;
        // The tag and text come from StringDecryptor at each call, and the method value is
        // appended to the text, so every call logs once.
        LogUtil.iv(StringDecryptor.decrypt(new byte[]{
                (byte) 169, (byte) 27, (byte) 168, (byte) 8, (byte) 168, (byte) 9, (byte) 165, (byte) 87, (byte) 175, (byte) 31, (byte) 177, (byte) 31, (byte) 188, (byte) 9, (byte) 184}, new byte[]{
                (byte) 221, (byte) 122}), StringDecryptor.decrypt(new byte[]{
                (byte) 84, (byte) 170, (byte) 87, (byte) 186, (byte) 67, (byte) 188, (byte) 82, (byte) 239, (byte) 75, (byte) 170, (byte) 82, (byte) 167, (byte) 73, (byte) 171, (byte) 6, (byte) 245, (byte) 6}, new byte[]{
                (byte) 38, (byte) 207}) + method);
        return method;
    }

    @Override
    public String getUrl() {
        String url = params.url;
        LogUtil.iv(StringDecryptor.decrypt(new byte[]{
                (byte) 36, (byte) 182, (byte) 37, (byte) 165, (byte) 37, (byte) 164, (byte) 40, (byte) 250, (byte) 34, (byte) 178, (byte) 60, (byte) 178, (byte) 49, (byte) 164, (byte) 53}, new byte[]{
                (byte) 80, (byte) 215}), StringDecryptor.decrypt(new byte[]{
                (byte) 99, (byte) 74, (byte) 96, (byte) 90, (byte) 116, (byte) 92, (byte) 101, (byte) 15, (byte) 100, (byte) 93, (byte) 125, (byte) 15, (byte) 43, (byte) 15}, new byte[]{
                (byte) 17, (byte) 47}) + url);
        return url;
    }

    @Override
    public String collectDeviceInfo() {
        // This mutates the AdRequestInfo held by params, so the identifiers written here stay on
        // that object after the call.
        AdRequestInfo requestInfo = params.requestInfo;
        // If requestInfo is null, the first assignment throws, the outer catch swallows it, and
        // the null check below returns null. Any other failure stops the remaining assignments,
        // but the body is still built from whatever was set.
        try {
            requestInfo.uaid = UAIDHelper.getUaid(TorneRelAds.getContext());
            requestInfo.deviceId = DeviceIdentity.getDeviceId(TorneRelAds.getContext());
            requestInfo.adId = AdIdLoader.getAdId(TorneRelAds.getContext());
            Context context = TorneRelAds.getContext();
            boolean serviceEnabled = false;
            try {
                // A failure looking up the service info counts as disabled rather than aborting
                // the body.
                serviceEnabled = CommonUtils.fetchServiceInfo(context).enabled;
            } catch (Exception ignored) {
            }
            // The state field gets one of two decrypted values, chosen by the flag above.
            requestInfo.serviceState = serviceEnabled ? StringDecryptor.decrypt((new byte[]{-30}), (new byte[]{-45, 116})) : StringDecryptor.decrypt((new byte[]{-114}), (new byte[]{-66, 28}));
            // Calling getUrl also writes a log line.
            String url = getUrl();
            String adRequestUrl = AdIdLoader.getRequestUrl(TorneRelAds.getContext());
            // The config list is only attached for requests to this particular endpoint
            if (url != null && url.equals(adRequestUrl)) {
                requestInfo.configList = DeviceInfo.getConfigList(TorneRelAds.getContext());
            }
        } catch (Exception ex) {
        }
        try {
            // Serialization errors yield null rather than an exception.
            return requestInfo == null ? null : new RequestBuilder(requestInfo).toJson().toString();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        return params.headers;
    }

    @Override
    public int getConnectTimeout() {
        // Connect and read share the one remotely configured timeout.
        return RemoteConfig.getTimeout();
    }

    @Override
    public int getReadTimeout() {
        return RemoteConfig.getTimeout();
    }

    @Override
    public void onResponse(int statusCode, byte[] body, Map<String, List<String>> headers, String msg) {
        // SuccessListener is tested first, so a listener implementing both interfaces only
        // receives onResult. A listener implementing neither gets no callback.
        if (listener instanceof RequestLauncher.SuccessListener) {
            String tag = params.tag;
            RequestLauncher.SuccessListener successListener = (RequestLauncher.SuccessListener) listener;
            String message = null;
            String data = null;
            // -1 is reported when the body parses but lacks the code key, or when parsing fails
            // before the code is read.
            int httpCode = -1;
            LogUtil.iv(StringDecryptor.decrypt(new byte[]{
                    (byte) 211, (byte) 156, (byte) 210, (byte) 143, (byte) 210, (byte) 142, (byte) 223, (byte) 208, (byte) 213, (byte) 152, (byte) 203, (byte) 152, (byte) 198, (byte) 142, (byte) 194}, new byte[]{
                    (byte) 167, (byte) 253}), StringDecryptor.decrypt(new byte[]{
                    (byte) 30, (byte) 105, (byte) 2, (byte) 109, (byte) 86, (byte) 111, (byte) 19, (byte) 110, (byte) 6, (byte) 114, (byte) 24, (byte) 110, (byte) 19, (byte) 61, (byte) 21, (byte) 114, (byte) 18, (byte) 120, (byte) 86, (byte) 39, (byte) 86}, new byte[]{
                    (byte) 118, (byte) 29}) + statusCode);
            // Only 200 and 204 count as success. Any other status, for example 500, skips parsing
            // and passes 500 and msg through as code and data, with message left null.
            if (statusCode == 200 || statusCode == 204) {
                String result = null;
                if (body != null && body.length > 0) {
                    try {
                        result = new String(body, StandardCharsets.UTF_8);
                    } catch (Exception e) {
                        // On a decode failure, result stays null, so the empty-body branch below
                        // reports code 7 with this exception text as data.
                        msg = e.getLocalizedMessage();
                    }
                }
                if (!TextUtils.isEmpty(result)) {
                    // Each key is looked up by a decrypted name and read only if present. A parse
                    // error is swallowed, leaving any fields read before it and defaults for the
                    // rest.
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.has(StringDecryptor.decrypt(new byte[]{
                                (byte) 140, (byte) 239, (byte) 139, (byte) 229
                        }, new byte[]{
                                (byte) 239, (byte) 128}))) {
                            httpCode = object.getInt(StringDecryptor.decrypt(new byte[]{
                                    (byte) 134, (byte) 5, (byte) 129, (byte) 15
                            }, new byte[]{
                                    (byte) 229, (byte) 106}));
                        }
                        if (object.has(StringDecryptor.decrypt(new byte[]{
                                (byte) 182, (byte) 120, (byte) 188
                        }, new byte[]{
                                (byte) 219, (byte) 11}))) {
                            data = object.getString(StringDecryptor.decrypt(new byte[]{
                                    (byte) 202, (byte) 42, (byte) 192
                            }, new byte[]{
                                    (byte) 167, (byte) 89
                            }));
                        }
                        if (object.has(StringDecryptor.decrypt(new byte[]{
                                (byte) 170, (byte) 228, (byte) 186, (byte) 228
                        }, new byte[]{
                                (byte) 206, (byte) 133}))) {
                            message = object.getString(StringDecryptor.decrypt(new byte[]{
                                    (byte) 110, (byte) 157, (byte) 126, (byte) 157
                            }, new byte[]{
                                    (byte) 10, (byte) 252}));
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // A successful response without a body is reported as code 7
                    httpCode = 7;
                    // For example, a 204 with an empty body gives httpCode 7, data equal to the
                    // transport msg, and message null.
                    data = msg;
                }
            } else {
                data = msg;
                httpCode = statusCode;
            }
            LogUtil.iv(StringDecryptor.decrypt(new byte[]{
                    (byte) 186, (byte) 150, (byte) 187, (byte) 133, (byte) 187, (byte) 132, (byte) 182, (byte) 218, (byte) 188, (byte) 146, (byte) 162, (byte) 146, (byte) 175, (byte) 132, (byte) 171}, new byte[]{
                    (byte) 206, (byte) 247}), StringDecryptor.decrypt(new byte[]{
                    (byte) 131, (byte) 8, (byte) 130, (byte) 24, (byte) 157, (byte) 25, (byte) 209, (byte) 14, (byte) 158, (byte) 9, (byte) 148, (byte) 77, (byte) 203, (byte) 77
            }, new byte[]{
                    (byte) 241, (byte) 109}) + httpCode + StringDecryptor.decrypt(new byte[]{
                    (byte) 239, (byte) 167, (byte) 239, (byte) 255, (byte) 182, (byte) 251, (byte) 170, (byte) 171, (byte) 245, (byte) 171
            }, new byte[]{
                    (byte) 207, (byte) 139}) + tag + StringDecryptor.decrypt(new byte[]{
                    (byte) 44, (byte) 182, (byte) 44, (byte) 247, (byte) 127, (byte) 253, (byte) 44, (byte) 160, (byte) 44
            }, new byte[]{
                    (byte) 12, (byte) 154}) + data);
            if (successListener != null) {
                successListener.onResult(httpCode, data, message);
            }
        } else if (listener instanceof RequestLauncher.ErrorListener) {
            String tag = params.tag;
            RequestLauncher.ErrorListener errorListener = (RequestLauncher.ErrorListener) listener;
            if (errorListener != null) {
                // The raw status and transport message go through unparsed, even for 200.
                errorListener.onError(statusCode, msg);
            }
        }
    }
}
