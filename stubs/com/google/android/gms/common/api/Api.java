package com.google.android.gms.common.api;

/** Stand-in for Google Play services: an API a client can be built for. */
public class Api {
  private final String name;

  public Api(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }
}
