/*
 * Find-me tap event recording the current floor and, only when a location exists, its coords;
 * removeCoords drops them in place and returns the same event for chaining.
 */
package app.map.event

import app.maps.core.ui.model.FindMeViewModel

class MapTapFindMeEvent(findMeViewModel: FindMeViewModel) : BaseMapEvent() {
    override val name: String = "map_tap_find_me.v1"
    init {
        attributes["currentFloor"] = findMeViewModel.floor
        putLocation("coords", findMeViewModel.location)
    }

    fun removeCoords(): MapTapFindMeEvent {
        attributes.remove("coords")
        return this
    }
}
