package app.telrolin.map.location

import android.location.Location
import app.map.location.LocationType

/**
 * A position of the user, with the level when the source knows it.
 */
data class LocationFix(val location: Location, val level: Int?, val type: LocationType)
