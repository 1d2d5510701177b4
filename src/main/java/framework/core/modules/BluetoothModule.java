/*
 * Tells whether the app uses Bluetooth through a settings object the module owns; Bluetooth is off
 * unless the setting turns it on.
 */
package framework.core.modules;

import com.selbero.azimov.Settings;

/**
 * The product's Bluetooth module; its settings say whether the app uses Bluetooth.
 */
public class BluetoothModule {

    private final BluetoothSettings settings = new BluetoothSettings();

    public BluetoothSettings getSettings() {
        return settings;
    }

    public static class BluetoothSettings {

        public boolean isEnabled() {
            return Settings.getBoolean("CONFIG_bluetooth_enabled", false);
        }
    }
}
