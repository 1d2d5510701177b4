/*
 * A single shared instance answers from the CONFIG_preview_mode setting, which it asks Settings
 * for on each call, and is off when unset.
 */
package platform.common.features.products;

import com.selbero.azimov.Settings;

/**
 * Preview mode lets events that are not live yet be opened.
 */
public class PreviewMode {

  private static final PreviewMode INSTANCE = new PreviewMode();

  public static PreviewMode getInstance() {
    return INSTANCE;
  }

  public boolean isEnabled() {
    return Settings.getBoolean("CONFIG_preview_mode", false);
  }
}
