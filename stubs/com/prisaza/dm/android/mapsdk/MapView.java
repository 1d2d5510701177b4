package com.prisaza.dm.android.mapsdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.prisaza.dm.android.routing.MapRouteInfo;
import com.prisaza.dm.android.routing.Route;
import com.prisaza.dm.android.routing.RouteFeature;
import com.prisaza.dm.android.routing.Router;
import com.prisaza.dm.android.utils.TelroLin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the indoor map SDK's map view. It renders no 3D map: it reads the features of the
 * map package it is given (features.json: id, original_serial, level, longitude, latitude), keeps
 * levels, selection, highlights, camera target, route and the user location, and draws the
 * features of the current level as a row of boxes. A tap reports the box under it.
 */
public class MapView extends FrameLayout {

  public enum HDMUserTrackingMode { HDMUserTrackingModeNone, HDMUserTrackingModeFollow }

  public interface ReadyDelegate {
    void onReady(MapView mapView);
  }

  public interface TapDelegate {
    void onSingleTap(List<HDMFeature> features, HDMVec3 point);

    void onLongPress(List<HDMFeature> features, HDMVec3 point);
  }

  private static boolean useMultiInstance;

  private final HDMLocator locator = new HDMLocator();
  private final Set<String> highlighted = new HashSet<>();
  private final Paint paint = new Paint();
  private TelroLin data;
  private ReadyDelegate readyDelegate;
  private TapDelegate tapDelegate;
  private int level;
  private int minimumLevel;
  private int maximumLevel;
  private long selectedFeatureId;
  private boolean mode3D;
  private Location userLocation;
  private boolean showUserLocation;
  private HDMVec3 cameraTarget;
  private RouteFeature route;

  public MapView(Context context) {
    super(context);
    setWillNotDraw(false);
  }

