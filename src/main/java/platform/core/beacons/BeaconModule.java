/*
 * The constructor calls configure on its own config, so an override in a subclass runs before that
 * subclass's own fields are set. The product argument is not kept.
 */
package platform.core.beacons;

import platform.core.product.BaseProduct;

/**
 * Beacon tracking of the product. A product configures it with the delegates of its beacon SDK.
 */
public class BeaconModule implements BeaconService {

    private final BeaconConfig config = new BeaconConfig();

    public BeaconModule(BaseProduct product) {
        configure(config);
    }

    /** Adds the product's delegates; the base module has none. */
    public void configure(BeaconConfig config) {
    }

    public BeaconConfig getConfig() {
        return config;
    }
}
