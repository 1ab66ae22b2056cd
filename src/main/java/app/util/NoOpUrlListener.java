/*
 * Implements the URL listener with empty callbacks, so every result is ignored.
 */
package app.util;

import app.util.UrlOpener.UrlListener;

public class NoOpUrlListener implements UrlListener{
    @Override
    public void onUrlHandled(final String url, final Mode mode) {
    }

    @Override
    public void onUrlFailed(final String url, final Mode mode) {
    }
}
