package unnamed;

/**
 * A set of advertising media for an advertising profile.
 */
public class AdvertisingMediaSet {
}
