/*
 * Outcome of a venue fetch: the Venue, or the failure reason.
 */
package app.telrolin.venue

import com.selbero.azimov.model.Venue

sealed class VenueResult {

	data class Success(val venue: Venue) : VenueResult()

	data class Error(val reason: Throwable) : VenueResult()

}
