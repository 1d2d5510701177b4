package app.venue.state

import app.maps.core.ui.model.CenterViewModel
import app.maps.core.ui.model.MapHighlightViewModel
import app.maps.core.ui.model.MapStateModel
import app.maps.core.ui.model.NavigationMode
import app.maps.core.ui.model.NavigationViewModel
import app.maps.core.ui.model.UserLocationViewModel
import app.maps.core.ui.model.VenueViewModel

/**
 * Map State Partials.
 */
sealed class MapPartialState {

    /**
     * Each partial builds a new MapViewState from the previous one. Loading and Error keep nothing
     * from it.
     */
    abstract fun reduce(previousState: MapViewState): MapViewState

    class Loading: MapPartialState() {
        override fun reduce(previousState: MapViewState): MapViewState = MapViewState(
                isEmpty = true)
    }

    class Error(private val reason: Throwable): MapPartialState() {
        override fun reduce(previousState: MapViewState): MapViewState = MapViewState(
                error = reason )
    }

    class Success(private val data: MapStateModel): MapPartialState() {
        override fun reduce(previousState: MapViewState): MapViewState {

            // Map State.
            // If no map is given, we use the previous state value.
            if (data.map == null) {
                // With no map given, the previous map is kept and mapChanged is forced to false,
                // so an update without a map never reports a change.
                data.map = previousState.state?.map
                data.mapChanged = false
            } else if (data.map != previousState.state?.map) {
                // mapChanged is set true only when the map differs from the previous one. When
                // they are equal it keeps whatever value data carried.
                data.mapChanged = true
            }

            // Level State.
            if (data.level == null) {
                data.level = previousState.state?.level
            }

            // Center State.
            if (previousState.state?.center != null && data.center == null) {
                // A carried-over center is rebuilt with false as its second argument and is never
                // copied as is.
                data.center = (CenterViewModel(previousState.state.center!!.serials, false))
            }

            // Venue State. Copy the previous venue.
            if (previousState.state?.venue != null
                    && ((data.userLocation != null && !data.userLocation!!.isActive
                            || data.highlight != null && data.highlight!!.isHighlighted))) {
                // The previous venue is kept, with its flag set to false, only when the user
                // location is inactive or a highlight is active.
                data.venue = VenueViewModel(previousState.state!!.venue!!.featureId,
                        previousState.state.venue!!.venue, false)
            }

            // Merge with previous highlight state.
            previousState.state?.highlight?.let {
                data.highlight?.let { highlight ->
                    // If we are highlighting venues merge in the previous favorites
                    // with their favorite flag cleared.
                    it.venues
                            .filter { it.isFavorite }
                            .filter { old -> highlight.venues.none { it.id == old.id } }
                            .map { it.copy(isFavorite = false) }
                            .let {
                                // Previous favorites that are not given again, with isFavorite
                                // cleared, come first, then highlight.venues. For example,
                                // previous favorite A and new B give [A', B], where ' means not
                                // favorite, so B stays highlighted and A is cleared.
                                data.highlight = MapHighlightViewModel(it + highlight.venues, true)
                            }
                } ?: run {
                    // With no new highlight, the previous venues are kept but the highlighted flag
                    // comes from data.
                    data.highlight = MapHighlightViewModel(it.venues, data.isHighlighted)
                }
            }

            // Handle user location changes.
            if (data.userLocation != null) {
                data.userLocation?.apply {
                    if (level != null && isActive) {
                        // An active location with a level overrides any level given in data or
                        // carried over above.
                        data.level = level
                    }
                }
            } else if (previousState.state?.userLocation != null) {
                previousState.state.userLocation?.apply {
                    // The previous location is kept but marked inactive.
                    data.userLocation = UserLocationViewModel(location, level, false)
                }
            }

            // Navigation state.
            if (data.navigation == null) {
               previousState.state?.navigation?.apply {
                   data.navigation = NavigationViewModel(
                           from, to, mode, index)
               }
            } else {
                if (data.navigation?.mode == NavigationMode.CANCEL) {
                    // Always clear navigation on cancel.
                    data.navigation = null
                } else if (data.navigation?.mode == NavigationMode.NAVIGATE) {
                    data.targetId = null
                }
            }

            // Handle venue state updates after navigation State.
            // When we have navigation we must deselect the venue.
            if (data.navigation != null) {
                // This must run after the navigation step. A cancel clears navigation first, so
                // the venue survives a cancel.
                data.venue = null
            }

            return MapViewState(state = data)
        }
    }
}
