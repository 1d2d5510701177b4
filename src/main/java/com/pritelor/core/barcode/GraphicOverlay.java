/*
 * A view that keeps a list of graphics and draws them in insertion order; every list access holds
 * the list's lock, and redraws go through postInvalidate, which works from any thread.
 */
package com.pritelor.core.barcode;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawn over the camera preview: the graphics of what is detected, oldest first.
 */
public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends View {

  private final List<T> graphics = new ArrayList<>();

  public GraphicOverlay(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public abstract static class Graphic {
    public abstract void draw(Canvas canvas);
  }

  public void add(T graphic) {
    synchronized (graphics) {
      graphics.add(graphic);
    }
    postInvalidate();
  }

  public void remove(T graphic) {
    synchronized (graphics) {
      // Removes the first equal entry; for BarcodeGraphic, which keeps Object equality, that is
      // the same instance.
      graphics.remove(graphic);
    }
    postInvalidate();
  }

  /** The oldest graphic shown, or null. */
  public T getFirstGraphic() {
    synchronized (graphics) {
      return graphics.isEmpty() ? null : graphics.get(0);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Held while drawing, so a graphic added or removed meanwhile waits until the frame is drawn.
    synchronized (graphics) {
      for (T graphic : graphics) {
        graphic.draw(canvas);
      }
    }
  }
}
