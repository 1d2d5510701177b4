package app.maps.core.ui.venue

import app.maps.core.map.venue.MapRegionVenuesResult
import app.maps.core.ui.model.VenueList
import app.venue.state.VenuePartialState
import g.a.i0.g_2

internal object ResultMapper : g_2<MapRegionVenuesResult, VenuePartialState> {
    /**
     * There is no else branch, so this compiles only while these two cases cover every result
     * type.
     */
    override fun apply(result: MapRegionVenuesResult): VenuePartialState = when(result) {
        is MapRegionVenuesResult.Success -> VenuePartialState.Success(VenueList(venues = result.data))
        is MapRegionVenuesResult.Error -> VenuePartialState.Error(result.reason)
    }
}
