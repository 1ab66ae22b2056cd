package sdk.internal.core.config.remote;

import android.content.Context;
import android.text.TextUtils;

import ads.config.RemoteConfig;
import ads.network.request.RequestLauncher;
import app.stats.Analytics;
import app.util.PrefsHelper;

/**
 * Takes the reply to init's config request.
 */
public class ResultHandlerImpl implements RequestLauncher.SuccessListener {
    public final Context context;
    public final Analytics analytics;

    public ResultHandlerImpl(Context context, Analytics analytics) {
        this.context = context;
        this.analytics = analytics;
    }

    /**
     * A reply with code 200 and data is stored as the config and loaded. Any other reply leaves
     * the stored config as it was.
     */
    @Override
    public void onResult(int httpCode, String data, String msg) {
        if (httpCode == 200 && !TextUtils.isEmpty(data)) {
            PrefsHelper.getInstance().saveString(context, RemoteConfig.configKey, data);
            RemoteConfig.initialize(context, analytics);
        }
    }
}
