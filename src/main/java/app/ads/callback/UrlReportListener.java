package app.ads.callback;

/**
 * The type of EventReporter.reportUrl's listener; it hears the result through a
 * ReportDispatcher.ListenerWrapper.
 */
public interface UrlReportListener {
}
