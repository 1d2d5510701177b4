/*
 * Serves as the reducer for scan by handing the previous state to the partial state's own reduce,
 * so every update rule lives in the partial states.
 */
package app.maps.core.ui.venue

import app.venue.state.VenuePartialState
import io.reactivex.functions.BiFunction

/**
 * Venue Select State Reducer
 */
internal object StateReducer :
        BiFunction<VenueSelectState, VenuePartialState,
                VenueSelectState> {
    override fun apply(state: VenueSelectState,
                   partialState: VenuePartialState): VenueSelectState = partialState.reduce(state)
}
