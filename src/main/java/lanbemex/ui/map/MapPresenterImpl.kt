/*
 * Runs the map screen: each user intent becomes a stream of partial states, which are merged,
 * moved to the main thread and reduced into the current state, whose setter renders it. One
 * subscription per attached view lives in disposables and ends on detach. Loading a region yields
 * a loading state, then the map at the default level, then the highlighted venues. Feature,
 * find-me and navigation requests call their sources, and every failure becomes a state, so one
 * error never ends the merged stream.
 */
package lanbemex.ui.map

import app.core.analytics.usecase.AnalyticsTrackUseCase
import app.map.event.MapCenterMapEvent
import app.map.event.MapChangeFloorEvent
import app.map.event.MapTapFindMeEvent
import app.map.event.MapTapRouteToHereEvent
import app.maps.core.ui.model.CenterViewModel
import app.maps.core.ui.model.FindMeViewModel
import app.maps.core.ui.model.MapFeatureViewModel
import app.maps.core.ui.model.MapHighlightViewModel
import app.maps.core.ui.model.MapStateModel
import app.maps.core.ui.model.NavigationViewModel
import app.maps.core.ui.model.UserLocationViewModel
import app.maps.core.ui.model.VenueViewModel
import app.telrolin.TelroLinConfig
import app.telrolin.map.venues.MapRegionVenuesResult
import app.venue.state.MapPartialState
import app.venue.state.MapViewState
import com.app.deepmaps.domain.location.FindMeUseCase
import com.app.deepmaps.domain.navigation.NavigationUseCase
import app.telrolin.map.MapRegionDTO
import app.telrolin.map.MapRegionTelroLinSource
import app.telrolin.map.TelroLinResult
import app.telrolin.map.VenueDTO
import app.telrolin.map.VenueMapDataSource
import app.telrolin.venue.VenueResult
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Turns each intent of the map screen into a partial state, reduces it into the current state on
 * the main thread and renders the result.
 */
