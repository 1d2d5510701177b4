/*
 * Checks how DrawableBuilder picks a colour. With no setting it returns the colour resource's
 * value, and a Settings entry named after the resource overrides it with a hex string. It also
 * checks that ColorResolver gives null for key 0.
 */
package com.selbero.azimov.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.selbero.azimov.R;
import com.selbero.azimov.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrawableBuilderTest {

  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void colourSettingWinsOverItsResource() {
    assertEquals(ContextCompat.getColor(context, R.color.heading_bg),
        DrawableBuilder.getColor(context, R.color.heading_bg));
    // The setting key is the resource's entry name, so heading_bg overrides R.color.heading_bg.
    Settings.put("heading_bg", "#102030");
    // "#102030" is expected to give red 0x10, green 0x20 and blue 0x30 at full alpha, which is
    // what Color.rgb builds.
    assertEquals(Color.rgb(0x10, 0x20, 0x30), DrawableBuilder.getColor(context, R.color.heading_bg));
    Settings.put("heading_bg", "");
  }

  @Test
  public void colourResolverGivesNullWithoutAColour() {
    assertNull(DrawableBuilder.ColorResolver.from(context).setKey(0).resolve());
  }
}
