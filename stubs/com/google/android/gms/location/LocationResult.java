package com.google.android.gms.location;

import android.location.Location;

import java.util.List;

/** Stand-in for Google Play services location: the locations of one report, oldest first. */
public class LocationResult {
  private final List<Location> locations;

  private LocationResult(List<Location> locations) {
    this.locations = locations;
  }

  public static LocationResult create(List<Location> locations) {
    return new LocationResult(locations);
  }

  public List<Location> getLocations() {
    return locations;
  }

  /** The newest location, null when the report has none. */
  public Location getLastLocation() {
    return locations.isEmpty() ? null : locations.get(locations.size() - 1);
  }
}
