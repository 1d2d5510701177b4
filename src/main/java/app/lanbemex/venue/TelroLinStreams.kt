/*
 * Lets the presenter read the view's three request streams and push each new state back; changes
 * from the merged streams reach onStateChanged on the main thread.
 */
package app.lanbemex.venue

import app.maps.core.ui.model.DetailVenueViewModel
import app.maps.core.ui.model.FindMeViewModel
import app.maps.core.ui.model.NavigationViewModel
import app.venue.state.VenueState
import io.reactivex.Observable

/**
 * A map of one venue as its presenter sees it: the venue to load, find-me and route requests, and
 * the state to show.
 */
interface TelroLinStreams {
    val detailVenueObservable: Observable<DetailVenueViewModel>
    val findMeObservable: Observable<FindMeViewModel>
    val navigateObservable: Observable<NavigationViewModel>
    fun onStateChanged(state: VenueState)
}
