/*
 * Loads a single venue, or the venues within a map region, each as a Single.
 */
package app.telrolin.map

import app.telrolin.map.venues.MapRegionVenuesResult
import app.telrolin.venue.VenueResult
import io.reactivex.Single

interface VenueMapDataSource {

	fun loadVenue(venueDTO: VenueDTO): Single<VenueResult>

	fun loadMapRegionVenues(mapRegionDTO: MapRegionDTO): Single<MapRegionVenuesResult>
}
