/*
 * Models a route request and its two ends, plus a comparison of two requests by what they ask for.
 */
package app.maps.core.ui.model

import android.location.Location
import app.map.event.DataObjectInfo

/**
 * CANCEL makes the venue presenter drop the current route instead of planning one.
 */
enum class NavigationMode {
    PLANNING, NAVIGATE, CANCEL
}

/**
 * One end of a route: a place of the map (its original serial) or the user's current location.
 */
data class MapLocation(
    val location: Location? = null,
    val floor: Int? = null,
    val name: String? = null,
    val originalSerial: String? = null,
    val dataObjectInfo: DataObjectInfo? = null,
    val isCurrentLocation: Boolean = false
)

data class NavigationViewModel(
    val from: MapLocation? = null,
    val to: MapLocation? = null,
    val mode: NavigationMode = NavigationMode.PLANNING,
    val index: Int = 0,
    val isNavigating: Boolean = false,
    val error: Throwable? = null,
    val isVenueSelected: Boolean = false
) {
    /**
     * Same ends and mode; the step index is not compared. Locations are compared by the place
     * they stand for, as Location has no equals.
     */
    fun isSameAs(other: NavigationViewModel?): Boolean =
        other != null && mode == other.mode && sameEnd(from, other.from) && sameEnd(to, other.to)

    /**
     * location, floor and dataObjectInfo are ignored. Two null ends match, but a null end and
     * MapLocation() differ, as a null isCurrentLocation is not equal to false.
     */
    private fun sameEnd(a: MapLocation?, b: MapLocation?): Boolean =
        a?.originalSerial == b?.originalSerial && a?.name == b?.name && a?.isCurrentLocation == b?.isCurrentLocation
}
