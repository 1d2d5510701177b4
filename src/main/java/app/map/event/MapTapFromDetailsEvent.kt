/*
 * Tap event from details, carrying the object's identifying attributes.
 */
package app.map.event

class MapTapFromDetailsEvent(dataObjectInfo: DataObjectInfo) : BaseMapEvent() {
    override val name: String = "map_tap_from_details.v1"
    init {
        addDataObjectInfo(dataObjectInfo)
    }
}
