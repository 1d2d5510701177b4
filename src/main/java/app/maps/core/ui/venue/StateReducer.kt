package app.maps.core.ui.venue

import app.venue.state.VenuePartialState
import g.a.i0.c_2

/**
 * Venue Select State Reducer
 */
internal object StateReducer :
        c_2<VenueSelectState, VenuePartialState,
                VenueSelectState> {
    /**
     * Each partial type owns its own reduction rule. This only delegates to it.
     */
    override fun a(state: VenueSelectState,
                   partialState: VenuePartialState): VenueSelectState = partialState.reduce(state)
}