  public MapView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setWillNotDraw(false);
  }

  public static void setUseMultiInstance(boolean multiInstance) {
    useMultiInstance = multiInstance;
  }

  public void onCreate(Bundle savedInstanceState) {
  }

  public void onStart() {
  }

  public void onResume() {
  }

  public void onPause() {
  }

  public void onStop() {
  }

  public void onDestroy() {
    readyDelegate = null;
    tapDelegate = null;
  }

  public void onLowMemory() {
  }

  /** Calls the delegate once a map is loaded: now if one is, else after setData. */
  public void loadAsync(ReadyDelegate delegate) {
    readyDelegate = delegate;
    if (data != null) {
      notifyReady();
    }
  }

  public void setData(TelroLin map) {
    data = map;
    locator.features.clear();
    minimumLevel = 0;
    maximumLevel = 0;
    File file = map == null ? null : new File(map.sourcePath, "features.json");
    if (file != null && file.exists()) {
      try {
        JSONArray features = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        for (int i = 0; i < features.length(); i++) {
          JSONObject f = features.getJSONObject(i);
          int featureLevel = f.optInt("level");
          Map<String, String> attributes = new HashMap<>();
          attributes.put("level", String.valueOf(featureLevel));
          locator.features.add(new HDMFeature(f.getLong("id"), f.optString("original_serial", null), attributes,
              new HDMVec3(f.optDouble("longitude"), f.optDouble("latitude"), featureLevel * getMapLevelHeight())));
          minimumLevel = Math.min(minimumLevel, featureLevel);
          maximumLevel = Math.max(maximumLevel, featureLevel);
        }
      } catch (Exception e) {
        locator.features.clear();
      }
    }
    invalidate();
    if (map != null) {
      notifyReady();
    }
  }

  private void notifyReady() {
    if (readyDelegate != null) {
      readyDelegate.onReady(this);
    }
  }

  public HDMLocator getLocator() {
    return locator;
  }

  public double getMapLevelHeight() {
    return 4.0;
  }

  public void set3DMode(boolean enabled, boolean animated) {
    mode3D = enabled;
  }

  public int getLevel() {
    return level;
  }

  public void setLevel(int level) {
    this.level = level;
    invalidate();
  }

  public int getMinimumLevel() {
    return minimumLevel;
  }

  public int getMaximumLevel() {
    return maximumLevel;
  }

  public void selectFeatureWithId(long featureId) {
    selectedFeatureId = featureId;
    invalidate();
  }

  public long getSelectedFeatureId() {
    return selectedFeatureId;
  }

  public void highlightFeatureWithOriginalSerial(String originalSerial) {
    highlighted.add(originalSerial);
    invalidate();
  }

  public void unHighlightFeatureWithOriginalSerial(String originalSerial) {
    highlighted.remove(originalSerial);
    invalidate();
  }

  public Set<String> getHighlightedSerials() {
    return highlighted;
  }

  public void moveToFeature(long featureId, boolean animated) {
    HDMFeature feature = locator.getFeatureById(featureId);
    if (feature != null) {
      cameraTarget = feature.getCenter();
    }
  }

  public void moveToFeatures(String[] originalSerials, boolean animated) {
    for (String serial : originalSerials) {
      moveToFeature(locator.getFeatureIdByOriginalSerial(serial), animated);
    }
  }

  public void moveToCenterCoordinate(Location location, boolean animated) {
    cameraTarget = new HDMVec3(location.getLongitude(), location.getLatitude(), level * getMapLevelHeight());
  }

  public void moveToPosition(double longitude, double latitude, double height, double distance, boolean animated) {
    cameraTarget = new HDMVec3(longitude, latitude, height);
  }

  public void stopAllCameraAnimations() {
  }

  /** Display and API coordinates are the same in this map. */
  public HDMVec3 projectDisplayToApiCoordinate(HDMVec3 point) {
    return new HDMVec3(point.x, point.y, point.z);
  }

  public void updateLocation(Location location) {
    userLocation = location;
    invalidate();
  }

  public Location getUserLocation() {
    return userLocation;
  }

  public void showUserLocation(boolean show) {
    showUserLocation = show;
    invalidate();
  }

  /** A straight path: along the start floor, a change of floor where needed, then arrival. */
  public RouteFeature CalculateRouteBetweenPoints(HDMVec3 from, HDMVec3 to) {
    double fromFloor = Math.round(from.z / getMapLevelHeight());
    double toFloor = Math.round(to.z / getMapLevelHeight());
    Router.Point start = new Router.Point(from.x, from.y, fromFloor);
    Router.Point below = new Router.Point(to.x, to.y, fromFloor);
    Router.Point end = new Router.Point(to.x, to.y, toFloor);
    List<Route.RoutePart> parts = new ArrayList<>();
    parts.add(new Route.RoutePart(Route.Direction.WALK_STRAIGHT, Arrays.asList(start, below)));
    if (toFloor != fromFloor) {
      parts.add(new Route.RoutePart(toFloor > fromFloor ? Route.Direction.STAIRS_UP : Route.Direction.STAIRS_DOWN,
          Arrays.asList(below, end)));
    }
    parts.add(new Route.RoutePart(Route.Direction.ARRIVED, Arrays.asList(end)));
    float[] distance = new float[1];
    Location.distanceBetween(from.y, from.x, to.y, to.x, distance);
    return new RouteFeature(new MapRouteInfo(new Route(parts), distance[0] + Math.abs(to.z - from.z)));
  }

  public void navigateWithPath(RouteFeature route, HDMUserTrackingMode trackingMode) {
    this.route = route;
    invalidate();
  }

  public void cancelNavigation() {
    route = null;
    invalidate();
  }

  public void setTapDelegate(TapDelegate delegate) {
    tapDelegate = delegate;
  }

  private List<HDMFeature> levelFeatures() {
    List<HDMFeature> features = new ArrayList<>();
    for (HDMFeature feature : locator.features) {
      if (Integer.parseInt(feature.getAttributes().get("level")) == level) {
        features.add(feature);
      }
    }
    return features;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      return true;
    }
    if (event.getAction() == MotionEvent.ACTION_UP && tapDelegate != null) {
      List<HDMFeature> features = levelFeatures();
      List<HDMFeature> tapped = new ArrayList<>();
      if (!features.isEmpty() && getWidth() > 0) {
        int index = (int) (event.getX() * features.size() / getWidth());
        tapped.add(features.get(Math.max(0, Math.min(features.size() - 1, index))));
      }
      tapDelegate.onSingleTap(tapped, new HDMVec3(event.getX(), event.getY(), level * getMapLevelHeight()));
      return true;
    }
    return super.onTouchEvent(event);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    canvas.drawColor(Color.rgb(236, 239, 241));
    List<HDMFeature> features = levelFeatures();
    float width = features.isEmpty() ? 0 : (float) getWidth() / features.size();
    for (int i = 0; i < features.size(); i++) {
      HDMFeature feature = features.get(i);
      paint.setColor(feature.getFeatureId() == selectedFeatureId ? Color.rgb(25, 118, 210)
          : highlighted.contains(feature.getOriginalSerial()) ? Color.rgb(255, 179, 0) : Color.rgb(176, 190, 197));
      canvas.drawRect(i * width + 4, getHeight() / 3f, (i + 1) * width - 4, getHeight() * 2 / 3f, paint);
    }
    if (showUserLocation && userLocation != null) {
      paint.setColor(Color.rgb(211, 47, 47));
      canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, 12, paint);
    }
  }
}
