/*
 * Loads a TelroLinResult for a map region request as a Single.
 */
package app.telrolin.map

import io.reactivex.Single

interface MapRegionTelroLinSource {

	fun loadTelroLin(mapRegionDTO: MapRegionDTO): Single<TelroLinResult>

}
