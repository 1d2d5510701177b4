/*
 * Keeps one static table from route path to fragment class name. Screens register their paths at
 * startup, and navigation later resolves a Uri's path through it.
 */
package com.selbero.azimov.routing;

import java.util.HashMap;
import java.util.Map;

/**
 * The route table: the path of a navigation Uri to the class name of the fragment that shows it.
 */
public final class Router {

  private static final Map<String, String> routes = new HashMap<>();

  private Router() {
  }

  public static void register(String path, String fragmentClassName) {
    // Registering a path again replaces its class, so the last registration wins.
    routes.put(path, fragmentClassName);
  }

  /** The fragment class name registered for the path, or null. */
  public static String resolve(String path) {
    return routes.get(path);
  }
}
