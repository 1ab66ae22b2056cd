package app.device.check;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;

import org.json.JSONException;

import java.util.List;

import ads.config.RemoteConfig;
import ads.sdk.core.model.request.RequestBuilder;
import app.ads.core.request.builder.model.AdRequestInfo;
import app.ipc.proxy.IdProvider;
import app.util.CommonUtils;
import app.util.service.ServiceInfo;

/**
 * The ad id and the facts about this process that the SDK's requests carry.
 */
public class AdIdLoader {

    /**
     * Reads the ad-id service. Throws on the main thread and when the service can't be bound.
     */
    public static ServiceInfo load(Context context) throws Exception {
        return CommonUtils.fetchServiceInfo(context);
    }

    /**
     * The cached ad id, loaded first when nothing is cached.
     */
    public static String getAdId(Context context) {
        return IdProvider.getCachedValue(context);
    }

    /**
     * The cached ad id without loading: null before the first load.
     */
    public static String getAdId() {
        return IdProvider.getCachedValue(null);
    }

    public static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    return process.processName;
                }
            }
        }
        return context.getPackageName();
    }

    /**
     * The config request's body: the cached ad id in RequestBuilder's JSON.
     */
    public static String getRequestBody() {
        AdRequestInfo info = new AdRequestInfo();
        info.adId = getAdId();
        try {
            return new RequestBuilder(info).toJson().toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The ad-request endpoint named by the remote config.
     */
    public static String getRequestUrl(Context context) {
        return RemoteConfig.requestUrl;
    }

    /**
     * Starts the intent's activity when one resolves, and tells whether it did.
     */
    public static boolean handleIntent(Context context, Intent intent) {
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
