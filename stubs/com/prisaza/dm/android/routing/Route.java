package com.prisaza.dm.android.routing;

import java.util.List;

/** Stand-in for the indoor map SDK's route: the parts of a path, one direction each. */
public class Route {

  public enum Direction { WALK_STRAIGHT, TURN_LEFT, TURN_RIGHT, STAIRS_UP, STAIRS_DOWN, ELEVATOR_UP, ENTER_BUILDING, EXIT_BUILDING, ARRIVED }

  private final List<RoutePart> parts;

  public Route(List<RoutePart> parts) {
    this.parts = parts;
  }

  public List<RoutePart> getParts() {
    return parts;
  }

  public static class RoutePart {
    private final Direction direction;
    private final List<Router.Point> routePoints;

    public RoutePart(Direction direction, List<Router.Point> routePoints) {
      this.direction = direction;
      this.routePoints = routePoints;
    }

    public Direction getDirection() {
      return direction;
    }

    public List<Router.Point> getRoutePoints() {
      return routePoints;
    }
  }
}
