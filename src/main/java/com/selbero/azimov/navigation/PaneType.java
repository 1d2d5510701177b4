/*
 * Marks whether a page is the list side or the item side of a master/detail layout.
 */
package com.selbero.azimov.navigation;

/**
 * Where a page sits in a master/detail layout: the list it is picked from, or the item shown.
 */
public enum PaneType {
  MASTER,
  DETAIL
}
