/*
 * Lets callers reach a page's application context, current page mode and embedded fragment, and
 * read its hasCustomBehavior flag.
 */
package com.selbero.azimov.fragments;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.selbero.azimov.page.PageMode;

/**
 * A page of the app shown by a fragment.
 */
public interface FragmentPage {

  boolean hasCustomBehavior();

  Context getAppContext();

  PageMode getPageMode();

  void setPageMode(PageMode mode);

  Fragment getEmbeddedFragment();
}
