/*
 * Partial states that each build the next venue selection state from the previous one when the
 * presenter's reducer calls reduce. Loading and Error build a fresh state without reading the
 * previous one.
 */
package app.venue.state

import app.maps.core.ui.model.VenueList
import app.maps.core.ui.venue.VenueSelectState

/**
 * Venue Selection State Partials.
 */
sealed class VenuePartialState {
    abstract fun reduce(previousState: VenueSelectState): VenueSelectState

    class Loading: VenuePartialState() {
        override fun reduce(previousState: VenueSelectState): VenueSelectState = VenueSelectState(
                isLoading = true)
    }

    class Error(private val reason: Throwable): VenuePartialState() {
        override fun reduce(previousState: VenueSelectState): VenueSelectState = VenueSelectState(
                error = reason)
    }

    class Success(private val data: VenueList): VenuePartialState() {
        /**
         * A VenueList with null venues keeps the previous list, while filterText always comes from
         * data; the filter text is not applied to the venues here.
         */
        override fun reduce(previousState: VenueSelectState): VenueSelectState {

            // Map venues if provided, otherwise keep the previous venues.
            val venues = if (data.venues != null) data.venues!!
                    else previousState.venueList?.venues
            return VenueSelectState(
                    isLoading = false,
                    venueList = VenueList(
                            venues = venues,
                            filterText = data.filterText))
        }
    }

}
