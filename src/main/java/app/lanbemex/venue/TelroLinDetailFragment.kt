/*
 * Shows one venue on a map inside a fragment, with a navigation panel, an empty or error view and
 * a minimize button. onCreate pulls the session, config and analytics from ProductRegistry.
 * onActivityCreated restores a saved VenueState or, when it is empty, loads the venue on an io
 * thread and pushes a DetailVenueViewModel into a subject that the presenter observes. The
 * presenter answers through onStateChanged, which shows the empty view, an error or content;
 * content is drawn once the MapView is ready. User actions flow back out through three
 * BehaviorSubjects, and every fragment lifecycle callback is forwarded to the MapView.
 */
package app.lanbemex.venue

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pritelor.core.activity.NavActivity
import com.pritelor.core.fragment.PresenterFragment
import com.pritelor.lanbemex.view.widget.TelroLinEmptyView
import com.pritelor.lanbemex.view.widget.NavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.prisaza.dm.android.mapsdk.MapView
import com.prisaza.dm.android.routing.MapRouteInfo
import com.prisaza.dm.android.routing.Router
import com.selbero.azimov.util.MainThread
import com.selbero.azimov.util.VenueRepository
import com.selbero.azimov.theme.DrawableBuilder
import com.selbero.azimov.model.Venue
import com.selbero.azimov.args.VenueArguments
import app.telrolin.TelroLinConfig
import app.telrolin.TelroLinMapCreator
import app.telrolin.TelroLinSession
import app.base.telrolin.R
import app.telrolin.createLocationViewModel
import app.telrolin.drawRoute
import app.telrolin.hideLogos
import app.telrolin.moveToLocationWithPoints
import app.map.event.MapTapCollapseEvent
import app.venue.state.VenueState
import app.core.analytics.AnalyticsComponent
import app.core.analytics.usecase.AnalyticsTrackUseCase
import lib.platform.products.registry.ProductRegistry
import app.maps.core.ui.model.DetailVenueViewModel
import app.maps.core.ui.model.FindMeViewModel
import app.maps.core.ui.model.MapContentViewModel
import app.maps.core.ui.model.NavigationViewModel
import app.telrolin.map.location.error.LocationErrorHandler
import com.app.module.creator.ComponentRequest
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

open class TelroLinDetailFragment : PresenterFragment<TelroLinStreams, DetailVenuePresenter>(), TelroLinStreams, NavigationView.NavigationMapView {
    // true once the map has finished loading; reset on pause
    private var isResumed: Boolean = false
    /**
     * The four view fields below are assigned in onViewCreated; the session, handler and config
     * fields are assigned in onCreate or onViewCreated, so touching any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mapView: MapView
    private lateinit var navigationView: NavigationView
    private lateinit var emptyView: TelroLinEmptyView
    private lateinit var ivMinimize: FloatingActionButton
    private lateinit var telroLinSession: TelroLinSession
    private lateinit var locationErrorHandler: LocationErrorHandler
    private lateinit var analyticsTrackUseCase: AnalyticsTrackUseCase
    private lateinit var config: TelroLinConfig
    /**
     * Holds the venue-load and retry-button subscriptions until onDestroyView clears them; each
     * loadVenue call adds another entry.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Kept apart from disposables so renderContent can drop only the field-click subscription
     * without cancelling a venue load.
     */
    private val navigationDisposables: CompositeDisposable = CompositeDisposable()
    /**
     * BehaviorSubjects replay their latest value, so a presenter that subscribes late still gets
     * the last venue, find-me or navigation update.
     */
    private val detailVenueSubject: BehaviorSubject<DetailVenueViewModel> = BehaviorSubject.create<DetailVenueViewModel>()
    private val findMeSubject: BehaviorSubject<FindMeViewModel> = BehaviorSubject.create<FindMeViewModel>()
    private val navigateSubject: BehaviorSubject<NavigationViewModel> = BehaviorSubject.create<NavigationViewModel>()

    /**
     * Each get builds a new observable that delivers on Schedulers.io(), so presenter handlers run
     * off the main thread.
     */
    override val detailVenueObservable: Observable<DetailVenueViewModel>
        get() = detailVenueSubject.observeOn(Schedulers.io())

    override val findMeObservable: Observable<FindMeViewModel>
        get() = findMeSubject.observeOn(Schedulers.io())

    override val navigateObservable: Observable<NavigationViewModel>
        get() = navigateSubject.observeOn(Schedulers.io())

    override fun getPresenterView(): TelroLinStreams {
        return this
    }

