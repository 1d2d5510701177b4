package com.prisaza.dm.android.mapsdk;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the indoor map SDK's locator: finds the features of the loaded map. */
public class HDMLocator {
  final List<HDMFeature> features = new ArrayList<>();

  /** The id of the feature with the serial, 0 when there is none. */
  public long getFeatureIdByOriginalSerial(String originalSerial) {
    for (HDMFeature feature : features) {
      if (feature.getOriginalSerial() != null && feature.getOriginalSerial().equals(originalSerial)) {
        return feature.getFeatureId();
      }
    }
    return 0;
  }

  /** The feature with the id, null when there is none. */
  public HDMFeature getFeatureById(long id) {
    for (HDMFeature feature : features) {
      if (feature.getFeatureId() == id) {
        return feature;
      }
    }
    return null;
  }
}
