/*
 * Analytics event recording the floor the map switched to, as newFloor.
 */
package app.map.event

class MapChangeFloorEvent(newFloor: Int) : BaseMapEvent() {
    override val name: String = "map_change_floor.v1"
    init {
        attributes["newFloor"] = newFloor
    }
}
