package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stands in for the support library's ViewPager, as the served PagerSlidingTabStrip (built against
 * it) uses it: androidx's ViewPager under the old name.
 */
public class ViewPager extends androidx.viewpager.widget.ViewPager {

  public ViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public PagerAdapter getAdapter() {
    androidx.viewpager.widget.PagerAdapter adapter = super.getAdapter();
    return adapter == null ? null : new PagerAdapter(adapter);
  }

  public void setOnPageChangeListener(OnPageChangeListener listener) {
    // This adds a listener rather than replacing one, unlike the support ViewPager.
    addOnPageChangeListener(listener);
  }

  public interface OnPageChangeListener extends androidx.viewpager.widget.ViewPager.OnPageChangeListener {
  }
}
