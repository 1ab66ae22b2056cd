package app.request.info;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.core.request.builder.model.AdRequestInfo;

/**
 * Starts a request's info. NetworkRequest fills in the identifiers when the request is sent.
 */
public class DeviceInfoBuilder {

    /**
     * The extras hold the app's package name, the label and the value; a null one is left out.
     */
    public static AdRequestInfo buildInfo(Context context, String label, String value) {
        AdRequestInfo info = new AdRequestInfo();
        JSONObject extras = new JSONObject();
        try {
            extras.put("package_name", context.getPackageName());
            extras.put("label", label);
            extras.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        info.extras = extras;
        return info;
    }
}
