package app.ads.core.unit.impl.base.task;

import app.ads.callback.UrlReportListener;

/**
 * Reports of an ad unit and the listeners that hear their results.
 */
public class ReportDispatcher {

    public interface Listener {
        void onSuccess(String msg);

        void onFailure(int code, String msg);
    }

    /**
     * What EventReporter.reportUrl takes: it tells the wrapped listener the result.
     */
    public static class ListenerWrapper implements UrlReportListener {
        public final Listener listener;

        public ListenerWrapper(Listener listener) {
            this.listener = listener;
        }
    }
}
