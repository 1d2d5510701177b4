/*
 * Turns a venue serial into one combined map result. The venue is fetched first, its id is mapped
 * to a region id, that region's TelroLin is loaded, and the map, venue and region are merged into
 * a VenueMapResult.
 */
package app.telrolin.map

import app.telrolin.venue.VenueRepository
import app.telrolin.venue.VenueResult
import io.reactivex.Single

class TelroLinByVenueLoader(
	private val venueRepository: VenueRepository,
	private val mapRegionIdFromVenueId: (Long) -> Single<Long>,
	private val loadTelroLinUseCase: MapRegionTelroLinSource
) : VenueMapResultSource {

	override fun loadVenueMapResult(venueSerialDTO: VenueSerialDTO): Single<VenueMapResult> {
		// A venue lookup Error skips the region mapping and map loading and becomes a
		// VenueMapResult.Error.
		return venueRepository.fetchVenueBySerial(venueSerialDTO).flatMap { venueResult ->
			return@flatMap when (venueResult) {
				is VenueResult.Success -> mapRegionIdFromVenueId(venueResult.venue.id)
					.flatMap {
						// Errors signalled by these Singles are not caught here and reach the
						// subscriber.
						return@flatMap loadTelroLinUseCase.loadTelroLin(MapRegionDTO(it))
					}
					.map { telroLinResult ->
						return@map when (telroLinResult) {
							is TelroLinResult.Success -> VenueMapResult.Success(
								telroLinResult.map,
								venueResult.venue,
								telroLinResult.mapRegion
							)
							is TelroLinResult.Error -> VenueMapResult.Error(telroLinResult.reason)
						}
					}
				is VenueResult.Error -> Single.just(VenueMapResult.Error(venueResult.reason))
			}
		}
	}

}
