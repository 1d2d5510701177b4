/*
 * Each getter passes a SEMANTICS_ key and a fallback string resource to Settings. The button text
 * falls back to the login resource rather than to one named for empty pages.
 */
package shared.config.strings;

import com.selbero.azimov.R;
import com.selbero.azimov.Settings;

/**
 * The default texts of empty pages, each overridable by its setting.
 */
public class DefaultStrings {

  public static String emptyTitle() {
    return Settings.getString("SEMANTICS_empty_title", R.string.empty_title);
  }

  public static String emptySubtitle() {
    return Settings.getString("SEMANTICS_empty_subtitle", R.string.empty_subtitle);
  }

  public static String emptyMessage() {
    return Settings.getString("SEMANTICS_empty_message", R.string.empty_message);
  }

  public static String emptyButtonText() {
    return Settings.getString("SEMANTICS_empty_button", R.string.login);
  }
}
