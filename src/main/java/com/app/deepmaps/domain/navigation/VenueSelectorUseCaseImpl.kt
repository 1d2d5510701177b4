/*
 * Passes the region straight to the venue repository; no mapping, filtering or caching happens
 * here.
 */
package com.app.deepmaps.domain.navigation

import app.telrolin.map.venues.MapRegionVenuesResult
import app.telrolin.map.MapRegionDTO
import app.telrolin.venue.VenueRepository
import io.reactivex.Single

class VenueSelectorUseCaseImpl(private val venueRepository: VenueRepository) : VenueSelectorUseCase {

    override fun execute(mapRegionDTO: MapRegionDTO): Single<MapRegionVenuesResult> =
        venueRepository.fetchMapRegionVenue(mapRegionDTO)
}
