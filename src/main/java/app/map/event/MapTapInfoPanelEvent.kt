/*
 * Info-panel button tap event carrying the object's identifying attributes.
 */
package app.map.event

class MapTapInfoPanelEvent(dataObjectInfo: DataObjectInfo) : BaseMapEvent() {
    override val name: String = "map_tap_info_button_info_panel.v1"
    init {
        addDataObjectInfo(dataObjectInfo)
    }
}
