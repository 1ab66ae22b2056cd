package app.util.service;

/**
 * What the ad-id service reports: its id and whether it is enabled.
 */
public class ServiceInfo {
    public final String id;
    public final boolean enabled;

    public ServiceInfo(String id, boolean enabled) {
        this.id = id;
        this.enabled = enabled;
    }
}
