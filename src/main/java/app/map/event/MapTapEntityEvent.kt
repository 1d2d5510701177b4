/*
 * Map entity tap event carrying that object's identifying attributes.
 */
package app.map.event

class MapTapEntityEvent(dataObjectInfo: DataObjectInfo) : BaseMapEvent() {
    override val name: String = "map_tap_entity.v1"
    init {
        addDataObjectInfo(dataObjectInfo)
    }
}
