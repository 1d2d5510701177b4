/*
 * Turns a fix result into the user location view model.
 */
package com.app.deepmaps.domain.location

import app.maps.core.ui.model.UserLocationViewModel
import app.telrolin.map.location.LocationFixResult

class LocationMapper {

    /**
     * The when lists every result kind, so a new kind fails to compile here.
     */
    fun map(result: LocationFixResult, isActive: Boolean): UserLocationViewModel = when (result) {
        is LocationFixResult.Success -> UserLocationViewModel(result.fix.location, result.fix.level, isActive)
        is LocationFixResult.Error -> UserLocationViewModel(null, null, isActive, result.error)
    }
}
