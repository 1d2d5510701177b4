/*
 * Declares the map presenter's state, which subclasses hold and the view is rendered from.
 */
package lanbemex.ui.map

import app.platform.core.presenter.BasePresenter
import app.venue.state.MapViewState

/**
 * Drives the map screen. The state set here is the one the next intents are reduced from.
 */
abstract class MapPresenter : BasePresenter<MapViewContract>() {
    abstract var state: MapViewState
}
