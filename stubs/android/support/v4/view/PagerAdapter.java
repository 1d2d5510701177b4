package android.support.v4.view;

import android.view.View;

/**
 * Stands in for the support library's PagerAdapter as PagerSlidingTabStrip reads it: the count and
 * titles of the androidx adapter it wraps.
 */
public class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {

  private final androidx.viewpager.widget.PagerAdapter adapter;

  /**
   * Wraps an androidx adapter instead of being subclassed; only count, titles and view matching
   * are forwarded.
   */
  PagerAdapter(androidx.viewpager.widget.PagerAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public int getCount() {
    return adapter.getCount();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return adapter.getPageTitle(position);
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return adapter.isViewFromObject(view, object);
  }
}
