package app.device.check;

import android.content.Context;
import android.os.LocaleList;

import org.json.JSONArray;

/**
 * Facts of the device's configuration that ad requests carry.
 */
public class DeviceInfo {

    /**
     * The device's configured locales as language tags, most preferred first.
     */
    public static JSONArray getConfigList(Context context) {
        JSONArray list = new JSONArray();
        LocaleList locales = context.getResources().getConfiguration().getLocales();
        for (int i = 0; i < locales.size(); i++) {
            list.put(locales.get(i).toLanguageTag());
        }
        return list;
    }
}
