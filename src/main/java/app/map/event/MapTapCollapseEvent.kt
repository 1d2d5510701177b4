/*
 * Collapse tap event; a null object info leaves the attributes empty.
 */
package app.map.event

class MapTapCollapseEvent(dataObjectInfo: DataObjectInfo?) : BaseMapEvent() {
    override val name: String = "map_tap_collapse_from_details.v1"
    init {
        addDataObjectInfo(dataObjectInfo)
    }
}
