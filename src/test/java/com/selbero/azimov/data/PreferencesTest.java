/*
 * Checks that a string written through one Preferences.getInstance() call is read back through
 * another, and that after remove() the key is no longer reported by contains().
 */
package com.selbero.azimov.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

  @Test
  public void aValueWrittenThroughOneInstanceIsReadThroughAnother() {
    Preferences.getInstance().putString("pref_scanner_code", "A-17");
    assertEquals("A-17", Preferences.getInstance().getString("pref_scanner_code", ""));
    Preferences.getInstance().remove("pref_scanner_code");
    assertFalse(Preferences.getInstance().contains("pref_scanner_code"));
  }
}
