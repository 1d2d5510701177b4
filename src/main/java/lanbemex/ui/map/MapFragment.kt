/*
 * Hosts an indoor map for one region and connects it to a presenter in both directions. User
 * actions such as loading a region, choosing a level, tapping a feature, find-me, centering and
 * route planning go into Rx subjects, which the presenter reads through the observe methods on the
 * io scheduler. The presenter sends back whole MapViewState objects through renderState, which
 * shows the empty, map or error layout. Map content is applied only after MapView reports ready
 * through loadAsync, or right away when the map is unchanged and already loaded. The last rendered
 * state is saved with the instance state and handed back to the presenter in onActivityCreated.
 */
package lanbemex.ui.map

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import app.core.analytics.AnalyticsComponent
import app.core.analytics.usecase.AnalyticsTrackUseCase
import com.app.module.creator.ComponentRequest
import app.telrolin.TelroLinConfig
import app.telrolin.TelroLinMapCreator
import app.telrolin.TelroLinSession
import app.platform.lanbemex.R
import app.map.event.DataObjectInfo
import app.map.event.MapTapFloorButtonEvent
import app.map.event.MapTapInfoPanelEvent
import app.telrolin.createLocationViewModel
import app.telrolin.drawRoute
import app.telrolin.hideLogos
import app.maps.core.ui.model.CenterViewModel
import app.maps.core.ui.model.FindMeViewModel
import app.maps.core.ui.model.MapFeatureViewModel
import app.maps.core.ui.model.MapLevelViewModel
import app.maps.core.ui.model.MapLocation
import app.maps.core.ui.model.MapRegionViewModel
import app.maps.core.ui.model.MapStateModel
import app.maps.core.ui.model.NavigationMode
import app.maps.core.ui.model.NavigationViewModel
import app.maps.core.ui.model.VenueInfoViewModel
import app.venue.state.MapViewState
import app.telrolin.map.location.error.LocationErrorHandler
import app.telrolin.moveToLocationWithPoints
import lib.platform.products.registry.ProductRegistry
import com.pritelor.core.activity.NavActivity
import com.pritelor.core.fragment.PresenterFragment
import com.pritelor.lanbemex.view.widget.TelroLinEmptyView
import com.pritelor.lanbemex.view.widget.LevelSelector
import com.pritelor.lanbemex.view.widget.NavigationView
import com.pritelor.lanbemex.view.widget.VenueInfoView
import com.prisaza.dm.android.mapsdk.HDMFeature
import com.prisaza.dm.android.mapsdk.HDMVec3
import com.prisaza.dm.android.mapsdk.MapView
import com.prisaza.dm.android.routing.MapRouteInfo
import com.prisaza.dm.android.routing.Router
import com.jakewharton.rxrelay2.BehaviorRelay
import com.squareup.otto.Subscribe
import com.selbero.azimov.theme.DrawableBuilder
import com.selbero.azimov.model.Venue
import com.selbero.azimov.core.bus.BusProvider
import com.selbero.azimov.events.FavoriteChangeEvent
import com.selbero.azimov.util.Navigator
import com.selbero.azimov.util.Logger
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

/**
 * Serves as the presenter's view and also as the map host that navigationView.initialize receives
 * in onViewCreated.
 */
