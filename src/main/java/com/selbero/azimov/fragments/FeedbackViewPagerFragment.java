/*
 * Shows pending and completed feedback as two swipeable tabs under a tab strip, with an optional
 * banner above them. TabAdapter builds each page with the product registry's feedback list
 * fragment and tells it its tab through the KEY_TAB_TYPE argument, position 0 meaning PENDING.
 * Opening the view also starts a refresh job when the job manager reports that one is required.
 * The banner appears only when a banner URL is configured, and tapping it opens the configured
 * link.
 */
package com.selbero.azimov.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.selbero.azimov.R;
import com.selbero.azimov.interfaces.RefreshListener;
import com.selbero.azimov.util.ImageLoader;
import com.selbero.azimov.util.MainThread;
import com.selbero.azimov.util.TabStyles;
import com.astuetz.PagerSlidingTabStrip;

import lib.platform.config.AppConfig;
import lib.platform.config.AppStrings;
import lib.platform.products.registry.ProductRegistry;

/**
 * Fragment holding the pending and completed feedback tabs
 */
public class FeedbackViewPagerFragment extends ContentFragment {

  /**
   * Argument key shared with FeedbackListFragment, which reads the TabType stored under it.
   */
  public static final String KEY_TAB_TYPE = "FeedbackViewPager_Fragment.KEY_TAB_TYPE";

  /**
   * Pages do not depend on the enum's order, because TabAdapter maps each position to a constant
   * explicitly.
   */
  public enum TabType {
    PENDING,
    COMPLETED
  }
  /**
   * View pager holding the feedback tabs
   */
  private ViewPager pager;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_tabstrip_pager, container, false);

    // set the view pager
    pager = root.findViewById(R.id.view_pager);

    return root;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // create the adapter
    TabAdapter adapter = new TabAdapter(getChildFragmentManager());

    // set the adapter
    pager.setAdapter(adapter);

    // set the tab bar
    PagerSlidingTabStrip tabStrip = view.findViewById(R.id.tabs);

    // initialize tab styles
    TabStyles.apply(tabStrip);

    // Attach the view pager to the tab strip
    tabStrip.setViewPager(pager);
    // Stretches the two tabs to share the strip's full width.
    tabStrip.setShouldExpand(true);

    // refresh the data if required
    if (ProductRegistry.getInstance().getJobManager().isRefreshRequired()) {
      // With a null listener, nothing on this screen waits for the refresh to finish.
      ProductRegistry.getInstance().getJobManager().refresh((RefreshListener) null);
    }

    // set the banner
    setupBanner(view);

  }

  private void setupBanner(View view) {
    ImageView ivBanner = view.findViewById(R.id.iv_banner);

    String url = AppConfig.getFeedbackBannerUrl();

    // With no URL, the banner's visibility is left as it was inflated.
    if (!TextUtils.isEmpty(url)) {
      // Show the banner
      ivBanner.setVisibility(View.VISIBLE);

      // load the image
      ImageLoader
          .Request
          .create(ivBanner, url)
          .load();

      // add onclick to open
      ivBanner.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The link is read at tap time, so it can differ from the link configured when the view
          // was built.
          MainThread
              .UrlTask
              .create(getActivity(), AppConfig.getFeedbackBannerLink())
              .execute();
        }
      });

    }
  }

  public class TabAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    public TabAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public int getCount() {
      // Fixed at two pages; getPageTitle and getItem treat every position other than 0 as the
      // completed tab.
      return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      if (position == 0) {
        return AppStrings.getPendingTabTitle();
      } else {
        return AppStrings.getCompletedTabTitle();
      }
    }

    @Override
    public Fragment getItem(int position) {
      Bundle args = new Bundle();

      if (position == 0) {
        args.putSerializable(KEY_TAB_TYPE, TabType.PENDING);
      } else {
        args.putSerializable(KEY_TAB_TYPE, TabType.COMPLETED);
      }

      // Create fragment and set arguments
      Fragment fragment = ProductRegistry.getInstance().createFeedbackListFragment();
      fragment.setArguments(args);
      return fragment;
    }
  }
}
