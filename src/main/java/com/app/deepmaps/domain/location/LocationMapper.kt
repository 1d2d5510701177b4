package com.app.deepmaps.domain.location

import app.maps.core.ui.model.UserLocationViewModel
import app.telrolin.map.location.LocationResult2

class LocationMapper {

    fun map(result: LocationResult2, isActive: Boolean): UserLocationViewModel = when (result) {
        is LocationResult2.Success -> UserLocationViewModel(result.fix.location, result.fix.level, isActive)
        is LocationResult2.Error -> UserLocationViewModel(null, null, isActive, result.error)
    }
}
