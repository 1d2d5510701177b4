/*
 * Loads a map region by reading the first row of a database query for the DTO's region id. use
 * closes the cursor after the Single has signalled. The region succeeds only when a tiles URL was
 * read. Otherwise the Single errors, unless it is already disposed.
 */
package app.map.telrolin

import app.telrolin.map.MapRegionDTO
import app.telrolin.onErrorIfNotDisposed
import com.selbero.azimov.data.DatabaseQueries
import io.reactivex.Single

class MapRegionRepositoryImpl: MapRegionRepository {

    override fun loadMapRegion(mapRegionDTO: MapRegionDTO) : Single<MapRegion> {
        return Single.create {
            DatabaseQueries.queryMapRegion(mapRegionDTO.regionId).use { cursor ->
                var tilesUrl : String? = null
                val centerIds = mutableListOf<String>()

                if (cursor.moveToNext()) {
                    var columnIndex = cursor.getColumnIndex("deep_map_centre_id")
                    if (columnIndex >= 0) {
                        val centreId = if (cursor.isNull(columnIndex)) "" else cursor.getString(columnIndex)
                        // A comma-separated value such as "12,15" yields the ids "12" and "15". A
                        // missing column leaves the list empty.
                        centerIds.addAll(centreId.split(","))
                    }

                    columnIndex = cursor.getColumnIndex("tiles_url")
                    if (columnIndex >= 0) {
                        tilesUrl = cursor.getString(columnIndex)
                    }
                }

                if (tilesUrl != null) {
                    it.onSuccess(MapRegion(mapRegionDTO.regionId, tilesUrl, centerIds))
                } else {
                    it.onErrorIfNotDisposed(IllegalArgumentException("No MapRegion found with given arguments"))
                }
            }
        }
    }
}
