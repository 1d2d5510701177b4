/*
 * Makes the pager as tall as its tallest attached page instead of filling its parent.
 */
package com.pritelor.lanbemex.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager as tall as its tallest page, so it can sit in a wrap_content panel.
 */
class WrapContentHeightViewPager : ViewPager {

  constructor(context: Context) : super(context)
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    var height = 0
    for (i in 0 until childCount) {
      val child = getChildAt(i)
      // Each page is measured with no height limit to find its natural height. E.g. pages of 120
      // and 200 px make the pager exactly 200 px; with no pages, the parent's spec is kept.
      child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
      height = maxOf(height, child.measuredHeight)
    }
    super.onMeasure(widthMeasureSpec,
        if (height > 0) MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) else heightMeasureSpec)
  }
}