    /**
     * On a tablet layout the detail sits in the back stack and is popped; otherwise the whole
     * hosting activity is finished.
     */
    private fun closeScreen() {
        if (MainThread.isTabletLayout()) {
            fragmentManager?.popBackStack()
        } else {
            activity?.finish()
        }
    }

    /**
     * Without screen arguments nothing is loaded. The venue is read on an io thread and then
     * pushed to the presenter as a DetailVenueViewModel; a failed read shows the error.
     */
    private fun loadVenue() {
        val arguments = getScreenArguments()
        if (arguments != null) {
            // Because the Single is subscribed on io and emits synchronously, VenueLoadObserver
            // also runs on an io thread; only the error path is posted back to the main thread,
            // where the views are touched.
            disposables.add(Single.create<Venue>(VenueSingleSource(arguments)).subscribeOn(Schedulers.io()).subscribe(VenueLoadObserver(arguments, this), Consumer { MainThread.post { showError(it) } }))
        }
    }

    private fun hideMapShowEmpty() {
        mapView.visibility = View.GONE
        emptyView.showEmpty()
    }

    private fun showError(throwable: Throwable) {
        emptyView.setError(throwable)
        mapView.visibility = View.GONE
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With no saved bundle, or no state under the key, a fresh VenueState(true) is used; a
        // restored non-empty state is given to the presenter without reloading.
        val initState = savedInstanceState?.getParcelable<VenueState>(KEY_CURRENT_STATE) ?: VenueState(true)
        getPresenter().restoreState(initState)
        if (initState.isEmpty) {
            loadVenue()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data are ignored.
        if (requestCode == REQUEST_CODE_NAVIGATION && resultCode == Activity.RESULT_OK)
            if (data != null)
                navigationView.handleLocationResult(data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // These fields are set before super.onCreate because createScreenPresenter reads
        // telroLinSession and config, and both are lateinit.
        val componentProvider = ProductRegistry.getInstance().getComponent(ComponentRequest::class.java).creatorRegistry[TelroLinMapCreator::class.java.name] as TelroLinMapCreator
        telroLinSession = componentProvider.telroLinSession
        config = telroLinSession.config
        analyticsTrackUseCase = ProductRegistry.getInstance().getComponent(AnalyticsComponent::class.java).analyticsTrackUseCase
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_map_detail, container, false)
    }

    override fun onDestroyView() {
        // The map is destroyed and both subscription groups are cleared before super, so no
        // callback reaches the views after they are gone.
        mapView.onDestroy()
        disposables.clear()
        navigationDisposables.clear()
        super.onDestroyView()
    }

    override fun onLowMemory() {
        mapView.onLowMemory()
        super.onLowMemory()
    }

    /**
     * Clearing isResumed makes showContent wait for the next loadAsync ready callback instead of
     * rendering on a paused map.
     */
    override fun onPause() {
        super.onPause()
        isResumed = false
        mapView.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        locationErrorHandler.onPermissionsResult(requestCode, grantResults)
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onStart() {
        super.onStart()
        mapView.onStart()
    }

    override fun onStop() {
        super.onStop()
        mapView.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mapView = view.findViewById(R.id.map_view)
        // The map receives the same saved bundle as the fragment, so it can restore its own state.
        mapView.onCreate(savedInstanceState)

        // Logos are hidden unless logos are enabled in the config.
        if (!config.isLogoShown) {
            mapView.hideLogos()
        }

        navigationView = view.findViewById(R.id.navigation_view)
        navigationView.initialize(this, telroLinSession.mapComponent.navigationDirectionFactory, config, true)
        // Updates from the navigation panel are fed straight into navigateSubject and reach the
        // presenter through navigateObservable.
        navigationView.navigationUpdateObservable.subscribe(navigateSubject)
        emptyView = view.findViewById(R.id.ev_map)
        emptyView.bind(config, false)
        // Any value from the empty view's button retries the venue load, whatever the Int is.
        disposables.add(emptyView.buttonObservable.subscribe(object : Consumer<Int> {
            override fun accept(it: Int?) {
                loadVenue()
            }
        }))
        // Both tints come from theme colors, so the button follows the venue-info palette rather
        // than the FAB defaults.
        ivMinimize = view.findViewById<FloatingActionButton>(R.id.iv_minimize)
        ivMinimize.setImageTintList(
                ColorStateList.valueOf(
                        DrawableBuilder.getColor(getContext(), R.color.lanbemex_venue_info_view_button_icon_color)
                )
        )
        ivMinimize.setBackgroundTintList(
                ColorStateList.valueOf(
                        DrawableBuilder.getColor(getContext(), R.color.lanbemex_venue_info_view_background_color)
                )
        )
        // Created last because onRequestPermissionsResult and showContent both rely on it.
        locationErrorHandler = LocationErrorHandler(this, config)
    }

    override fun createPresenter(): DetailVenuePresenter {
        return DetailVenuePresenterImpl(
                telroLinSession.mapComponent.loadMapFromVenueUseCase,
                telroLinSession.mapComponent.loadVenueUseCase,
                telroLinSession.mapComponent.loadVenueUseCase,
                telroLinSession.mapComponent.findMeUseCase,
                config
        )
    }

    /**
     * Moves the camera so that all route points are in view, with the fitting radius scaled by
     * config.zoomRadiusMultiplier.
     */
    override fun showRoutePoints(routePoints: List<Router.Point>) {
        mapView.moveToLocationWithPoints(routePoints, config.zoomRadiusMultiplier)
    }

    /**
     * Precedence is empty, then content, then error; a non-empty state with neither detail nor
     * error leaves the screen unchanged.
     */
    override fun onStateChanged(state: VenueState) {
        if (state.isEmpty) {
            hideMapShowEmpty()
        } else {
            val content = state.detail
            val error = state.error
            if (content != null) {
                showContent(content)
            } else {
                if (error != null) {
                    showError(error)
                }
            }
        }
    }

    private fun showContent(content: MapContentViewModel) {
        emptyView.visibility = View.GONE
        mapView.visibility = View.VISIBLE
        // The listener is replaced on each showContent, so the collapse event carries the object info
        // of the content currently shown.
        ivMinimize.setOnClickListener {
            analyticsTrackUseCase.track(MapTapCollapseEvent(content.dataObjectInfo))
            closeScreen()
        }
        // The ready callback marks the map as live and renders this content.
        mapView.loadAsync(object : MapView.ReadyDelegate {
            override fun onReady(mapView: MapView?) {
                isResumed = true
                renderContent(content)
            }
        })
        // New map data is rendered only after loading; unchanged data is rendered at once if the
        // map is already live, so a state arriving before the first load is drawn by the callback.
        if (content.mapChanged) {
            mapView.setData(content.mapData)
        } else if (isResumed) {
            renderContent(content)
        }
        // Only a navigation error is handled here; the callback re-emits this navigation model on
        // navigateSubject.
        content.navigation?.let { navigation ->
            navigation.error?.let {
                locationErrorHandler.handle(it
                        , LocationErrorCallback(navigation, this))
            }
        }
    }

    private fun renderContent(content: MapContentViewModel) {
        // 3D mode is reapplied only when the map data changed, since setData replaces the previous
        // map.
        if (content.mapChanged) {
            mapView.set3DMode(config.is3dModeEnabled, false)
        }
        if (content.hasSelectedFeature) {
            // The serial is mapped to a feature id; if no feature has that id, nothing is selected
            // or moved.
            val selectedId = mapView.locator.getFeatureIdByOriginalSerial(content.selectedSerial)

            mapView.locator.getFeatureById(selectedId)?.let {
                mapView.selectFeatureWithId(selectedId)
                mapView.moveToFeature(selectedId, false)
                // The level comes from the feature's "level" attribute, 0 when it is missing; a
                // non-numeric value makes toInt throw NumberFormatException.
                mapView.setLevel(it.attributes["level"]?.toInt() ?: 0)
            }
        }
        // With highlighting on, favorites are highlighted and all other venues unhighlighted; when
        // isHighlighted is false the map's highlights are left untouched.
        content.highlight?.let {
            if (it.isHighlighted) {
                for (venueObject in it.venues) {
                    if (venueObject.isFavorite) {
                        mapView.highlightFeatureWithOriginalSerial(venueObject.originalSerial)
                    } else {
                        mapView.unHighlightFeatureWithOriginalSerial(venueObject.originalSerial)
                    }
                }
            }
        }
        val mapRegionId = content.mapRegionId
        if (mapRegionId != null) {
            // The previous field-click subscription is dropped first, so one click starts
            // navigation only once and uses the newest region id.
            navigationDisposables.clear()
            navigationDisposables.add(navigationView.fieldClickObservable().subscribe(NavigateResultHandler(mapRegionId, this)))
        }
        val userLocation = content.userLocation
        if (userLocation != null) {
            // A present location updates the marker; a null location with an error hides it; a
            // null location without an error leaves visibility as it was.
            val location = userLocation.location
            if (location != null) {
                mapView.updateLocation(location)
                val mapLevel = mapView.level
                val userLevel = userLocation.level
                // the user marker is only shown on the level it belongs to
                mapView.showUserLocation(userLevel == null || mapLevel == userLevel)
            } else if (userLocation.error != null) {
                mapView.showUserLocation(false)
            }
        } else {
            mapView.showUserLocation(false)
        }

        val navigation = content.navigation
        if (navigation != null) {

            var navigationOrigin = navigation.from
            // An endpoint known only by serial is resolved to a map location, keeping its name;
            // the Elvis fallback is never reached, since the serial was checked non-null.
            if (navigationOrigin?.originalSerial != null && navigationOrigin.location == null) {
                navigationOrigin = mapView.createLocationViewModel(navigationOrigin.name, navigationOrigin.originalSerial
                        ?: "")
            }
            var navigationDestination = navigation.to
            if (navigationDestination?.originalSerial != null && navigationDestination.location == null) {
                navigationDestination = mapView.createLocationViewModel(navigationDestination.name
                        , navigationDestination.originalSerial ?: "")
            }
            // Only the two endpoints may be replaced; mode, index, navigating flag and error are
            // passed through unchanged.
            navigationView.setMapInfo(
                    NavigationViewModel(
                            navigationOrigin
                            , navigationDestination
                            , navigation.mode
                            , navigation.index
                            , navigation.isNavigating
                            , navigation.error
                    )
            )
        } else {
            // Without navigation any drawn route is cancelled and the panel hidden.
            mapView.cancelNavigation()
            navigationView.hide()
        }

        // In find-my-location mode, a missing user location is reported as FindMe(false).
        if (content.userLocation == null && config.isFindMyLocationEnabled) {
            findMeSubject.onNext(FindMeViewModel(false))
        }
    }

    override fun buildRouteInfo(navigation: NavigationViewModel): MapRouteInfo? {
        // Drawing is delegated to the map, which may return null when no route info results.
        return mapView.drawRoute(navigation)
    }

    /**
     * Example: venuePickerPath "m", id 12 and isTo true give "m?map_region_id=12&is_to=true&title=" followed
     * by the select-title string.
     */
    private fun startNavigation(isTo: Boolean, id: Long) {
        val intent = Intent(getContext(), NavActivity::class.java)
        intent.putExtra(
                "navigation",
                Uri.parse("${telroLinSession.venuePickerPath}?map_region_id=$id&is_to=$isTo&title=${getString(R.string.lanbemex_venue_select_title)}")
        )
        // The picked location comes back through onActivityResult under REQUEST_CODE_NAVIGATION
        // and is passed to the navigation panel.
        this.startActivityForResult(intent, REQUEST_CODE_NAVIGATION)
    }

    /**
     * Holds the navigation model that failed so it can be re-sent once the location error is dealt
     * with.
     */
    private class LocationErrorCallback(private val navigation: NavigationViewModel, private val view: TelroLinDetailFragment) : LocationErrorHandler.LocationErrorCallback {
        override fun onLocationError() {
            view.navigateSubject.onNext(navigation)
        }
    }

    private class VenueSingleSource(private val arguments: VenueArguments) : SingleOnSubscribe<Venue> {
        override fun subscribe(emitter: SingleEmitter<Venue>) {
            // The repository is read synchronously on the subscribing io thread; anything it
            // throws is routed by Single.create to the error consumer in loadVenue.
            emitter.onSuccess(VenueRepository.load(arguments.venueId))
        }
    }

    private class VenueLoadObserver(private val arguments: VenueArguments, private val view: TelroLinDetailFragment) : Consumer<Venue> {
        override fun accept(venue: Venue) {
            // The "navigate" flag from the screen arguments, false when absent, tells the
            // presenter whether to open navigation for this venue.
            view.detailVenueSubject.onNext(DetailVenueViewModel(venue.id, arguments.getFlag("navigate", false)))
        }
    }

    private class NavigateResultHandler(private val mapRegionId: Long, private val view: TelroLinDetailFragment) : Consumer<Boolean> {
        override fun accept(isTo: Boolean) {
            // The Boolean from a field click says whether the picked point is the destination
            // (true) or the origin.
            view.startNavigation(isTo, mapRegionId)
        }
    }

    companion object {
        /**
         * The request code links startNavigation to onActivityResult; the key names the VenueState
         * read back in onActivityCreated.
         */
        private const val REQUEST_CODE_NAVIGATION = 29
        private const val KEY_CURRENT_STATE = "current_state"
    }
}
