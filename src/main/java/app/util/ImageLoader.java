/*
 * Loads bitmaps for ImageViews from URLs and keeps the decoded bitmaps in a memory cache keyed by
 * the URL string, which every caller shares. loadBitmap first tags the view with the URL and then
 * checks the cache. On a hit it posts a BitmapDisplayer through ThreadUtils right away. On a miss
 * it queues a download on a background thread, decodes the HTTP response body, caches any non-null
 * result and then posts the displayer.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.tornerel.tax.log.LogUtil;

import app.crypto.ByteCipher;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    public static ExecutorService executor = null;
    public static LruCache<String, Bitmap> bitmapCache = null;
    public static int cacheSize = 0;

    static {
        // A single thread runs the downloads one at a time, in the order they were queued.
        executor = Executors.newSingleThreadExecutor();
        // The budget is one eighth of the heap limit in bytes: a 256 MB limit gives 32 MB. sizeOf
        // also counts bytes, so the units match.
        cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            public int sizeOf(String key, Bitmap value) {
                int size = 0;
                try {
                    size = value.getByteCount();
                } catch (Exception e) {
                }
                return size;
            }
        };
    }

    /**
     * This passes no callback. Exceptions from the synchronous part (cache lookup, posting,
     * queueing) are printed and swallowed. A failed download happens later on the executor thread
     * and is not reported here.
     */
    public static void load(ImageView imageView, String url) {
        try {
            loadBitmap(imageView, url, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    public static void loadBitmap(ImageView imageView, String url, BitmapCallback callback) {
        // A null or empty URL returns at once, without tagging the view or calling the callback.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (imageView != null) {
            // The tag records the URL this view most recently asked for.
            imageView.setTag(url);
        }

        Bitmap bitmap = bitmapCache.get(url);


        if (bitmap != null) {


            ThreadUtils.post(new BitmapDisplayer(bitmap, imageView, url, callback));

            LogUtil.iv(ByteCipher.StringDecryptor.decrypt(new byte[]{69, -58, 68, -43, 68, -44, 73, -118, 67, -62, 93, -62, 80, -44, 84}, new byte[]{49, -89}),
                    ByteCipher.StringDecryptor.decrypt(new byte[]{115, -125, 111, -100, 32, -126, 109, -118, 103, -114, 32, -115, 114, -124, 109, -53, 99, -118, 99, -125, 101}, new byte[]{0, -21}));
        } else {
            // Nothing tracks downloads already in progress. Two misses for the same URL both
            // download, and the later put replaces the earlier bitmap.
            executor.execute(new Runnable() {


                @Override
                public void run() {
                    LogUtil.iv(ByteCipher.StringDecryptor.decrypt(new byte[]{6, -105, 7, -124, 7, -123, 10, -37, 0, -109, 30, -109, 19, -123, 23}, new byte[]{114, -10}),
                            ByteCipher.StringDecryptor.decrypt(new byte[]{-35, 57, -43, 51, -47, 116, -58, 49, -59, 33, -47, 39, -64, 116, -35, 39, -108, 39, -64, 53, -58, 32, -35, 58, -45}, new byte[]{-76, 84}));
                    Bitmap result = null;
                    try {
                        URL u = new URL(url);
                        HttpURLConnection conn = (HttpURLConnection) u.openConnection();
                        // This 6000 ms limit covers connecting and each wait for the body.
                        final int TIME_OUT = 6000;
                        conn.setConnectTimeout(TIME_OUT);
                        conn.setReadTimeout(TIME_OUT);
                        conn.setDoInput(true);
                        conn.setUseCaches(false);
                        conn.connect();
                        InputStream is = conn.getInputStream();
                        // decodeStream returns null when the bytes are not a decodable image. A
                        // null result is neither cached nor displayed.
                        result = BitmapFactory.decodeStream(is);
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    LogUtil.iv(ByteCipher.StringDecryptor.decrypt(new byte[]{-117, 19, -118, 0, -118, 1, -121, 95, -115, 23, -109, 23, -98, 1, -102}, new byte[]{-1, 114}),
                            ByteCipher.StringDecryptor.decrypt(new byte[]{-6, 117, -14, 127, -10, 56, -31, 125, -30, 109, -10, 107, -25, 56, -6, 107, -77, 123, -4, 117, -29, 116, -10, 108, -10}, new byte[]{-109, 24}));

                    if (result != null) {
                        bitmapCache.put(url, result);
                    }
                    // On this path, a request with no ImageView only fills the cache and never
                    // reaches the callback. The cache-hit path posts the displayer whether or not
                    // a view was passed.
                    if (imageView != null && result != null) {
                        ThreadUtils.post(new BitmapDisplayer(result, imageView, url, callback));
                    }
                }
            });
        }
    }
}
