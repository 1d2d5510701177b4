package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

/** Stand-in for Google Play services location's entry points, over the platform LocationManager. */
public class LocationServices {
  public static final Api API = new Api("LocationServices.API");

  public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
    @Override
    public Location getLastLocation(GoogleApiClient client) {
      // Skips the connected client that Play services requires and takes the newest platform
      // last-known fix.
      return FusedLocationProviderClient.lastKnownLocation(
          (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE));
    }
  };

  public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
    return new FusedLocationProviderClient(context);
  }
}
