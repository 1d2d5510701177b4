package com.app.deepmaps.domain.navigation

import app.telrolin.map.venues.MapRegionVenuesResult
import f.e.g.map.MapRegionDTO
import f.e.g.t.venue.VenueRepository2
import io.reactivex.Single

class VenueSelectorUseCaseImpl(private val venueRepository: VenueRepository2) : VenueSelectorUseCase {

    override fun execute(mapRegionDTO: MapRegionDTO): Single<MapRegionVenuesResult> =
        venueRepository.fetchMapRegionVenue(mapRegionDTO)
}
