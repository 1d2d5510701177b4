/*
 * Loads a combined venue and map result from a venue serial.
 */
package app.telrolin.map

import io.reactivex.Single

interface VenueMapResultSource {

	fun loadVenueMapResult(venueSerialDTO: VenueSerialDTO): Single<VenueMapResult>

}
