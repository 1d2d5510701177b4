/*
 * Checks that AppStrings.getFeedbackTitle follows the SEMANTICS_feedback_title setting, and falls
 * back to the resource text when the setting is unset or empty.
 */
package com.selbero.azimov;

import static org.junit.Assert.assertEquals;

import lib.platform.config.AppStrings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

  @Test
  public void anUnsetOrEmptySettingFallsBackToItsResource() {
    assertEquals("Feedback", AppStrings.getFeedbackTitle());
    Settings.put("SEMANTICS_feedback_title", "Reviews");
    assertEquals("Reviews", AppStrings.getFeedbackTitle());
    // An empty value counts as unset, so the resource text comes back.
    Settings.put("SEMANTICS_feedback_title", "");
    assertEquals("Feedback", AppStrings.getFeedbackTitle());
  }
}
