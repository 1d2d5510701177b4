/*
 * Floor-button tap event recording the floor shown at the time.
 */
package app.map.event

class MapTapFloorButtonEvent(currentFloor: Int) : BaseMapEvent() {
    override val name: String = "map_tap_floor_button.v1"
    init {
        attributes["currentFloor"] = currentFloor
    }
}
