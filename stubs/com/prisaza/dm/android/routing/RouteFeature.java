package com.prisaza.dm.android.routing;

/** Stand-in for the indoor map SDK's calculated path, handed back to the map to follow. */
public class RouteFeature {
  private final MapRouteInfo mapRouteInfo;

  public RouteFeature(MapRouteInfo mapRouteInfo) {
    this.mapRouteInfo = mapRouteInfo;
  }

  public MapRouteInfo getMapRouteInfo() {
    return mapRouteInfo;
  }
}
