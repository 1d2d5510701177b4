package com.google.android.gms.location;

/** Stand-in for Google Play services location: receives the reports of a location request. */
public abstract class LocationCallback {
  public void onLocationResult(LocationResult result) {
  }

  public void onLocationAvailability(LocationAvailability availability) {
  }
}
