package com.prisaza.dm.android.routing;

/** Stand-in for the indoor map SDK's router types. */
public class Router {

  /** A point of a route: longitude, latitude and floor. */
  public static class Point {
    public double x;
    public double y;
    public double floor;

    public Point(double x, double y, double floor) {
      this.x = x;
      this.y = y;
      this.floor = floor;
    }
  }
}
