/*
 * Resolves theme colours, dimensions, floats and integers. A non-empty text setting overrides the
 * value from resources and is parsed into the needed type. DrawableBuilderHelper builds either a
 * resource drawable, tinted when asked, or a plain ColorDrawable from a keyed colour.
 * ColorResolver wraps the keyed colour lookup so that a missing resource gives null instead of an
 * exception. The dimension, float and integer getters read resources through Controller's
 * application context.
 */
package com.selbero.azimov.theme;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.selbero.azimov.Controller;
import com.selbero.azimov.Settings;

/**
 * Theme values by key: a value set in Settings under the key wins, else the resource gives it.
 * For colours the key is the colour resource's entry name.
 */
public final class DrawableBuilder {

  private DrawableBuilder() {
  }

  public static int getColor(Context context, int colorRes) {
    // The resource's entry name is the key: for a colour resource named primary, the setting
    // primary is read. Color.parseColor takes forms such as #RRGGBB or #AARRGGBB and throws
    // IllegalArgumentException on other text.
    String value = Settings.getString(context.getResources().getResourceEntryName(colorRes));
    return TextUtils.isEmpty(value) ? ContextCompat.getColor(context, colorRes) : Color.parseColor(value);
  }

  /** In pixels, as Resources.getDimension gives it. */
  public static float getDimensionOrDefault(String key, int dimenRes) {
    String value = Settings.getString(key);
    // A set value is used as pixels as it stands, while the resource value is converted from its
    // dp or sp unit. A setting that is not a number throws NumberFormatException.
    return TextUtils.isEmpty(value) ? resources().getDimension(dimenRes) : Float.parseFloat(value);
  }

  public static float getFloatOrDefault(String key, int dimenRes) {
    String value = Settings.getString(key);
    return TextUtils.isEmpty(value) ? ResourcesCompat.getFloat(resources(), dimenRes) : Float.parseFloat(value);
  }

  public static int getIntOrDefault(String key, int integerRes) {
    String value = Settings.getString(key);
    // Integer.parseInt rejects decimals, so a setting of 3.5 throws NumberFormatException.
    return TextUtils.isEmpty(value) ? resources().getInteger(integerRes) : Integer.parseInt(value);
  }

  public static Drawable getDrawable(Context context, int drawableRes) {
    return ContextCompat.getDrawable(context, drawableRes);
  }

  private static Resources resources() {
    return Controller.getAppContext().getResources();
  }

  /**
   * Builds a drawable: a drawable resource, tinted when a tint is given, or a plain colour.
   */
  public static class DrawableBuilderHelper {

    private final Context context;
    private int resource;
    /**
     * Used only when no drawable resource is set.
     */
    private int colorRes;
    private Integer tint;

    private DrawableBuilderHelper(Context context) {
      this.context = context;
    }

    public static DrawableBuilderHelper with(Context context) {
      return new DrawableBuilderHelper(context);
    }

    public static DrawableBuilderHelper fromResource(int drawableRes) {
      return with(Controller.getAppContext()).setResource(drawableRes);
    }

    public DrawableBuilderHelper setResource(int drawableRes) {
      resource = drawableRes;
      return this;
    }

    /** The keyed colour of {@link DrawableBuilder#getColor} fills the drawable. */
    public DrawableBuilderHelper setColorRes(int colorRes) {
      this.colorRes = colorRes;
      return this;
    }

    public DrawableBuilderHelper tint(int color) {
      tint = color;
      return this;
    }

    public Drawable build() {
      // A resource of 0 means none was set, so the keyed colour fills the drawable and any tint is
      // ignored.
      if (resource == 0) {
        return new ColorDrawable(getColor(context, colorRes));
      }
      // mutate keeps the tint from reaching other drawables loaded from the same resource.
      Drawable drawable = ContextCompat.getDrawable(context, resource).mutate();
      if (tint != null) {
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable, tint);
      }
      return drawable;
    }
  }

  /**
   * The keyed value of one colour, or null when neither the setting nor the resource has one.
   */
  public static class ColorResolver {

    private final Context context;
    private int colorRes;

    private ColorResolver(Context context) {
      this.context = context;
    }

    public static ColorResolver from(Context context) {
      return new ColorResolver(context);
    }

    public ColorResolver setKey(int colorRes) {
      this.colorRes = colorRes;
      return this;
    }

    public Integer resolve() {
      try {
        // getColor throws NotFoundException when colorRes has no entry name or no colour, and that
        // becomes null. A malformed setting still throws IllegalArgumentException.
        return getColor(context, colorRes);
      } catch (Resources.NotFoundException e) {
        return null;
      }
    }
  }
}
