/*
 * Collects delegates in the order added; getDelegates returns the live list, so a caller's changes
 * to it show in this config.
 */
package platform.core.beacons;

import com.pritelor.gimbal.GimbalBeaconDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * The set-up of a beacon module: the beacon SDK delegates it hands tracking to.
 */
public class BeaconConfig {

    private final List<GimbalBeaconDelegate> delegates = new ArrayList<>();

    public void addDelegate(GimbalBeaconDelegate delegate) {
        delegates.add(delegate);
    }

    public List<GimbalBeaconDelegate> getDelegates() {
        return delegates;
    }
}
