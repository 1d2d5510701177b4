/*
 * Lets code that holds a page read its title and the navigation item it was opened with.
 */
package com.selbero.azimov.interfaces;

import com.selbero.azimov.navigation.NavigationItem;

/**
 * A page reached through a navigation item: its title and the item it was opened with.
 */
public interface NavigationPage {

  CharSequence getTitle();

  NavigationItem getNavigationData();
}
