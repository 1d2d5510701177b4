package com.prisaza.dm.android.mapsdk;

import java.util.Map;

/** Stand-in for the indoor map SDK's feature: one place of the map with its attributes. */
public class HDMFeature {
  private final long featureId;
  private final String originalSerial;
  private final Map<String, String> attributes;
  private final HDMVec3 center;

  public HDMFeature(long featureId, String originalSerial, Map<String, String> attributes, HDMVec3 center) {
    this.featureId = featureId;
    this.originalSerial = originalSerial;
    this.attributes = attributes;
    this.center = center;
  }

  public long getFeatureId() {
    return featureId;
  }

  public String getOriginalSerial() {
    return originalSerial;
  }

  public Map<String, String> getAttributes() {
    return attributes;
  }

  public HDMVec3 getCenter() {
    return center;
  }
}
