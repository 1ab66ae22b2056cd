package app.ads.core.request.builder.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The identifiers and extras of a request; RequestBuilder turns them into its JSON body.
 */
public class AdRequestInfo {
    public String uaid;
    public String deviceId;
    public String adId;
    public String serviceState;
    public JSONArray configList;
    public JSONObject extras;
}
