package platform.core.beacons;

/**
 * The product's beacon tracking, under which its beacon module is registered.
 */
public interface BeaconService {
}
