package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.device.check.AdIdLoader;

/**
 * The ways UrlOpener can open a URL. The declaration order is the order in which an opener tries
 * them.
 */
public enum Mode {

    /**
     * Handles nothing.
     */
    NOOP {
        @Override
        public boolean shouldTryHandlingUrl(Uri uri) {
            return false;
        }

        @Override
        public void handleUrl(UrlOpener opener, Context context, Uri uri) {
        }
    },

    /**
     * tel: opens the dialer.
     */
    HANDLE_PHONE_SCHEME {
        @Override
        public boolean shouldTryHandlingUrl(Uri uri) {
            return "tel".equalsIgnoreCase(uri.getScheme());
        }

        @Override
        public void handleUrl(UrlOpener opener, Context context, Uri uri) {
            start(context, new Intent(Intent.ACTION_DIAL, uri));
        }
    },

    /**
     * market: and Play Store pages open in the app market.
     */
    OPEN_APP_MARKET {
        @Override
        public boolean shouldTryHandlingUrl(Uri uri) {
            return "market".equalsIgnoreCase(uri.getScheme())
                    || (isWeb(uri) && "play.google.com".equalsIgnoreCase(uri.getHost()));
        }
    },

    /**
     * http: and https: open in the browser.
     */
    OPEN_NATIVE_BROWSER {
        @Override
        public boolean shouldTryHandlingUrl(Uri uri) {
            return isWeb(uri);
        }
    },

    /**
     * An app's deep link with a "fallback" URL that opens when no app takes the link.
     */
    FOLLOW_DEEP_LINK_WITH_FALLBACK {
        @Override
        public boolean shouldTryHandlingUrl(Uri uri) {
            return isDeepLink(uri) && uri.isHierarchical() && !TextUtils.isEmpty(uri.getQueryParameter("fallback"));
        }

        @Override
        public void handleUrl(UrlOpener opener, Context context, Uri uri) {
            if (!AdIdLoader.handleIntent(context, new Intent(Intent.ACTION_VIEW, uri))) {
                start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(uri.getQueryParameter("fallback"))));
            }
        }
    },

    /**
     * Any other scheme opens in the app that takes it.
     */
    FOLLOW_DEEP_LINK {
        @Override
        public boolean shouldTryHandlingUrl(Uri uri) {
            return isDeepLink(uri);
        }
    };

    public abstract boolean shouldTryHandlingUrl(Uri uri);

    /**
     * Views the URL in the app that takes it; throws when the URL can't be opened.
     */
    public void handleUrl(UrlOpener opener, Context context, Uri uri) {
        start(context, new Intent(Intent.ACTION_VIEW, uri));
    }

    public static boolean isWeb(Uri uri) {
        return "http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme());
    }

    public static boolean isDeepLink(Uri uri) {
        return !TextUtils.isEmpty(uri.getScheme()) && !isWeb(uri);
    }

    public static void start(Context context, Intent intent) {
        if (!AdIdLoader.handleIntent(context, intent)) {
            throw new ActivityNotFoundException(intent.toString());
        }
    }
}
