package com.pritelor.gimbal;

/**
 * Stand-in for the Gimbal beacon SDK's delegate to the app's beacon service. There is no beacon
 * hardware here: it sees no beacons and reports no positions.
 */
public class GimbalBeaconDelegate {
}
