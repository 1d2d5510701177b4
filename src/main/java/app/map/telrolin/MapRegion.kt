/*
 * Map region record built by the repository from one database row.
 */
package app.map.telrolin

data class MapRegion(val id: Long,
                val tilesUrl: String,
                val centerIds: List<String>)
