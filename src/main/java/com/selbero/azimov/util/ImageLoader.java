/*
 * Fetches images by URL on a pool of two background threads and shows them in image views on the
 * main thread. Each Request sets its placeholder at once and records itself in LATEST for its
 * view. When the fetch ends, show applies the bitmap only if that request is still the view's
 * latest, so a reused view never gets an older image. LATEST is touched only on the main thread,
 * because load runs there and show is posted there.
 */
package com.selbero.azimov.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from their URLs into image views.
 */
public final class ImageLoader {

  /**
   * At most two downloads run at once; the rest wait in the queue.
   */
  private static final ExecutorService FETCHER = Executors.newFixedThreadPool(2);
  private static final Handler MAIN = new Handler(Looper.getMainLooper());
  /** The last request of each view; a view reused for another image drops the earlier result. */
  private static final Map<ImageView, Request> LATEST = new WeakHashMap<>();

  private ImageLoader() {
  }

  /**
   * One image for one view: the placeholder shows at once, the image replaces it once fetched.
   * A null or empty URL leaves the placeholder. Call load() on the main thread.
   */
  public static class Request {

    private final ImageView view;
    private final String url;
    private Drawable placeholder;
    private boolean fadeIn;

    private Request(ImageView view, String url) {
      this.view = view;
      this.url = url;
    }

    public static Request create(ImageView view, String url) {
      return new Request(view, url);
    }

    public static Request create(ImageView view, Uri uri) {
      return new Request(view, uri == null ? null : uri.toString());
    }

    public Request setPlaceholder(Drawable placeholder) {
      this.placeholder = placeholder;
      return this;
    }

    public Request setPlaceholder(int drawableRes) {
      return setPlaceholder(ContextCompat.getDrawable(view.getContext(), drawableRes));
    }

    public Request setPlaceholder(ViewHelper.Placeholder placeholder) {
      return setPlaceholder(ViewFactory.getPlaceholder(view.getContext(), placeholder));
    }

    public Request setFadeIn(boolean fadeIn) {
      this.fadeIn = fadeIn;
      return this;
    }

    public void load() {
      view.setImageDrawable(placeholder);
      // Recorded even for an empty URL, so a fetch still running for the view's earlier request is
      // dropped when it finishes.
      LATEST.put(view, this);
      if (TextUtils.isEmpty(url)) {
        return;
      }
      FETCHER.execute(new Runnable() {
        @Override
        public void run() {
          final Bitmap bitmap = fetch(url);
          // A failed fetch posts nothing, and the placeholder stays.
          if (bitmap != null) {
            MAIN.post(new Runnable() {
              @Override
              public void run() {
                show(bitmap);
              }
            });
          }
        }
      });
    }

    private void show(Bitmap bitmap) {
      if (LATEST.get(view) != this) {
        return;
      }
      LATEST.remove(view);
      view.setImageBitmap(bitmap);
      if (fadeIn) {
        // Starts fully transparent and animates to opaque with the default duration.
        view.setAlpha(0f);
        view.animate().alpha(1f);
      }
    }
  }

  /** The decoded image, or null when it cannot be read. */
  static Bitmap fetch(String url) {
    try (InputStream in = new URL(url).openStream()) {
      // decodeStream gives null for data it cannot decode. I/O errors are logged as warnings and
      // give null too.
      return BitmapFactory.decodeStream(in);
    } catch (IOException e) {
      Logger.warn("ImageLoader", url, e);
      return null;
    }
  }
}
