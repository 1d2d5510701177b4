/*
 * Scans the installed maps on subscription for one whose customer, project and creation date all
 * equal the project's. The first match is emitted as a Success. When nothing matches, the Single
 * errors, and TelroLinRepositoryImpl answers that by fetching the matching remote map.
 */
package app.map.telrolin.local

import app.map.telrolin.TelroLinResult
import app.telrolin.map.MapProject
import app.telrolin.onErrorIfNotDisposed
import com.prisaza.dm.android.utils.TelroLin
import com.selbero.azimov.Controller
import io.reactivex.Single

class LocalTelroLinSourceImpl: LocalTelroLinSource {

    override fun loadInstalledMap(mapProject: MapProject): Single<TelroLinResult> =
            Single.create {
                val foundMap = TelroLin.getInstalledMaps(Controller.getAppContext()).firstOrNull { installedMap ->
                            installedMap.customerName == mapProject.customer &&
                            installedMap.projectName == mapProject.project &&
                            mapProject.creationDate != null &&
                            installedMap.creationDate == mapProject.creationDate
                        }
                if(foundMap != null) {
                    it.onSuccess(TelroLinResult.Success(foundMap))
                }
                else{
                    it.onErrorIfNotDisposed(IllegalArgumentException("No map exists with given values"))
                }
            }
}
