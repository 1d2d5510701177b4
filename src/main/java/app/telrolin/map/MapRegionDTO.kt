/*
 * Identifies a map region by id for the region's venue queries.
 */
package app.telrolin.map

data class MapRegionDTO(val regionId: Long)
