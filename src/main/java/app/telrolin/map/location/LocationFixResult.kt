/*
 * The outcome of a location request: either a fix, or the LocationError explaining why none was
 * found.
 */
package app.telrolin.map.location

import app.telrolin.map.location.error.LocationError

sealed class LocationFixResult {
    data class Success(val fix: LocationFix) : LocationFixResult()
    data class Error(val error: LocationError) : LocationFixResult()
}
