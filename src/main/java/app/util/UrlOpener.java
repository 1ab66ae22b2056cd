package app.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.crypto.ByteCipher.StringDecryptor;

import com.tornerel.tax.log.LogUtil;

import java.util.EnumSet;

/**
 * UrlOpener opens URLs by delegating them to its handlers. If no handler
 * can handle a URL, the listener receives a failure callback.
 */
public class UrlOpener {

    /**
     * Default handlers.
     */
    public final static EnumSet<Mode> defaultHandlers = EnumSet
            .of(Mode.HANDLE_PHONE_SCHEME,
                    Mode.OPEN_APP_MARKET,
                    Mode.OPEN_NATIVE_BROWSER, Mode.FOLLOW_DEEP_LINK_WITH_FALLBACK,
                    Mode.FOLLOW_DEEP_LINK);

    /**
     * Listener for the result of opening a URL.
     */
    public interface UrlListener {

        /**
         * Callback when url was handled.
         *
         * @param url     Processed url
         * @param handler Success url handler
         */
        void onUrlHandled(String url, Mode handler);

        /**
         * Callback when url was failed to handle.
         *
         * @param url     Failed url
         * @param handler Last url handler
         */
        void onUrlFailed(String url, Mode handler);

    }

    public EnumSet<Mode> handlers;
    public UrlListener listener;
    public boolean handled;

    /**
     * Constructor with the given URL handlers and listener.
     */
    public UrlOpener(final EnumSet<Mode> handlers, final UrlListener listener) {
        super();
        // Copied, so later changes to the caller's set do not affect this opener; a null set
        // throws.
        this.handlers = EnumSet.copyOf(handlers);
        this.listener = listener;
        handled = false;
    }

    /**
     * Returns an empty completion listener.
     */
    public static UrlListener getNoopListener() {
        return noopListener;
    }

    /**
     * Converting URI string to Uri and delegating opening URI to
     * {@link #handlers}.
     */
    public boolean openUrl(final Context context, final String uriString) {
        if (TextUtils.isEmpty(uriString)) {
            final String message = StringDecryptor.decrypt(new byte[]{-28, 112, -47, 97, -56, 116, -47, 97, -63, 36, -47, 107, -123, 108, -60, 106, -63, 104, -64, 36, -64, 105, -43, 112, -36, 36, -48, 118, -55, 42}, new byte[]{-91, 4});
            // Empty input is reported as a failure with the NOOP handler.
            reportResult(uriString, null, null);
            return false;
        }
        final Uri uri = Uri.parse(uriString);
        Mode lastUsedHandler = Mode.NOOP;
        // EnumSet iterates in Mode declaration order, not the order given to of(), so that order
        // sets handler priority.
        for (Mode handler : handlers) {
            if (handler.shouldTryHandlingUrl(uri)) {
                lastUsedHandler = handler;
                try {
                    handler.handleUrl(this, context, uri);
                    // handled is never reset, so one instance reports success only for its first
                    // opened URL; later successes just return true.
                    if (!handled) {
                        listener.onUrlHandled(uri.toString(), handler);
                        handled = true;
                    }
                    return true;
                } catch (Exception e) {
                    LogUtil.iv(StringDecryptor.decrypt(new byte[]{-54, -35, -53, -50, -53, -49, -58}, new byte[]{-66, -68}), StringDecryptor.decrypt(new byte[]{-89, -92, -80, -71, -80, -10, -8, -10}, new byte[]{-62, -42}) + e);
                }
            }
        }
        final String message = StringDecryptor.decrypt(new byte[]{0x21, 0x79, 0x03, 0x7b, 0x4d, 0x79, 0x0a, 0x7e, 0x02, 0x62, 0x08, 0x74, 0x43, 0x30, 0x38, 0x7e, 0x0c, 0x72, 0x01, 0x75, 0x4d, 0x64, 0x02, 0x30, 0x05, 0x71, 0x03, 0x74, 0x01, 0x75, 0x4d, 0x65, 0x1f, 0x7c, 0x57, 0x30}, new byte[]{0x6d, 0x10}) + uriString;
        // lastUsedHandler stays NOOP when no handler accepted the Uri, otherwise it is the last
        // one that threw.
        reportResult(uriString, lastUsedHandler, null);
        return false;
    }

    public final void reportResult(final String uriString, final Mode lastUsedHandler, final Throwable error) {
        // Listeners never receive a null handler.
        final Mode handler = (lastUsedHandler != null) ? lastUsedHandler : Mode.NOOP;
        listener.onUrlFailed(uriString, handler);
    }

    /* Convenience empty completion listener */
    public static final UrlListener noopListener = new UrlListener() {

        @Override
        public void onUrlFailed(final String url, final Mode handler) {
        }

        @Override
        public void onUrlHandled(final String url, final Mode handler) {
        }
    };

}
