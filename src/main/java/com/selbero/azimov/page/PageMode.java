/*
 * Marks whether a page gets its own screen or sits inside another page.
 */
package com.selbero.azimov.page;

/**
 * How a page is shown: on a screen of its own, or embedded in another page.
 */
public enum PageMode {
  INDEPENDENT,
  EMBEDDED
}
