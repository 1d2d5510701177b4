/*
 * Once the activity exists, hands the fragment's arguments to populateViews, which subclasses
 * override to fill their views; getTitle returns the title field, null until a subclass sets it.
 */
package com.selbero.azimov.fragments;

import android.os.Bundle;

/**
 * Base of the detail pages: once the activity is created the page fills its views from its
 * arguments. Its title is the one it sets.
 */
public abstract class BaseDetailFragment extends BaseFragment {

  protected String title;

  @Override
  public CharSequence getTitle() {
    return title;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    populateViews(getArguments());
  }

  protected void populateViews(Bundle args) {
  }
}
