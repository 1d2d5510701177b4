/*
 * The outcome of loading a region's venues: the venue list, or the Throwable that stopped it.
 */
package app.telrolin.map.venues

import app.telrolin.venue.VenueObject

sealed class MapRegionVenuesResult {
    data class Success(val venues: List<VenueObject>) : MapRegionVenuesResult()
    data class Error(val reason: Throwable) : MapRegionVenuesResult()
}
