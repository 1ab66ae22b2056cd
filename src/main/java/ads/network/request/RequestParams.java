package ads.network.request;

import java.util.Map;

import app.ads.core.request.builder.model.AdRequestInfo;

/**
 * What RequestLauncher sends: NetworkRequest reads the method, URL, headers and tag, and sends
 * requestInfo as the body.
 */
public class RequestParams {
    public final HttpTask.HttpRequest.HttpMethod method;
    public String url;
    public Map<String, String> headers;
    public String tag;
    public AdRequestInfo requestInfo;
    public String body;
    public String cid;
    public String appKey;
    public String adId;

    public RequestParams(HttpTask.HttpRequest.HttpMethod method) {
        this.method = method;
    }
}
