package app.ads.core.unit.impl.base.model;

/**
 * The fields of an ad that go with each reported event.
 */
public class TrackingParams {
    public String title;
    public String token;
    public String region;
}
