/*
 * Every view creation builds a new adapter from the subclass, attaches it to the pager, then binds
 * the title strip to that pager. The strip must be bound after the adapter is set, since it reads
 * the pages from the pager's adapter.
 */
package com.selbero.azimov.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.selbero.azimov.R;

/**
 * A page of tabs: a pager (view_pager) of the subclass's adapter under the strip of its titles
 * (tabs), which is hidden while there is no more than one tab.
 */
public abstract class TabbedPagerFragment extends BaseFragment {

    protected PagerSlidingTabStrip tabStrip;

    protected abstract PagerAdapter createPagerAdapter();

    /** Gives the pager a new adapter and binds the strip to it. */
    protected void setupPager(View view) {
        ViewPager pager = view.findViewById(R.id.view_pager);
        PagerAdapter adapter = createPagerAdapter();
        pager.setAdapter(adapter);
        tabStrip = view.findViewById(R.id.tabs);
        tabStrip.setViewPager((android.support.v4.view.ViewPager) pager);
        // With one tab, or none, the strip is GONE; two or more tabs show it.
        tabStrip.setVisibility(adapter.getCount() > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupPager(view);
    }
}
