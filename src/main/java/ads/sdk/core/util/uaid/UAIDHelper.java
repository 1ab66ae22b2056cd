package ads.sdk.core.util.uaid;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

import app.util.PrefsHelper;

/**
 * The SDK's own id for this install: made once and kept in preferences.
 */
public class UAIDHelper {
    public static final String uaidKey = "uaid";

    public static synchronized String getUaid(Context context) {
        String uaid = PrefsHelper.getInstance().loadString(context, uaidKey);
        if (TextUtils.isEmpty(uaid)) {
            uaid = UUID.randomUUID().toString();
            PrefsHelper.getInstance().saveString(context, uaidKey, uaid);
        }
        return uaid;
    }
}
