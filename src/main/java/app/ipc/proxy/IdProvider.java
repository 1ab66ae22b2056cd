package app.ipc.proxy;

import android.content.Context;
import android.text.TextUtils;

import app.crypto.ByteCipher;
import app.device.check.AdIdLoader;

public class IdProvider {

    public static final String placeholderValue = ByteCipher.decrypt(new byte[]{
            -87, 27, -87, 27, -87, 27, -87, 27, -76, 27,
            -87, 27, -87, 6, -87, 27, -87, 27, -76, 27,
            -87, 27, -87, 6, -87, 27, -87, 27, -87, 27,
            -87, 27, -87, 27, -87, 27}, new byte[]{-103, 43});

    public static String cachedValue;

    /**
     * 在后台线程预先获取并缓存该值
     */
    public static void prefetchInBackground(Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                getCachedValue(context);
            }
        }).start();
    }

    /**
     * 优先返回缓存的值；缓存为空时同步加载并缓存，加载失败则缓存占位符。
     * 已缓存的占位符对外返回空字符串
     */
    public static String getCachedValue(Context context) {
        // A null context never triggers a load. It returns the cached value, "" for the
        // placeholder, or null if nothing is cached yet.
        if (context == null) {
            // 占位符返出空字符串
            return placeholderValue.equals(cachedValue) ? "" : cachedValue;
        } else if (TextUtils.isEmpty(cachedValue)) {
            // The placeholder is stored before loading, so callers that see it during the load get
            // "" instead of an empty cache.
            cachedValue = placeholderValue;
            try {
                // A null id leaves the cache empty, so the next call with a context loads again.
                cachedValue = AdIdLoader.load(context).id;
            } catch (Exception | Error error) {
                cachedValue = placeholderValue; /*加载失败同样缓存占位符*/
            }
            return placeholderValue.equals(cachedValue) ? "" : cachedValue;
        } else {
            // 占位符返出空字符串
            return placeholderValue.equals(cachedValue) ? "" : cachedValue;
        }
    }
}
