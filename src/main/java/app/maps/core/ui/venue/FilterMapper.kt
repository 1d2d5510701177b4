/*
 * Converts each filter event into a Success partial state whose venue list carries only the
 * event's filter text.
 */
package app.maps.core.ui.venue

import app.maps.core.ui.model.VenueFilterEvent
import app.maps.core.ui.model.VenueList
import app.venue.state.VenuePartialState
import io.reactivex.functions.Function

internal object FilterMapper : Function<VenueFilterEvent, VenuePartialState> {
    override fun apply(event: VenueFilterEvent): VenuePartialState =
            VenuePartialState.Success(VenueList(filterText = event.filterText))
}