class MapPresenterImpl(
        private val regionSource: MapRegionTelroLinSource,
        private val venueSource: VenueMapDataSource,
        private val locationSource: FindMeUseCase,
        private val navigationUseCase: NavigationUseCase,
        private val config: TelroLinConfig,
        private val analyticsTrackUseCase: AnalyticsTrackUseCase
) : MapPresenter() {

    /**
     * clear, not dispose, keeps the container usable, so the presenter can attach again after a
     * detach.
     */
    private val disposables = CompositeDisposable()

    /**
     * view is null while detached, so a state set then is kept but not drawn.
     */
    override var state: MapViewState = MapViewState(true)
        set(value) {
            field = value
            view?.renderState(value)
        }

    override fun attachView(view: MapViewContract) {
        super.attachView(view)
        // switchMap drops an unfinished request when a newer one of the same kind arrives: picking
        // feature B before A's venue loads discards A's answer. Center and level answer at once,
        // so map is enough for them. Reduction runs on the main thread, one partial state at a
        // time, against the state as it stands then.
        disposables.add(Observable.merge(listOf(
                view.observeLoading().switchMap { loadMap(it.regionId) },
                view.observeHighlight().switchMap { loadHighlight(it.regionId) },
                view.observeSelectFeature().switchMap { selectFeature(it) },
                view.observeCenter().map { center(it) },
                view.observeSelectLevel().map { selectLevel(it.level) },
                view.observeFindMe().switchMap { findMe(it) },
                view.observeNavigate().switchMap { navigate(it) }))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { state = it.reduce(state) })
    }

    override fun detachView() {
        // Ends the subscriptions before the base class lets go of the view.
        disposables.clear()
        super.detachView()
    }

    /**
     * The map of the region, centred on its centre places at the default level, then its
     * favourites highlighted.
     */
    private fun loadMap(regionId: Long): Observable<MapPartialState> =
            regionSource.loadTelroLin(MapRegionDTO(regionId)).toObservable()
                    .flatMap { result ->
                        when (result) {
                            is TelroLinResult.Success -> Observable.just<MapPartialState>(
                                    MapPartialState.Success(MapStateModel(map = result.map, level = config.defaultLevel,
                                            center = CenterViewModel(result.mapRegion.centerIds, true))))
                                    .concatWith(loadHighlight(regionId))
                            is TelroLinResult.Error -> Observable.just(MapPartialState.Error(result.reason))
                        }
                    }
                    .onErrorReturn { MapPartialState.Error(it) }
                    .startWith(MapPartialState.Loading())

    /**
     * A failed or non-success venue load gives nothing, so the map already shown stays and no
     * error state appears.
     */
    private fun loadHighlight(regionId: Long): Observable<MapPartialState> =
            venueSource.loadMapRegionVenues(MapRegionDTO(regionId)).toObservable()
                    .flatMap { result ->
                        if (result is MapRegionVenuesResult.Success) {
                            Observable.just<MapPartialState>(MapPartialState.Success(
                                    MapStateModel(highlight = MapHighlightViewModel(result.venues, true))))
                        } else {
                            Observable.empty()
                        }
                    }
                    .onErrorResumeNext(Observable.empty())

    /**
     * Always yields a venue state for the tapped feature; its venue is null when the load isn't a
     * success or fails, so the feature stays selected without details.
     */
    private fun selectFeature(feature: MapFeatureViewModel): Observable<MapPartialState> =
            venueSource.loadVenue(VenueDTO(feature.originalSerial)).toObservable()
                    .map<MapPartialState> { result ->
                        MapPartialState.Success(MapStateModel(venue = VenueViewModel(feature.featureId,
                                (result as? VenueResult.Success)?.venue, false)))
                    }
                    .onErrorReturnItem(MapPartialState.Success(MapStateModel(
                            venue = VenueViewModel(feature.featureId, null, false))))

    private fun center(center: CenterViewModel): MapPartialState {
        // Tracked as the intent passes, on the thread the view's stream emits on, before the move
        // to the main thread.
        analyticsTrackUseCase.track(MapCenterMapEvent())
        return MapPartialState.Success(MapStateModel(center = center))
    }

    private fun selectLevel(level: Int): MapPartialState {
        analyticsTrackUseCase.track(MapChangeFloorEvent(level))
        return MapPartialState.Success(MapStateModel(level = level))
    }

    /**
     * A find-me the user asked for gives the first answer, a fix or why there is none. Tracking
     * in the background passes fixes only, so it raises no error.
     */
    private fun findMe(findMe: FindMeViewModel): Observable<MapPartialState> {
        // Only requests that centre the map count as a tap for analytics.
        if (findMe.isCentered) {
            analyticsTrackUseCase.track(MapTapFindMeEvent(findMe))
        }
        val locations = locationSource.execute(findMe).toObservable()
                .onErrorReturn { UserLocationViewModel(null, null, findMe.isCentered, it) }
        // In tracking mode that error model has a null location and is filtered out, so the stream
        // just ends quietly.
        return (if (findMe.isCentered) locations.take(1) else locations.filter { it.location != null })
                .map { MapPartialState.Success(MapStateModel(userLocation = it)) }
    }

    /**
     * Ends at the user's current location get the user's position before the route is drawn.
     */
    private fun navigate(navigation: NavigationViewModel): Observable<MapPartialState> =
            navigationUseCase.execute(navigation).toObservable()
                    .map<MapPartialState> { resolved ->
                        if (navigation.isVenueSelected) {
                            // Only routes from a selected venue are tracked, with the resolved
                            // navigation.
                            analyticsTrackUseCase.track(MapTapRouteToHereEvent(resolved))
                        }
                        // Success wraps the resolved route; a failure instead yields the original
                        // request with its error attached, so the view still gets a navigation
                        // state.
                        MapPartialState.Success(MapStateModel(navigation = resolved))
                    }
                    .onErrorReturn { MapPartialState.Success(MapStateModel(navigation = navigation.copy(error = it))) }
}
