/*
 * Lists the map screen's seven intent streams that the presenter listens to, and the one call it
 * renders state through.
 */
package lanbemex.ui.map

import app.maps.core.ui.model.CenterViewModel
import app.maps.core.ui.model.FindMeViewModel
import app.maps.core.ui.model.MapFeatureViewModel
import app.maps.core.ui.model.MapLevelViewModel
import app.maps.core.ui.model.MapRegionViewModel
import app.maps.core.ui.model.NavigationViewModel
import app.venue.state.MapViewState
import io.reactivex.Observable

/**
 * The map screen as its presenter sees it: the user's intents as streams, and the state to show.
 */
interface MapViewContract {
    /**
     * Loading and highlight both carry a region: loading redraws the map, while highlight only
     * marks its venues.
     */
    fun observeLoading(): Observable<MapRegionViewModel>
    fun observeNavigate(): Observable<NavigationViewModel>
    fun observeFindMe(): Observable<FindMeViewModel>
    fun observeCenter(): Observable<CenterViewModel>
    fun observeSelectLevel(): Observable<MapLevelViewModel>
    fun observeSelectFeature(): Observable<MapFeatureViewModel>
    fun observeHighlight(): Observable<MapRegionViewModel>
    /**
     * Called from the presenter's state setter after every reduced change, on the main thread.
     */
    fun renderState(state: MapViewState)
}
