/*
 * Builds the views that list and detail screens share, in code or from layouts, and returns them
 * unattached for the caller to add. The two builders gather a heading's text and prefix, or a
 * row's text and tap listener, and then build makes the view in one step. Headings look up their
 * colour and size resources by name at build time, trying the prefixed name before the plain one.
 */
package com.selbero.azimov.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selbero.azimov.R;
import com.selbero.azimov.theme.DrawableBuilder;

/**
 * Builds the common views of list and detail screens: headers, headings, text blocks and rows.
 */
public final class ViewFactory {

  private ViewFactory() {
  }

  /**
   * An image across the width, loaded from the file name (a URL). A non-empty style names the
   * ImageView.ScaleType it is drawn with.
   */
  public static View createImageHeader(Context context, String filename, String style) {
    ImageView image = new ImageView(context);
    // Lets the view's height follow the image's aspect ratio when the image spans the width.
    image.setAdjustViewBounds(true);
    if (!TextUtils.isEmpty(style)) {
      // valueOf needs the exact constant name, such as CENTER_CROP; any other text throws
      // IllegalArgumentException.
      image.setScaleType(ImageView.ScaleType.valueOf(style));
    }
    ImageLoader.Request.create(image, filename).load();
    return image;
  }

  /** The category name as a heading, under its parent's name when there is one. */
  public static View createCategoryHeader(Context context, String name, String parentName) {
    LinearLayout header = new LinearLayout(context);
    header.setOrientation(LinearLayout.VERTICAL);
    // Added first, so the parent's name sits above the category's in the vertical layout; a null
    // parent gives a single heading.
    if (parentName != null) {
      header.addView(HeadingBuilder.create(context, parentName).build());
    }
    header.addView(HeadingBuilder.create(context, name).build());
    return header;
  }

  /** A block of text (R.id.descriptionText) of at most maxLines lines. */
  public static View createTextBlock(Context context, String text, int maxLines) {
    // Inflated without a parent, so layout_ attributes on the layout's root are not applied; the
    // container the block joins supplies the layout params.
    View block = LayoutInflater.from(context).inflate(R.layout.view_text_block, null);
    TextView textView = block.findViewById(R.id.descriptionText);
    textView.setMaxLines(maxLines);
    textView.setText(text);
    return block;
  }

  /** A header of a thumbnail (R.id.thumb) beside a name (R.id.header_name). */
  public static View createThumbHeader(Context context) {
    return LayoutInflater.from(context).inflate(R.layout.view_thumb_header, null);
  }

  public static Drawable getPlaceholder(Context context, ViewHelper.Placeholder placeholder) {
    return ContextCompat.getDrawable(context, R.drawable.placeholder_generic);
  }

  /**
   * A section heading. Its colours and text size are the resources heading_textColor,
   * heading_bg and heading_textSize, or those named with the prefix in front where they exist,
   * each overridable by its key in Settings.
   */
  public static class HeadingBuilder {

    private final Context context;
    private final String text;
    /**
     * Empty by default, so the first lookup in resource is the plain name itself.
     */
    private String prefix = "";

    private HeadingBuilder(Context context, String text) {
      this.context = context;
      this.text = text;
    }

    public static HeadingBuilder create(Context context, String text) {
      return new HeadingBuilder(context, text);
    }

    public static HeadingBuilder withTextRes(Context context, int textRes) {
      return new HeadingBuilder(context, context.getString(textRes));
    }

    public HeadingBuilder setPrefix(String prefix) {
      this.prefix = prefix;
      return this;
    }

    public View build() {
      TextView heading = new TextView(context);
      heading.setText(text);
      heading.setTextColor(DrawableBuilder.getColor(context, resource("heading_textColor", "color")));
      heading.setBackgroundColor(DrawableBuilder.getColor(context, resource("heading_bg", "color")));
      int size = resource("heading_textSize", "dimen");
      // The size is applied as pixels; the name passed along is the entry name of whichever
      // resource was found, prefixed or plain.
      heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, DrawableBuilder.getDimensionOrDefault(
          context.getResources().getResourceEntryName(size), size));
      // 8 dp above and below, and twice that at the sides.
      int padding = MainThread.dpToPx(8);
      heading.setPadding(padding * 2, padding, padding * 2, padding);
      return heading;
    }

    private int resource(String name, String type) {
      // getIdentifier returns 0 when no such resource exists. With prefix game_, heading_bg
      // resolves to game_heading_bg if it is defined, else to heading_bg; if neither exists the id
      // is 0, and build's getResourceEntryName throws.
      int id = context.getResources().getIdentifier(prefix + name, type, context.getPackageName());
      return id != 0 ? id : context.getResources().getIdentifier(name, type, context.getPackageName());
    }
  }

  /** A row of text that can be tapped. */
  public static class RowBuilder {

    private final Context context;
    private final String text;
    private View.OnClickListener listener;

    private RowBuilder(Context context, String text) {
      this.context = context;
      this.text = text;
    }

    public static RowBuilder withText(Context context, String text) {
      return new RowBuilder(context, text);
    }

    public static RowBuilder withTextRes(Context context, int textRes) {
      return new RowBuilder(context, context.getString(textRes));
    }

    public RowBuilder setOnClickListener(View.OnClickListener listener) {
      this.listener = listener;
      return this;
    }

    public View build() {
      // The layout's root must be a TextView, or the cast fails.
      TextView row = (TextView) LayoutInflater.from(context).inflate(R.layout.view_row, null);
      row.setText(text);
      // Without a listener, the row is left as inflated and gets no tap handling from here.
      if (listener != null) {
        row.setOnClickListener(listener);
      }
      return row;
    }
  }
}
