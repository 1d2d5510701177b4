package map.download

import app.map.telrolin.TelroLinResult
import app.telrolin.map.MapProject
import io.reactivex.Single

/**
 * Resolves a TelroLinResult for a MapProject; each Single yields one result or one error.
 */
interface MapSource {

    fun fetchMatchingMap(mapProject: MapProject): Single<TelroLinResult>

    fun fetchLatestMap(mapProject: MapProject): Single<TelroLinResult>

}
