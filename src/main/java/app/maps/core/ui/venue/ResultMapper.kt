/*
 * Maps a region venue lookup result to a partial state. A success wraps its venues in a venue
 * list, and an error carries its reason.
 */
package app.maps.core.ui.venue

import app.telrolin.map.venues.MapRegionVenuesResult
import app.maps.core.ui.model.VenueList
import app.venue.state.VenuePartialState
import io.reactivex.functions.Function

internal object ResultMapper : Function<MapRegionVenuesResult, VenuePartialState> {
    override fun apply(result: MapRegionVenuesResult): VenuePartialState = when(result) {
        is MapRegionVenuesResult.Success -> VenuePartialState.Success(VenueList(venues = result.venues))
        is MapRegionVenuesResult.Error -> VenuePartialState.Error(result.reason)
    }
}
