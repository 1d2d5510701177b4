package app.maps.core.ui.venue

import app.maps.core.ui.model.VenueList

/**
 * What the venue picker shows: loading, an error, or the venues with the filter text.
 */
data class VenueSelectState(val isLoading: Boolean = false,
                            val error: Throwable? = null,
                            val venueList: VenueList? = null)
