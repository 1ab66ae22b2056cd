package app.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Shows a loaded bitmap on the main thread, unless the view has since been asked for another URL.
 */
public class BitmapDisplayer implements Runnable {
    public final Bitmap bitmap;
    public final ImageView imageView;
    public final String url;
    public final ImageLoader.BitmapCallback callback;

    public BitmapDisplayer(Bitmap bitmap, ImageView imageView, String url, ImageLoader.BitmapCallback callback) {
        this.bitmap = bitmap;
        this.imageView = imageView;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (imageView != null && url.equals(imageView.getTag())) {
            imageView.setImageBitmap(bitmap);
        }
        if (callback != null) {
            callback.onBitmapLoaded(bitmap);
        }
    }
}
