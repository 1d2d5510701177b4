/*
 * Outcome of loading a TelroLin: the map with its region, or the failure reason.
 */
package app.telrolin.map

import app.map.telrolin.MapRegion
import com.prisaza.dm.android.utils.TelroLin

sealed class TelroLinResult {

	data class Success(val map: TelroLin, val mapRegion: MapRegion) : TelroLinResult()

	data class Error(val reason: Throwable) : TelroLinResult()

}
