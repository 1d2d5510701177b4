/*
 * Turns the attached view's three request streams into changes of one venue state: venue loads,
 * location fixes and route requests each become functions of the previous state. The merged
 * changes are applied one at a time on the main thread, and each result goes to the view. A venue
 * load replaces the whole state, while highlight, location and route results later only edit the
 * content that load has set. Subscriptions last from attachView to detachView.
 */
package app.lanbemex.venue

import app.map.event.DataObjectInfo
import app.maps.core.ui.model.DetailVenueViewModel
import app.maps.core.ui.model.FindMeViewModel
import app.maps.core.ui.model.MapContentViewModel
import app.maps.core.ui.model.MapHighlightViewModel
import app.maps.core.ui.model.MapLocation
import app.maps.core.ui.model.NavigationMode
import app.maps.core.ui.model.NavigationViewModel
import app.telrolin.TelroLinConfig
import app.telrolin.map.venues.MapRegionVenuesResult
import app.venue.state.VenueState
import com.app.deepmaps.domain.location.FindMeUseCase
import com.app.deepmaps.domain.navigation.RouteUseCase
import app.telrolin.map.MapRegionDTO
import app.telrolin.map.VenueMapDataSource
import app.telrolin.map.VenueMapResult
import app.telrolin.map.VenueMapResultSource
import app.telrolin.map.VenueSerialDTO
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * A step from the previous state to the next; the subscriber in attachView applies the steps in
 * the order they arrive.
 */
private typealias Change = (VenueState) -> VenueState

/**
 * Loads the map of one venue with the venue selected, then highlights the region's favourites,
 * follows the user's location and plans routes. Each result changes the current state on the main
 * thread, which is then shown.
 */
class DetailVenuePresenterImpl(
        private val venueMapResultSource: VenueMapResultSource,
        venueMapDataSource: VenueMapDataSource,
        private val highlightSource: VenueMapDataSource,
        private val locationSource: FindMeUseCase,
        private val config: TelroLinConfig
) : DetailVenuePresenter() {

    private val disposables = CompositeDisposable()
    /**
     * Built once, so every route request shares this use case and the location source that find-me
     * also uses.
     */
    private val routeUseCase = RouteUseCase(config, locationSource)
    /**
     * The state each change is applied to; it starts as the same value every venue load begins
     * with.
     */
    private var state = VenueState(true)

    override fun restoreState(state: VenueState) {
        this.state = state
        // With no view attached the state is only stored, and attachView does not show it until
        // the next change arrives.
        view?.onStateChanged(state)
    }

    override fun attachView(view: TelroLinStreams) {
        super.attachView(view)
        // switchMap drops the work of an earlier request of the same kind when a new one comes, so
        // a second venue load cancels the first; the three kinds still run side by side.
        disposables.add(Observable.merge(
                view.detailVenueObservable.switchMap { loadVenue(it) },
                view.findMeObservable.switchMap { findMe(it) },
                view.navigateObservable.switchMap { navigate(it) })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { change ->
                    state = change(state)
                    this.view?.onStateChanged(state)
                })
    }

    override fun detachView() {
        // clear rather than dispose, so the same composite can take the subscription of a later
        // attachView.
        disposables.clear()
        super.detachView()
    }

    /**
     * With "navigate", a route to the venue is planned from the user's location (when the user's
     * location is looked up at all).
     */
    private fun loadVenue(model: DetailVenueViewModel): Observable<Change> =
            venueMapResultSource.loadVenueMapResult(VenueSerialDTO(model.venueId)).toObservable()
                    .flatMap { result ->
                        when (result) {
                            is VenueMapResult.Success -> {
                                val venue = result.venue
                                // mapChanged and hasSelectedFeature start true, so the first show
                                // loads the map and selects the venue; update turns both off for
                                // every later change.
                                val content = MapContentViewModel(dataObjectInfo = DataObjectInfo(venue),
                                        mapChanged = true, mapData = result.map, hasSelectedFeature = true,
                                        selectedSerial = venue.originalSerial, mapRegionId = result.mapRegion.id)
                                // Ignores the previous state, so a load replaces everything; the
                                // region's highlight follows, and the route only after it
                                // completes, since concatWith subscribes in order.
                                val loaded = Observable.just<Change> { VenueState(detail = content) }
                                        .concatWith(loadHighlight(result.mapRegion.id))
                                if (model.navigate) {
                                    // With find-my-location off there is no start point, and the
                                    // route request goes out with from set to null.
                                    val from = if (config.isFindMyLocationEnabled) MapLocation(isCurrentLocation = true) else null
                                    val to = MapLocation(name = venue.name(), originalSerial = venue.originalSerial,
                                            dataObjectInfo = DataObjectInfo(venue))
                                    loaded.concatWith(navigate(NavigationViewModel(from = from, to = to)))
                                } else {
                                    loaded
                                }
                            }
                            is VenueMapResult.Error -> Observable.just<Change> { VenueState(error = result.reason) }
                        }
                    }
                    .onErrorReturn { error -> { VenueState(error = error) } }
                    .startWith { VenueState(true) }

    /**
     * A result other than Success, or an error, adds no change, so the venue stays shown without a
     * highlight.
     */
    private fun loadHighlight(regionId: Long): Observable<Change> =
            highlightSource.loadMapRegionVenues(MapRegionDTO(regionId)).toObservable()
                    .flatMap { result ->
                        if (result is MapRegionVenuesResult.Success) {
                            Observable.just(update { it.copy(highlight = MapHighlightViewModel(result.venues, true)) })
                        } else {
                            Observable.empty()
                        }
                    }
                    .onErrorResumeNext(Observable.empty())

    /**
     * Only fixes are passed on: these maps follow the user in the background and ask nothing.
     */
    private fun findMe(findMe: FindMeViewModel): Observable<Change> =
            locationSource.execute(findMe).toObservable()
                    .filter { it.location != null }
                    .map { location -> update { it.copy(userLocation = location) } }
                    .onErrorResumeNext(Observable.empty())

    private fun navigate(navigation: NavigationViewModel): Observable<Change> =
            if (navigation.mode == NavigationMode.CANCEL) {
                // Cancelling needs no lookup: the route is removed from the content at once.
                Observable.just(update { it.copy(navigation = null) })
            } else {
                // A failed lookup stores the request itself with its error, so both ends are still
                // in the content.
                routeUseCase.execute(navigation).toObservable()
                        .map { resolved -> update { it.copy(navigation = resolved) } }
                        .onErrorReturn { error -> update { it.copy(navigation = navigation.copy(error = error)) } }
            }

    /**
     * A change of the content shown. The map is not reloaded nor the venue moved to again, and a
     * route error is reported once.
     */
    private fun update(change: (MapContentViewModel) -> MapContentViewModel): Change = { state ->
        state.detail?.let {
            // While the state holds no detail, the change is dropped and the state returned as it
            // is, so a fix or highlight that meets such a state is lost; the flags are reset
            // before change runs, so change may set them again.
            VenueState(detail = change(it.copy(mapChanged = false, hasSelectedFeature = false,
                    navigation = it.navigation?.copy(error = null))))
        } ?: state
    }
}
