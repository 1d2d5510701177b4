/*
 * Outcome of a map load: either the loaded map or the failure's cause.
 */
package app.map.telrolin

import com.prisaza.dm.android.utils.TelroLin

sealed class TelroLinResult {
    data class Success(val map: TelroLin): TelroLinResult()
    data class Error(val reason: Throwable): TelroLinResult()
}
