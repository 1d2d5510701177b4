/*
 * Declares venue lookups by venue, by serial number and by map region, each returned as an RxJava
 * Single that emits one result or one error.
 */
package app.telrolin.venue

import app.telrolin.map.MapRegionDTO
import app.telrolin.map.VenueDTO
import app.telrolin.map.VenueSerialDTO
import app.telrolin.map.venues.MapRegionVenuesResult
import io.reactivex.Single

interface VenueRepository {

	fun fetchVenue(venueDTO: VenueDTO): Single<VenueResult>

	fun fetchVenueBySerial(venueSerialDTO: VenueSerialDTO): Single<VenueResult>

	fun fetchMapRegionVenue(mapRegionDTO: MapRegionDTO): Single<MapRegionVenuesResult>

}