class MapFragment : PresenterFragment<MapViewContract, MapPresenter>(), MapViewContract,
        NavigationView.NavigationMapView {
    /**
     * Set in onCreate before super.onCreate, so createPresenter and later callbacks can read the
     * session and config.
     */
    private lateinit var telroLinSession: TelroLinSession
    private lateinit var config: TelroLinConfig

    /**
     * Bound in onViewCreated. Lifecycle forwarders such as onLowMemory and onPause touch mapView,
     * and a lateinit read before binding throws.
     */
    private lateinit var mapView: MapView
    private lateinit var emptyView: TelroLinEmptyView
    private lateinit var bottomBar: RelativeLayout
    private lateinit var levelSelector: LevelSelector
    private lateinit var mapVenueView: VenueInfoView
    private lateinit var findMeButton: TextView
    private lateinit var centerButton: TextView
    private lateinit var navigationView: NavigationView

    /**
     * Created last in onViewCreated. Used for location and navigation errors in showMapState and
     * for permission results.
     */
    private lateinit var locationErrorHandler: LocationErrorHandler
    private lateinit var analyticsTrackUseCase: AnalyticsTrackUseCase

    /**
     * Last state passed to renderState, saved under "current_state". It stays null until the first
     * render.
     */
    private var state: MapViewState? = null
    /**
     * Set to true in the MapView onReady callback and cleared in onPause. While it is true,
     * showMapState renders an unchanged map at once instead of waiting for onReady.
     */
    private var resumed = false

    /**
     * Holds subscriptions to child views and is cleared in onDestroyView. The subjects below
     * belong to the fragment and survive view recreation.
     */
    private val disposables = CompositeDisposable()

    /**
     * Behavior subjects replay their latest value, so a presenter that subscribes after an
     * emission still receives it.
     */
    private val showLoading = BehaviorSubject.create<MapRegionViewModel>()
    private val center = BehaviorSubject.create<CenterViewModel>()
    /**
     * Takes values only, with no completion. It is passed as a Consumer to two sources:
     * levelSelector picks and levelSubject.
     */
    private val selectLevel = BehaviorRelay.create<MapLevelViewModel>()
    /**
     * Receives the level of a feature centered in renderMapState and forwards it into selectLevel.
     */
    private val levelSubject = BehaviorSubject.create<MapLevelViewModel>()
    private val selectFeature = BehaviorSubject.create<MapFeatureViewModel>()
    private val highlightFeature = BehaviorSubject.create<MapRegionViewModel>()
    private val findMe = BehaviorSubject.create<FindMeViewModel>()
    private val navigate = BehaviorSubject.create<NavigationViewModel>()

    /**
     * Each observe method moves delivery of one subject to Schedulers.io(), so presenter work
     * started by a UI event runs off the main thread.
     */
    public override fun observeLoading(): Observable<MapRegionViewModel> {
        return showLoading.observeOn(Schedulers.io())
    }

    public override fun observeNavigate(): Observable<NavigationViewModel> {
        return navigate.observeOn(Schedulers.io())
    }

    public override fun observeFindMe(): Observable<FindMeViewModel> {
        return findMe.observeOn(Schedulers.io())
    }

    public override fun observeCenter(): Observable<CenterViewModel> {
        return center.observeOn(Schedulers.io())
    }

    public override fun observeSelectLevel(): Observable<MapLevelViewModel> {
        return selectLevel.observeOn(Schedulers.io())
    }

    public override fun observeSelectFeature(): Observable<MapFeatureViewModel> {
        return selectFeature.observeOn(Schedulers.io())
    }

    public override fun observeHighlight(): Observable<MapRegionViewModel> {
        return highlightFeature.observeOn(Schedulers.io())
    }

    /**
     * Uses the saved state or a new MapViewState(true). The presenter gets the state before any
     * region is emitted, and an empty state triggers loading from the arguments.
     */
    public override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val initialState = savedInstanceState?.getParcelable<MapViewState>("current_state") ?: MapViewState(true)
        presenter.state = initialState

        if (initialState.isEmpty) {
            emitRegionFromArguments()
        }
    }

    /**
     * Accepts only a successful result with data from the venue picker started in
     * openVenueSelector.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == OPEN_VENUE_SEARCH_CODE && resultCode == Activity.RESULT_OK && intent != null) {
            navigationView.handleLocationResult(intent)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // The session, config and analytics use case are resolved before super.onCreate, so they
        // are set before any later callback reads them. The `as` cast throws if the registry has
        // no TelroLinMapCreator under that name.
        telroLinSession = (ProductRegistry.getInstance().getComponent(ComponentRequest::class.java).creatorRegistry[TelroLinMapCreator::class.java.name] as TelroLinMapCreator).telroLinSession
        config = telroLinSession.config
        // Opened by its route, the screen gets the region id as the query parameter of that name.
        val regionKey = telroLinSession.mapRegionIdKey
        // The existing key is left as is. Example: a "navigation" Uri whose key parameter is "42"
        // stores 42L, while a non-numeric value gives null and stores nothing.
        arguments?.run { if (!containsKey(regionKey)) getParcelable<Uri>("navigation")?.getQueryParameter(regionKey)?.toLongOrNull()?.let { putLong(regionKey, it) } }

        analyticsTrackUseCase = ProductRegistry.getInstance().getComponent(AnalyticsComponent::class.java).analyticsTrackUseCase

        super.onCreate(savedInstanceState)
    }

    public override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_map, container, false)
    }

    /**
     * Destroys the map and drops view subscriptions before the base class tears down the view.
     */
    public override fun onDestroyView() {
        mapView.onDestroy()
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Otto delivers this only between onStart and onStop. It requests highlight recomputation for
     * the argument region, and Bundle.getLong gives 0 when the key is absent.
     */
    @Subscribe
    fun onFavoriteChange(change: FavoriteChangeEvent) {
        arguments?.getLong(telroLinSession.mapRegionIdKey)?.let {
            highlightFeature.onNext(MapRegionViewModel(it))
        }
    }

    public override fun onLowMemory() {
        mapView.onLowMemory()
        super.onLowMemory()
    }

    /**
     * Clearing resumed makes the next showMapState with an unchanged map wait for onReady.
     */
    public override fun onPause() {
        super.onPause()
        resumed = false
        mapView.onPause()
    }

    /**
     * The handler receives the grant results after the base class has processed them.
     */
    public override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        locationErrorHandler.onPermissionsResult(requestCode, grantResults)
    }

    public override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    /**
     * Marks the nested model saved before parceling. A null state is stored as null, and
     * onActivityCreated then falls back to MapViewState(true).
     */
    public override fun onSaveInstanceState(outState: Bundle) {
        state?.state?.markSaved(true)

        outState.putParcelable("current_state", state)

        super.onSaveInstanceState(outState)
    }

    /**
     * The bus registration here and the unregistration in onStop bound when onFavoriteChange can
     * fire.
     */
    public override fun onStart() {
        super.onStart()
        mapView.onStart()
        BusProvider.getInstance().register(this)
    }

    public override fun onStop() {
        BusProvider.unregister(this)
        super.onStop()
        mapView.onStop()
    }

    /**
     * mapView.onCreate gets the saved bundle before any other map call. All other views are
     * configured from config here.
     */
    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mapView = view.findViewById(R.id.map_view)
        mapView.onCreate(savedInstanceState)
        if (!config.isLogoShown) {
            mapView.hideLogos()
        }

        emptyView = view.findViewById(R.id.ev_map)
        emptyView.bind(config, false)
        // Each button tap emits the region id again on showLoading, so the presenter retries the
        // load.
        disposables.add(emptyView.buttonObservable.subscribe(Consumer<Int> {
            emitRegionFromArguments()
        }))

        bottomBar = view.findViewById(R.id.bottom_bar)
        bottomBar.setBackgroundColor(DrawableBuilder.getColor(context, R.color.lanbemex_bottom_bar_bg_color))
        view.findViewById<View>(R.id.vw_bottom_bar_stroke).setBackgroundColor(DrawableBuilder.getColor(context, R.color.bottombar_strokeColor))

        mapVenueView = view.findViewById(R.id.map_venue_view)
        mapVenueView.setBackgroundColor(DrawableBuilder.getColor(context, R.color.lanbemex_venue_info_view_background_color))
        mapVenueView.setConfig(config)

        // An info tap is tracked first, then opens the venue through Navigator.
        disposables.add(mapVenueView.infoObservable
                .subscribe(Consumer<Venue> { venue ->
                    analyticsTrackUseCase.track(MapTapInfoPanelEvent(DataObjectInfo(venue)))
                    Navigator.navigate(venue) }))
        disposables.add(mapVenueView.navObservable.subscribe(Consumer<Venue> { venue ->
            val locationTo = MapLocation(
                    originalSerial = venue.originalSerial,
                    name = venue.name(),
                    dataObjectInfo = DataObjectInfo(venue)
            )

            // The venue is the destination. The route starts at the user's location only when
            // find-my-location is enabled; otherwise the start stays null for the user to choose.
            val locationFrom = if (config.isFindMyLocationEnabled) {
                MapLocation(
                        location = mapView.userLocation,
                        isCurrentLocation = true
                )
            } else {
                null
            }

            // Opens route planning with the tapped venue as destination.
            navigate.onNext(NavigationViewModel(from = locationFrom, to = locationTo, mode = NavigationMode.PLANNING, isVenueSelected = true))
        }))

        levelSelector = view.findViewById(R.id.level_selector)
        levelSelector.setConfig(config)
        // Floor numbers from the selector are wrapped by LevelConverter and pushed into
        // selectLevel.
        disposables.add(levelSelector.observable.map(LevelConverter).subscribe(selectLevel))
        disposables.addAll(levelSelector.onOpenObservable.subscribe(Consumer<Int> { currentLevel ->
            analyticsTrackUseCase.track(MapTapFloorButtonEvent(currentLevel))
        }))
        // Levels set from code end up in the same selectLevel stream as user picks.
        disposables.add(levelSubject.subscribe(selectLevel))


        findMeButton = view.findViewById(R.id.tv_find_me)
        findMeButton.setTextColor(DrawableBuilder.getColor(context, R.color.lanbemex_bottom_bar_text_color))
        findMeButton.setTextSize(DrawableBuilder.getDimensionOrDefault("lanbemex_bottom_bar_text_size", R.dimen.lanbemex_bottom_bar_text_size).toFloat())
        findMeButton.text = config.findMeTitle
        findMeButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Sends a find-me request with the current user location and the level shown in
                // the selector.
                findMe.onNext(FindMeViewModel(true, mapView.userLocation, levelSelector.selectedLevel))
            }
        })
        if (!config.isFindMyLocationEnabled) {
            findMeButton.visibility = View.GONE
        }

        // The click listener is attached only in renderMapState, once a state carries a center.
        // Until then a tap does nothing.
        centerButton = view.findViewById(R.id.tv_center)
        centerButton.setTextColor(DrawableBuilder.getColor(context, R.color.lanbemex_bottom_bar_text_color))
        centerButton.setTextSize(DrawableBuilder.getDimensionOrDefault("lanbemex_bottom_bar_text_size", R.dimen.lanbemex_bottom_bar_text_size).toFloat())
        centerButton.text = config.centerButtonText
        if (!config.isCenterButtonEnabled) {
            centerButton.visibility = View.GONE
        }

        navigationView = view.findViewById(R.id.navigation_view)
        navigationView.initialize(this, telroLinSession.mapComponent.navigationDirectionFactory, config)
        // Field taps open the venue picker, and the flag tells whether the "to" or the "from"
        // field was tapped.
        disposables.add(navigationView.fieldClickObservable().subscribe(Consumer<Boolean> { isTo ->
            openVenueSelector(isTo)
        }))
        // Navigation updates from the panel feed the navigate subject directly.
        navigationView.navigationUpdateObservable.subscribe(navigate)

        locationErrorHandler = LocationErrorHandler(this, config)
    }

    /**
     * Stores the state before drawing, so a save right after still has the newest one. isEmpty
     * wins over a state model, which wins over an error. If none applies, the screen stays
     * unchanged.
     */
    public override fun renderState(state: MapViewState) {
        this.state = state
        val stateModel = state.state
        val error = state.error

        if (state.isEmpty) {
            showEmptyState()
        } else if (stateModel != null) {
            showMapState(stateModel)
        } else if (error != null) {
            showError(error)
        }
    }

    /**
     * Draws the route for the model on the map and returns its route info, or null.
     */
    public override fun buildRouteInfo(navigationViewModel: NavigationViewModel): MapRouteInfo? {
        return mapView.drawRoute(navigationViewModel)
    }

    /**
     * Fits the camera to the route points, then syncs the selector to the level the map moved to.
     */
    public override fun showRoutePoints(points: List<Router.Point>) {
        val selectedLevel = mapView.moveToLocationWithPoints(points, config.zoomRadiusMultiplier)
        levelSelector.setSelectedLevel(selectedLevel)
    }

    /**
     * Builds the presenter from the session's map component, which onCreate resolves before
     * super.onCreate.
     */
    protected override fun createPresenter(): MapPresenter {
        return MapPresenterImpl(
                telroLinSession.mapComponent.loadMapUseCase,
                telroLinSession.mapComponent.loadVenueUseCase,
                telroLinSession.mapComponent.findMeUseCase,
                telroLinSession.mapComponent.navigationUseCase,
                config,
                analyticsTrackUseCase
        )
    }

    protected override fun getPresenterView(): MapViewContract {
        return this
    }

    /**
     * Applies each optional part of the model. A null part leaves the matching map feature
     * untouched, except user location and navigation, which are reset below.
     */
    private fun renderMapState(state: MapStateModel) {
        // show bottom bar
        bottomBar.visibility = View.VISIBLE

        // 3D mode is applied again only when new map data was set.
        if (state.mapChanged) {
            mapView.set3DMode(config.is3dModeEnabled, false)
        }

        // Levels run from top to bottom. For example, a maximum of 3 and a minimum of -1 give [3,
        // 2, 1, 0, -1].
        val levels = mutableListOf<Int>()
        levels.addAll(this.mapView.maximumLevel downTo this.mapView.minimumLevel)
        levelSelector.setLevels(levels)

        state.level?.let {
            val level = it.toInt()
            levelSelector.setSelectedLevel(level)
            mapView.level = level
        }

        state.center?.let {
            // Only an animated center with serials moves the camera. The level attribute of the
            // first feature goes through levelSubject, then selectLevel, to the presenter.
            if (it.animated && it.serials.isNotEmpty()) {
                val id = mapView.locator.getFeatureIdByOriginalSerial(it.serials.first())
                val feature = mapView.locator.getFeatureById(id)
                feature?.attributes?.get("level")?.let { levelValue ->
                    levelSubject.onNext(MapLevelViewModel(levelValue.toInt()))
                }
                mapView.moveToFeatures(it.serials.toTypedArray(), true)
            }
            // Rebinds the center button so a tap asks to center on these serials again, animated.
            centerButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    this@MapFragment.center.onNext(CenterViewModel(it.serials, true))
                }
            })
        }

        val highlight = state.highlight
        highlight?.let {
            // Favorites are highlighted and other venues unhighlighted. When isHighlighted is
            // false, no highlight changes.
            if (highlight.isHighlighted) {
                highlight.venues.forEach {
                    if (it.isFavorite) {
                        mapView.highlightFeatureWithOriginalSerial(it.originalSerial)
                    } else {
                        mapView.unHighlightFeatureWithOriginalSerial(it.originalSerial)
                    }
                }
            }
        }

        // The info panel is shown only when a venue object is present. The feature is selected in
        // either case and moved to only when shouldMoveTo is set.
        state.venue?.let{
            val venue = it.venue
            if (venue != null) {
                mapVenueView.visibility = View.VISIBLE
                activity?.let {
                    mapVenueView.showVenue(VenueInfoViewModel(venue), it)
                }
            }
            mapView.selectFeatureWithId(it.featureId)
            if (it.shouldMoveTo) {
                mapView.moveToFeature(it.featureId, true)
            }
        }

        val userLocation = state.userLocation
        userLocation?.let {
            val location = it.location
            if (location != null) {
                mapView.updateLocation(location)
                // An active location is centered, its level is applied to the selector and map,
                // and FindMeViewModel(false) is emitted.
                if (userLocation.isActive) {
                    mapView.showUserLocation(true)
                    mapView.moveToCenterCoordinate(location, true)
                    userLocation.level?.let {
                        val level = it.toInt()
                        levelSelector.setSelectedLevel(level)
                        mapView.level = level
                    }
                    findMe.onNext(FindMeViewModel(false))
                } else {
                    // When inactive, the dot shows only on the displayed level or when the user's
                    // level is unknown. For example, map level 2 with user level 1 hides it.
                    if (state.level == userLocation.level || userLocation.level == null) {
                        mapView.showUserLocation(true)
                    } else {
                        mapView.showUserLocation(false)
                    }
                }
            } else if (it.error != null) {
                mapView.showUserLocation(false)
            }
        }  ?: run {
            // A state with no user location hides the dot.
            mapView.showUserLocation(false)
        }

        val navigation = state.navigation
        navigation?.let { nav ->
            val from = if (nav.from?.name != null && nav.from?.location == null) {
                mapView.createLocationViewModel(nav.from?.name, nav.from?.originalSerial ?: "")
            } else {
                nav.from
            }

            val to = if (nav.to?.name != null && nav.to?.location == null) {
                mapView.createLocationViewModel(nav.to?.name, nav.to?.originalSerial ?: "")
            } else {
                nav.to
            }

            navigationView.setMapInfo(NavigationViewModel(from, to, nav.mode, nav.index, nav.isNavigating, nav.error))
        } ?: run {
            mapView.cancelNavigation()
            navigationView.hide()
        }

        // Replaced on every render. Only the first tapped feature is sent, a null or empty list is
        // ignored, and a missing serial becomes "".
        mapView.setTapDelegate(object : MapView.TapDelegate {
            override fun onSingleTap(features: List<HDMFeature>?, point: HDMVec3?) {
                val feature = features?.firstOrNull()
                feature?.let {
                    selectFeature.onNext(MapFeatureViewModel(it.featureId, it.originalSerial ?: ""))
                }
            }

            override fun onLongPress(features: List<HDMFeature>?, point: HDMVec3?) {
                // No-op
            }
        })

        // With find-my-location enabled and no location yet, FindMe(false) is emitted.
        if (state.userLocation == null) {
            if (config.isFindMyLocationEnabled) {
                findMe.onNext(FindMeViewModel(false))
            }
        }
    }

    /**
     * Hides every overlay first. renderMapState then shows the bottom bar again, and the venue
     * panel when a venue is present.
     */
    private fun showMapState(state: MapStateModel) {
        emptyView.visibility = View.GONE
        mapView.visibility = View.VISIBLE
        bottomBar.visibility = View.GONE
        navigationView.visibility = View.GONE
        mapVenueView.visibility = View.GONE

        // onReady marks the map loaded and renders this state.
        mapView.loadAsync(object: MapView.ReadyDelegate {
            override fun onReady(mapView: MapView) {
                resumed = true
                renderMapState(state)
            }
        })

        // New data is rendered through onReady. An unchanged, loaded map renders at once, and
        // otherwise the pending onReady does it.
        if (state.mapChanged) {
            mapView.setData(state.map)
        } else if(resumed) {
            renderMapState(state)
        }

        val userLocationError = state.userLocation?.error
        if (userLocationError != null) {
            // When the handler reports the error, a find-me request with true is emitted again.
            locationErrorHandler.handle(userLocationError, object :
                    LocationErrorHandler.LocationErrorCallback {
                override fun onLocationError() {
                    findMe.onNext(FindMeViewModel(true))
                }
            })
        }

        val navigation = state.navigation
        if (navigation != null) {
            val navigationError = navigation.error
            if (navigationError != null) {
                // When the handler reports the error, the same navigation model is emitted again.
                locationErrorHandler.handle(navigationError, object :
                        LocationErrorHandler.LocationErrorCallback {
                    override fun onLocationError() {
                        navigate.onNext(navigation)
                    }
                })
            }
        }
    }

    /**
     * Logs the error, lets the empty view show it, and hides the map and all overlays.
     */
    private fun showError(error: Throwable) {
        Logger.error("MapFragment", error.message)
        emptyView.setError(error)
        mapView.visibility = View.GONE
        bottomBar.visibility = View.GONE
        navigationView.visibility = View.GONE
        mapVenueView.visibility = View.GONE
    }

    /**
     * Resets the empty view and hides the map and all overlays.
     */
    private fun showEmptyState() {
        emptyView.reset()
        mapView.visibility = View.GONE
        bottomBar.visibility = View.GONE
        navigationView.visibility = View.GONE
        mapVenueView.visibility = View.GONE
    }

    /**
     * Null arguments emit nothing. A missing key emits region 0 through Bundle.getLong's default.
     */
    private fun emitRegionFromArguments() {
        arguments?.getLong(telroLinSession.mapRegionIdKey)?.let {
            showLoading.onNext(MapRegionViewModel(it))
        }
    }

    /**
     * Wraps a floor number from the level selector in a MapLevelViewModel for the selectLevel
     * stream.
     */
    private object LevelConverter : io.reactivex.functions.Function<Int, MapLevelViewModel> {
        @Throws(Exception::class)
        override fun apply(level: Int): MapLevelViewModel {
            return MapLevelViewModel(level)
        }
    }

    // Opens the venue picker for the "from" or "to" field of the route planner.
    private fun openVenueSelector(isTo: Boolean) {
        // Uses the same "navigation" extra key that onCreate reads from the arguments.
        val intent = Intent(context, NavActivity::class.java)
        // Builds "<venuePickerPath>?map_region_id=<id>&is_to=<isTo>&title=<title>". For example, region 42
        // and the "to" field give "...?map_region_id=42&is_to=true&title=...". A null arguments
        // bundle puts "null" in the id.
        intent.putExtra("navigation", Uri.parse(telroLinSession.venuePickerPath +
                "?map_region_id=" +
                arguments?.getLong(telroLinSession.mapRegionIdKey) +
                "&is_to=" +
                isTo +
                "&title=" +
                getString(R.string.lanbemex_venue_select_title)))

        // The picker's result comes back to onActivityResult under this request code.
        startActivityForResult(intent, OPEN_VENUE_SEARCH_CODE)
    }

    companion object {
        /**
         * Matched in onActivityResult to recognise results from the venue picker.
         */
        private const val OPEN_VENUE_SEARCH_CODE = 28
    }
}
