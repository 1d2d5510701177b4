/*
 * Contract for loading the map region that a transfer object refers to.
 */
package app.map.telrolin

import app.telrolin.map.MapRegionDTO
import io.reactivex.Single

interface MapRegionRepository {
    fun loadMapRegion(mapRegionDTO: MapRegionDTO): Single<MapRegion>
}
