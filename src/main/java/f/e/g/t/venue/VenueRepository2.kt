package f.e.g.t.venue

import f.e.g.map.MapRegionDTO
import f.e.g.map.VenueDTO
import f.e.g.map.VenueSerialDTO
import app.telrolin.map.venues.MapRegionVenuesResult
import io.reactivex.Single

/**
 * Venue lookups by DTO or by serial, plus all venues of one map region.
 */
interface VenueRepository2 {

	fun fetchVenue(venueDTO: VenueDTO): Single<VenueResult>

	fun fetchVenueBySerial(venueSerialDTO: VenueSerialDTO): Single<VenueResult>

	fun fetchMapRegionVenue(mapRegionDTO: MapRegionDTO): Single<MapRegionVenuesResult>

}
