/*
 * Downloads and installs maps for a MapProject, exposing each request as a Single that emits one
 * TelroLinResult or one error. Both public methods build a MapDownloader from the project's base
 * URL, customer and live flag. Each picks one TelroLin map and hands it to installMap, which emits
 * success with that map or a download error. fetchMatchingMap needs the network and an exact
 * match, while fetchLatestMap prefers installed maps and contacts the server only when none match.
 */
package map.download

import android.accounts.NetworkErrorException
import app.map.telrolin.TelroLinResult
import app.features.telrolin.data.TimeParser
import app.telrolin.map.MapProject
import app.telrolin.onErrorIfNotDisposed
import com.prisaza.dm.android.utils.TelroLin
import com.prisaza.dm.android.utils.MapDownloader
import com.selbero.azimov.Controller
import com.selbero.azimov.util.Network
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.io.IOException

/**
 * The TimeParser can be replaced through the constructor; it is used only for the update-time
 * match in fetchMatchingMap.
 */
class MapDownloadRepository(private val timeParser: TimeParser = TimeParser()) : MapSource {

    override fun fetchMatchingMap(mapProject: MapProject): Single<TelroLinResult> {
        // The network check and download run when the Single is subscribed to, not when this
        // method is called.
        return Single.create { emitter ->
            if (!Network.isOnline()) {
                emitter.onErrorIfNotDisposed(NetworkErrorException("No internet"))
            } else {
                try {
                    val mapDownloader = MapDownloader(
                        Controller.getAppContext(),
                        mapProject.baseUrl,
                        mapProject.customer,
                        mapProject.isLive
                    )
                    // A map qualifies only if its project name matches and its updated string
                    // parses to exactly mapProject.creationDate. A null list from
                    // fetchAvailableMaps falls through to the not-found error.
                    val map = mapDownloader.fetchAvailableMaps()?.firstOrNull {
                        it.projectName == mapProject.project && timeParser.parse(it.updated) == mapProject.creationDate
                    }

                    if (map != null) {
                        installMap(emitter, map, mapProject.baseUrl)
                    } else {
                        emitter.onErrorIfNotDisposed(IllegalArgumentException("No map exists with given values"))
                    }
                } catch (e: IOException) {
                    // Only IOException and IllegalArgumentException thrown while listing or
                    // installing are caught here and forwarded to the emitter.
                    emitter.onErrorIfNotDisposed(e)
                } catch (e: IllegalArgumentException) {
                    emitter.onErrorIfNotDisposed(e)
                }
            }
        }
    }

    override fun fetchLatestMap(mapProject: MapProject): Single<TelroLinResult> {
        return Single.create { emitter ->

            val mapDownloader = MapDownloader(
                Controller.getAppContext(),
                mapProject.baseUrl,
                mapProject.customer,
                mapProject.isLive
            )
            // Installed maps are narrowed to the same customer, project and live flag, and the one
            // with the greatest creationDate is kept; with dates 1 and 2, the map dated 2 is used.
            val localMap = TelroLin.getInstalledMaps(Controller.getAppContext()).filter {
                it.customerName == mapProject.customer
                        && it.projectName == mapProject.project
                        && it.isLive == mapProject.isLive
            }.maxByOrNull {
                it.creationDate
            }

            if (localMap != null) {
                // When checkForUpdate returns a map equal to the local one, the installed map is
                // emitted without downloading; otherwise the returned map is installed. This
                // branch runs before any online check.
                val map = mapDownloader.checkForUpdate(localMap)
                if (localMap == map) {
                    emitter.onSuccess(TelroLinResult.Success(localMap))
                } else {
                    installMap(emitter, map, mapProject.baseUrl)
                }
            } else if (!Network.isOnline()) {
                emitter.onErrorIfNotDisposed(NetworkErrorException("No internet"))
            } else {
                // Server maps are matched on project name alone, unlike the installed-map filter
                // above, and the newest creationDate wins.
                val fetchedMap = mapDownloader.fetchAvailableMaps()?.filter {
                    it.projectName == mapProject.project
                }?.maxByOrNull {
                    it.creationDate
                }

                if (fetchedMap != null) {
                    installMap(emitter, fetchedMap, mapProject.baseUrl)
                } else {
                    emitter.onErrorIfNotDisposed(IllegalArgumentException("No map exists with given values"))
                }
            }
        }
    }

    /**
     * Attempts to download and install the map passed in, from the project's base URL.
     *
     * Raises an error in case of problems.
     */
    private fun installMap(emitter: SingleEmitter<TelroLinResult>, map: TelroLin, baseUrl: String) {
        val success = MapDownloader.downloadAndInstallMap(
            Controller.getAppContext(),
            baseUrl,
            map
        )

        if (success) {
            emitter.onSuccess(TelroLinResult.Success(map))
        } else {
            emitter.onErrorIfNotDisposed(NetworkErrorException("Failed to download"))
        }
    }
}
