package location;

/** The settings a location provider is used with. */
public final class LocationProviderSettings {
}
