package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Play services' fused location provider: hands on to the platform
 * LocationManager. A request first reports the last known location (none: an empty report),
 * then each location the GPS provider delivers.
 */
public class FusedLocationProviderClient {
  private final LocationManager locationManager;
  private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

  FusedLocationProviderClient(Context context) {
    locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
  }

  /**
   * The request's priority and fastest interval are ignored; only the GPS provider is asked, at no
   * minimum distance, and nothing is returned where Play services returns a Task.
   */
  public void requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
    LocationListener listener = new LocationListener() {
      @Override
      public void onLocationChanged(Location location) {
        callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
      }
    };
    listeners.put(callback, listener);
    Location last = lastKnownLocation(locationManager);
    callback.onLocationAvailability(new LocationAvailability(last != null));
    callback.onLocationResult(LocationResult.create(last == null ? new ArrayList<Location>() : Collections.singletonList(last)));
    if (listeners.containsKey(callback)) {
      locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0, listener,
          looper != null ? looper : Looper.getMainLooper());
    }
  }

  public void removeLocationUpdates(LocationCallback callback) {
    LocationListener listener = listeners.remove(callback);
    if (listener != null) {
      locationManager.removeUpdates(listener);
    }
  }

  /** The newest location any provider knows, or null. */
  static Location lastKnownLocation(LocationManager locationManager) {
    Location best = null;
    for (String provider : locationManager.getAllProviders()) {
      Location location = locationManager.getLastKnownLocation(provider);
      if (location != null && (best == null || location.getTime() > best.getTime())) {
        best = location;
      }
    }
    return best;
  }
}
