/*
 * Route-to-here tap event carrying the destination object's attributes and the start location as
 * startingCoords, each skipped when absent; removeStartingCoords drops the start in place and
 * returns the same event.
 */
package app.map.event

import app.maps.core.ui.model.NavigationViewModel

class MapTapRouteToHereEvent(navigationViewModel: NavigationViewModel) : BaseMapEvent() {
    override val name: String = "map_tap_route_to_here.v1"
    init {
        addDataObjectInfo(navigationViewModel.to?.dataObjectInfo)
        putLocation("startingCoords", navigationViewModel.from?.location)
    }

    fun removeStartingCoords(): MapTapRouteToHereEvent {
        attributes.remove("startingCoords")
        return this
    }
}
