/*
 * Extension helpers on MapView that turn map features and route endpoints into locations, drawn
 * routes and camera moves. Floors convert to SDK heights by multiplying or dividing by
 * mapLevelHeight. The camera helper projects route points into API coordinates, sizes the view
 * from their bounding box and also sets the view's level.
 */
package app.telrolin

import android.location.Location
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.prisaza.dm.android.mapsdk.HDMVec3
import com.prisaza.dm.android.mapsdk.MapView
import com.prisaza.dm.android.routing.MapRouteInfo
import com.prisaza.dm.android.routing.Router
import app.maps.core.ui.model.MapLocation
import app.maps.core.ui.model.NavigationViewModel

fun MapView.createLocationViewModel(name: String?, originalSerial: String): MapLocation? {
    var id = locator.getFeatureIdByOriginalSerial(originalSerial)
    // An id of 0 is treated as no feature for that serial, giving null.
    if (id != 0L) {
        var feature = locator.getFeatureById(id)
        var center = feature.center
        var location = Location("")
        location.longitude = center.longitude
        location.latitude = center.latitude
        // The floor is the feature centre's height divided by mapLevelHeight, truncated; e.g. z
        // 7.5 with a level height of 3 gives floor 2.
        return MapLocation(location, (center.z / mapLevelHeight).toInt(), name)
    }
    return null
}

fun MapView.drawRoute(navigationViewModel: NavigationViewModel): MapRouteInfo? {
    var info: MapRouteInfo? = null
    // A route is drawn only when both endpoints have a location and a floor; otherwise nothing is
    // drawn and null is returned.
    navigationViewModel.from?.location?.let { start ->
        navigationViewModel.from?.floor?.let { startFloor ->
            navigationViewModel.to?.location?.let { dest ->
                navigationViewModel.to?.floor?.let { destFloor ->
                    val routeFeature =
                        CalculateRouteBetweenPoints(
                            HDMVec3(start.longitude, start.latitude, (startFloor * mapLevelHeight).toDouble()),
                            HDMVec3(dest.longitude, dest.latitude, (destFloor * mapLevelHeight).toDouble())
                        )
                    navigateWithPath(routeFeature, MapView.HDMUserTrackingMode.HDMUserTrackingModeNone)

                    info = routeFeature.mapRouteInfo
                }
            }
        }
    }
    return info
}

fun MapView.moveToLocationWithPoints(
    points: List<Router.Point>,
    zoomOut: Double
): Int {
    // With no points the camera does not move and the current level is returned unchanged.
    if ((points.isEmpty())) return level
    stopAllCameraAnimations()

    val firstPoint = points.first()
    // The camera centres on the first point, not on the middle of all points.
    val pos = projectDisplayToApiCoordinate(HDMVec3(firstPoint.x, firstPoint.y, firstPoint.floor))

    val distance: Float = getRadiusForPoints(points).toFloat()

    // Camera distance is the bounding-box diagonal scaled by zoomOut, e.g. 80 m with zoomOut 1.5
    // gives 120.
    moveToPosition(pos.longitude, pos.latitude, 0.0, distance * zoomOut, true)
    level = pos.z.toInt()
    return level
}

// Distance in metres across the diagonal of the bounding box of the projected points.
fun MapView.getRadiusForPoints(points: List<Router.Point>): Float {
    // Extremes start at opposite ends of the double range so the first point sets all four.
    var maxX = -Double.MAX_VALUE
    var minX = Double.MAX_VALUE
    var maxY = -Double.MAX_VALUE
    var minY = Double.MAX_VALUE
    for (pos in points.map {
        projectDisplayToApiCoordinate(HDMVec3(it.x, it.y, it.floor))
    }) {
        if (maxX < pos.x) maxX = pos.x
        if (minX > pos.x) minX = pos.x
        if (maxY < pos.y) maxY = pos.y
        if (minY > pos.y) minY = pos.y
    }

    var from = Location("")
    from.longitude = maxX
    from.latitude = maxY
    var to = Location("")
    to.longitude = minX
    to.latitude = minY

    return from.distanceTo(to)
}

// Hides the SDK's logo images and the OSM legal info text among the map's child views.
fun MapView.hideLogos() {
    for (i in 0..childCount) {
        var child = getChildAt(i)
        if (child is ImageView) {
            child.visibility = View.GONE
        } else if (child is TextView && child.text == context.getString(R.string.hdm_osm_legal_info)) {
            child.visibility = View.GONE
        }
    }
}
