package com.selbero.azimov.fragments;

/**
 * A screen of its own content, navigated to by its route.
 */
public abstract class ContentFragment extends BaseFragment {
}
