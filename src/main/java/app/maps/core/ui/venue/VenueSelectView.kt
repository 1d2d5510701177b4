/*
 * Lets the presenter read the region to load and the filter text as streams, and push each state
 * back through render.
 */
package app.maps.core.ui.venue

import app.maps.core.ui.model.MapRegionViewModel
import app.maps.core.ui.model.VenueFilterEvent
import io.reactivex.Observable

/**
 * The venue picker as its presenter sees it.
 */
interface VenueSelectView {
    fun loadingIntent(): Observable<MapRegionViewModel>
    fun filterIntent(): Observable<VenueFilterEvent>
    fun render(state: VenueSelectState)
}
