package com.prisaza.dm.android.routing;

/** Stand-in for the indoor map SDK's route summary: the route and its length in metres. */
public class MapRouteInfo {
  private final Route route;
  private final double length;

  public MapRouteInfo(Route route, double length) {
    this.route = route;
    this.length = length;
  }

  public Route getRoute() {
    return route;
  }

  public double getLength() {
    return length;
  }
}
