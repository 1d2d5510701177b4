/*
 * Contract for loading a region's venues once, as a single result.
 */
package com.app.deepmaps.domain.navigation

import app.telrolin.map.venues.MapRegionVenuesResult
import app.telrolin.map.MapRegionDTO
import io.reactivex.Single

/**
 * All venues of a region, with their favourite flags, for the venue picker.
 */
interface VenueSelectorUseCase {
    fun execute(mapRegionDTO: MapRegionDTO): Single<MapRegionVenuesResult>
}
