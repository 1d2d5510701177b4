/*
 * Loads single venues and region venue lists from a VenueRepository. An analytics event is
 * recorded for each venue that loads successfully, and region lists keep only favorites.
 * Subclasses can override the repository, the tracker or the tracking step.
 */
package app.telrolin.map

import app.telrolin.map.venues.MapRegionVenuesResult
import app.telrolin.venue.VenueRepository
import app.telrolin.venue.VenueResult
import app.map.event.DataObjectInfo
import app.map.event.MapTapEntityEvent
import com.selbero.azimov.model.Venue
import app.core.analytics.usecase.AnalyticsTrackUseCase
import io.reactivex.Single

open class VenueLoader(
	protected open val venueDataSource: VenueRepository,
	protected open val analyticsTrackUseCase: AnalyticsTrackUseCase
) : VenueMapDataSource {

	protected open fun trackVenueView(venue: Venue) {
		analyticsTrackUseCase.track(MapTapEntityEvent(DataObjectInfo(venue)))
	}

	override fun loadVenue(venueDTO: VenueDTO): Single<VenueResult> {
		return venueDataSource.fetchVenue(venueDTO).map {
			return@map when (it) {
				is VenueResult.Success -> {
					// Tracking runs inside map, so it fires on every subscription that yields a
					// success, not once per stored venue.
					trackVenueView(it.venue)
					VenueResult.Success(it.venue)
				}
				is VenueResult.Error -> VenueResult.Error(it.reason)
			}
		}
	}

	override fun loadMapRegionVenues(mapRegionDTO: MapRegionDTO): Single<MapRegionVenuesResult> {
		return venueDataSource.fetchMapRegionVenue(mapRegionDTO).map { result ->
			return@map when (result) {
				is MapRegionVenuesResult.Success -> {
					// Only favorite venues are kept
					val venues = result.venues.filter { it.isFavorite }
					// A list left empty by the filter is still returned as Success; any other
					// result type passes through unchanged.
					MapRegionVenuesResult.Success(venues)
				}
				else -> result
			}
		}
	}

}
