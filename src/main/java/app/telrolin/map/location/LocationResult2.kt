package app.telrolin.map.location

import app.telrolin.map.location.error.LocationError

sealed class LocationResult2 {
    data class Success(val fix: LocationFix) : LocationResult2()
    data class Error(val error: LocationError) : LocationResult2()
}
