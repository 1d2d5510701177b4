/*
 * Gives the game's view pager one GameActionsFragment per tab, titled with the tab's title.
 * setTabs only swaps the list, so callers follow it with notifyTabsChanged for the pager to pick
 * up the new count and titles.
 */
package com.selbero.azimov.game;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The pages of the game's tabs, each a grid of its actions.
 */
public class GameTabsPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<GameTab> tabs;

    public GameTabsPagerAdapter(FragmentManager fragmentManager, ArrayList<GameTab> tabs) {
        super(fragmentManager);
        this.tabs = tabs;
    }

    public void setTabs(ArrayList<GameTab> tabs) {
        this.tabs = tabs;
    }

    public void notifyTabsChanged() {
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Each tab must be a GameActionsTab, which is how GameManager builds them.
        return GameActionsFragment.newInstance((GameActionsTab) tabs.get(position));
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }
}
