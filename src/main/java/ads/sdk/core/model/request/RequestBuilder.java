package ads.sdk.core.model.request;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.core.request.builder.model.AdRequestInfo;

/**
 * Builds a request's JSON body from its AdRequestInfo.
 */
public class RequestBuilder {
    public final AdRequestInfo info;

    public RequestBuilder(AdRequestInfo info) {
        this.info = info;
    }

    /**
     * Holds only the fields that are set: JSONObject.put drops a null value.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("uaid", info.uaid);
        json.put("device_id", info.deviceId);
        json.put("ad_id", info.adId);
        json.put("service_state", info.serviceState);
        json.put("config_list", info.configList);
        json.put("extras", info.extras);
        return json;
    }
}
