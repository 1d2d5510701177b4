package com.google.android.gms.location;

/** Stand-in for Google Play services location: how often and how precisely to report. */
public class LocationRequest {
  public static final int PRIORITY_HIGH_ACCURACY = 100;

  /**
   * Defaults to high accuracy here; Play services defaults to balanced power.
   */
  private int priority = PRIORITY_HIGH_ACCURACY;
  private long interval = 3600000;
  private long fastestInterval = 600000;

  public static LocationRequest create() {
    return new LocationRequest();
  }

  public int getPriority() {
    return priority;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  public long getInterval() {
    return interval;
  }

  public void setInterval(long interval) {
    this.interval = interval;
  }

  public long getFastestInterval() {
    return fastestInterval;
  }

  public void setFastestInterval(long fastestInterval) {
    this.fastestInterval = fastestInterval;
  }
}
