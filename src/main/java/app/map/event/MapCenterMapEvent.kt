/*
 * Analytics event for centring the map; it carries no attributes.
 */
package app.map.event

class MapCenterMapEvent : BaseMapEvent() {
    override val name: String = "map_center_map.v1"
}
