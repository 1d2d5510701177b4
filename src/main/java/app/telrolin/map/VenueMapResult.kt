/*
 * Venue map outcome: the TelroLin map with its venue and region, or a failure reason.
 */
package app.telrolin.map

import com.prisaza.dm.android.utils.TelroLin
import com.selbero.azimov.model.Venue
import app.map.telrolin.MapRegion

sealed class VenueMapResult {

	data class Success(val map: TelroLin, val venue: Venue, val mapRegion: MapRegion) : VenueMapResult()

	data class Error(val reason: Throwable) : VenueMapResult()

}
