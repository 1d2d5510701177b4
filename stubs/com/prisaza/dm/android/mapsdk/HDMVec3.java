package com.prisaza.dm.android.mapsdk;

/** Stand-in for the indoor map SDK's vector: x is the longitude, y the latitude, z the height. */
public class HDMVec3 {
  public double x;
  public double y;
  public double z;

  public HDMVec3(double x, double y, double z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public double getLongitude() {
    return x;
  }

  public double getLatitude() {
    return y;
  }
}
