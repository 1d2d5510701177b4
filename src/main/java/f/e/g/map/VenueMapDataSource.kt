package f.e.g.map

import app.telrolin.map.venues.MapRegionVenuesResult
import io.reactivex.Single

/**
 * VenueLoader implements this, tracking venue views and keeping only favorites.
 */
interface VenueMapDataSource {

	fun loadVenue(venueDTO: VenueDTO): Single<VenueLoadResult>

	fun loadMapRegionVenues(mapRegionDTO: MapRegionDTO): Single<MapRegionVenuesResult>
}
