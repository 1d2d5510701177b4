/*
 * Contract for finding an already installed map that matches a map project.
 */
package app.map.telrolin.local

import app.map.telrolin.TelroLinResult
import app.telrolin.map.MapProject
import io.reactivex.Single

interface LocalTelroLinSource {

    fun loadInstalledMap(mapProject: MapProject): Single<TelroLinResult>
}
