package app.ads.callback;

/**
 * An app's report fields, for EventReporter.toJson and TokenReplacer.
 */
public class AppInfo {
    public String title;
    public String token;
    public String key;
    public String secret;
    public String source;
    public String region;
    public String extra;
}
