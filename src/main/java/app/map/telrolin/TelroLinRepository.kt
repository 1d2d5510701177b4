package app.map.telrolin

import app.telrolin.map.MapProject
import io.reactivex.Single

interface TelroLinRepository {
    /**
     * The shown implementation emits load failures as TelroLinResult.Error, not as a failed Single.
     */
    fun loadTelroLin(mapProject: MapProject): Single<TelroLinResult>
}
