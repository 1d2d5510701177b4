/*
 * Shows a venue's indoor map inside a details screen, with a placeholder view for loading and
 * errors and a button that opens the map screen in navigation mode. createView resolves the
 * session, config and analytics use case from ProductRegistry, inflates the layout, wires the
 * clicks, attaches a presenter and starts a background venue lookup. The lookup's venue id is
 * pushed into a BehaviorSubject that is exposed as detailVenueObservable. Each VenueState given to
 * onStateChanged then switches the section between the loading placeholder, the map and the error
 * display. Lifecycle callbacks reach the MapView only after createView has set it, and onDestroy
 * detaches the presenter and disposes all subscriptions.
 */
package app.lanbemex.venue

import android.content.res.ColorStateList
import android.database.Cursor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pritelor.lanbemex.view.widget.TelroLinEmptyView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.prisaza.dm.android.mapsdk.MapView
import com.selbero.azimov.details.DetailsView
import com.selbero.azimov.details.SectionLifecycle
import com.selbero.azimov.details.SectionLifecycleRegistry
import com.selbero.azimov.util.MainThread
import com.selbero.azimov.util.Navigator
import com.selbero.azimov.helpers.VenueLookup
import com.selbero.azimov.model.DataObject
import com.selbero.azimov.theme.DrawableBuilder
import com.selbero.azimov.model.Venue
import com.selbero.azimov.screens.MapScreen
import com.selbero.azimov.details.DetailsSection
import app.core.analytics.AnalyticsComponent
import app.core.analytics.usecase.AnalyticsTrackUseCase
import com.app.module.creator.ComponentRequest
import lib.platform.products.registry.ProductRegistry
import app.telrolin.TelroLinConfig
import app.telrolin.TelroLinMapCreator
import app.telrolin.TelroLinSession
import app.core.deepmap.R
import app.telrolin.hideLogos
import app.map.event.DataObjectInfo
import app.map.event.MapTapFromDetailsEvent
import app.maps.core.ui.model.MapContentViewModel
import app.maps.core.ui.model.DetailVenueViewModel
import app.maps.core.ui.model.FindMeViewModel
import app.maps.core.ui.model.NavigationViewModel
import app.venue.state.VenueState
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class TelroLinVenueSection(
        sectionInfo: Cursor,
        detailsView: DetailsView,
        dataObject: DataObject) :
        DetailsSection(sectionInfo, detailsView, dataObject),
        TelroLinStreams,
        SectionLifecycle {

    /**
     * These lateinit views and the presenter are assigned only in createView; the lifecycle
     * callbacks check isInitialized, but showError, showMap and showEmptyState assume createView
     * has already run.
     */
    private lateinit var mapView: MapView
    private lateinit var emptyView: TelroLinEmptyView
    private lateinit var navigateButton: FloatingActionButton
    private lateinit var presenter: DetailVenuePresenter

    /**
     *  Indicates if the map was loaded and ready to display
     */
    private var mapReady: Boolean = false

    /** Deep map components, resolved when the view is created */
    private lateinit var telroLinSession: TelroLinSession
    /**
     * Holds the flags read by this section: logo visibility, navigation, 3D mode and
     * find-my-location.
     */
    private lateinit var config: TelroLinConfig
    private lateinit var analyticsTrackUseCase: AnalyticsTrackUseCase

    /** Rx subscriptions and state streams */
    private val disposables = CompositeDisposable()
    /**
     * Being a BehaviorSubject, it replays the latest DetailVenueViewModel to any later subscriber,
     * so a lookup that finishes before anyone subscribes is not lost.
     */
    private val showLoading = BehaviorSubject.create<DetailVenueViewModel>()
    /**
     * Fed only by applyDetail, when there is no user location and find-my-location is enabled.
     */
    private val findMe = BehaviorSubject.create<FindMeViewModel>()
    private val navigate = BehaviorSubject.create<NavigationViewModel>()

    // getters for the map state streams
    override val detailVenueObservable: Observable<DetailVenueViewModel>
        get() = showLoading
                .observeOn(Schedulers.io())

    /**
     * Each read builds a new chain, and every subscriber receives items on the io scheduler, not
     * on the main thread.
     */
    override val findMeObservable: Observable<FindMeViewModel>
        get() = findMe
                .observeOn(Schedulers.io())

    override val navigateObservable: Observable<NavigationViewModel>
        get() = navigate
                .observeOn(Schedulers.io())

    override fun registerLifecycle() {
        SectionLifecycleRegistry.register(this)
    }

    override fun createView(group: ViewGroup): View {
        // The creator registry entry must be a TelroLinMapCreator; a missing entry or another type
        // makes this cast throw, and so does creating the view. This must run first, because
        // config and createPresenter both read the session.
        telroLinSession = ProductRegistry
                .getInstance()
                .getComponent(ComponentRequest::class.java)
                .getCreatorRegistry()[TelroLinMapCreator::class.java.name]
                .let { it as TelroLinMapCreator }.telroLinSession

        config = telroLinSession.config

        // grab the analytics track use case
        analyticsTrackUseCase = ProductRegistry.getInstance()
                .getComponent(AnalyticsComponent::class.java)
                .analyticsTrackUseCase

        // The view is inflated with attachToRoot false, so it is returned to the caller rather
        // than added to group here.
        val view = LayoutInflater
                .from(context)
                .inflate(R.layout.section_deep_map, group, false)

        // grab the mapview
        mapView = view.findViewById(R.id.map)
        if (!config.isLogoShown) {
            mapView.hideLogos()
        }

        // setup the empty view
        emptyView = view.findViewById(R.id.ev_map)
        // The placeholder's button retries the venue lookup, and its subscription is held in
        // disposables so that onDestroy ends it.
        emptyView.bind(config, true)
        disposables.add(emptyView.buttonObservable
                .subscribe { loadVenueDetails() })

        // Default map click route goes straight to map screen
        view.findViewById<View>(R.id.view_expand).setOnClickListener {
            // The tap is tracked before navigating, for the same dataObject that the opened map
            // screen receives.
            analyticsTrackUseCase.track(MapTapFromDetailsEvent(DataObjectInfo(dataObject)))
            Navigator.navigate(
                    MapScreen(
                            telroLinSession.venueMapPath,
                            dataObject),
                    true)
        }

        navigateButton = view.findViewById(R.id.iv_navigate)
        navigateButton.imageTintList = android.content.res.ColorStateList.valueOf(DrawableBuilder
                .getColor(context, R.color.lanbemex_venue_info_view_button_icon_color))
        navigateButton.backgroundTintList = ColorStateList.valueOf(DrawableBuilder
                .getColor(context,
                        R.color.lanbemex_venue_info_view_background_color))

        // Opens the same MapScreen as the expand area, but with the "navigate" argument set to
        // true.
        navigateButton.setOnClickListener {
            val info = MapScreen(
                    telroLinSession.venueMapPath,
                    dataObject)
            val args = Bundle()
            args.putBoolean("navigate", true)
            info.setArguments(args)
            Navigator.navigate(info, true)
        }

        // create the presenter
        presenter = createPresenter()
        // The presenter is attached and given its initial state before the first lookup is started
        // below.
        presenter.attachView(this)
        presenter.restoreState(VenueState(true))

        loadVenueDetails()

        return view
    }

    private fun createPresenter(): DetailVenuePresenter {
        return DetailVenuePresenterImpl(
                telroLinSession.mapComponent.loadMapFromVenueUseCase,
                telroLinSession.mapComponent.loadVenueUseCase,
                telroLinSession.mapComponent.loadVenueUseCase,
                telroLinSession.mapComponent.findMeUseCase,
                config
        )
    }

    override fun onResume() {
        // Lifecycle callbacks can arrive before createView has assigned mapView, so each forward
        // is guarded.
        if (::mapView.isInitialized) {
            mapView.onResume()
        }
    }

    override fun onStart() {
        if (::mapView.isInitialized) {
            mapView.onStart()
        }
    }

    override fun onStop() {
        if (::mapView.isInitialized) {
            mapView.onStop()
        }
    }

    override fun onPause() {
        // Clearing the flag means that, after a pause, showMap waits for the loadAsync ready
        // callback instead of applying details to the map at once.
        mapReady = false
        if (::mapView.isInitialized) {
            mapView.onPause()
        }
    }

    override fun onDestroy() {
        if (::mapView.isInitialized) {
            mapView.onDestroy()
        }
        if (::presenter.isInitialized) {
            presenter.detachView()
        }
        // A disposed CompositeDisposable disposes anything added to it later right away, so a
        // retry after destroy does no work.
        disposables.dispose()
    }

    /**
     * VenueLookup runs on the io thread. On success, only the venue id, with false, goes to
     * showLoading. A thrown exception, or a null result (which RxJava's emitter turns into an
     * error), is posted to the main thread because showError touches views. Each call, including
     * every retry, adds one more subscription to disposables.
     */
    private fun loadVenueDetails() {
        disposables.add(
                Single.create<Venue> { emitter ->
                    val venueSummary = VenueLookup.findVenue(
                            dataObject
                    )
                    emitter.onSuccess(venueSummary)
                }
                        .subscribeOn(Schedulers.io())
                        .subscribe(Consumer {
                            // fire loading the summary
                            showLoading.onNext(DetailVenueViewModel(it.id, false))
                        }, Consumer { MainThread.post { showError(it) } }))
    }

    override fun onBackPressed(): Boolean {
        // Returning false leaves the back press to be handled elsewhere.
        return false
    }

    /** View */
    override fun onStateChanged(state: VenueState) {
        // The order gives precedence: isEmpty wins over detail, and detail wins over error, so a
        // state holding both a detail and an error shows the map. A state with none of the three
        // leaves the screen as it is.
        when {
            state.isEmpty -> showEmptyState()
            state.detail != null -> showMap(state.detail)
            state.error != null -> showError(state.error)
            else -> return
        }
    }

    /**
     * Nothing is saved or restored here; every new view starts again from VenueState(true).
     */
    override fun onRestoreInstanceState(bundle: Bundle?) {}

    override fun onSaveInstanceState(bundle: Bundle?) {}

    override fun onCreate(savedInstanceState: Bundle?) {}

    private fun showError(throwable: Throwable) {
        emptyView.setError(throwable)
        mapView.visibility = View.GONE
        hideNavigateButton()
    }

    /**
     * Show the map instance after it is loaded asynchronously
     */
    private fun showMap(detailState: MapContentViewModel) {

        // show only the map
        emptyView.visibility = View.GONE
        mapView.visibility = View.VISIBLE

        showNavigateButtonIfEnabled()

        // load the map
        mapView.loadAsync(object : MapView.ReadyDelegate {
            // Every showMap call registers a ready delegate. When mapChanged is set, setData
            // resets the map and the details are applied only in this callback. Otherwise they are
            // applied at once if the map is already ready, and by this callback if it is not.
            override fun onReady(mapView: MapView) {
                // mark the map as ready to use
                mapReady = true
                // set the details after map loaded
                applyDetail(detailState)
            }
        })

        // update the map data
        if (detailState.mapChanged) {
            // reset the map
            mapView.setData(detailState.mapData)
        } else if (mapReady) {
            // apply the details to the map
            applyDetail(detailState)
        }
    }

    /**
     *  Update the map based on latest state data.
     *  @param detailState the detail view state
     */
    private fun applyDetail(detailState: MapContentViewModel) {

        // 3D mode is set only when the map data was replaced, not on every detail update.
        if (detailState.mapChanged) {
            // enable 3D mapping as needed
            mapView.set3DMode(config.is3dModeEnabled, false)
        }

        // request to go to venue
        if (detailState.hasSelectedFeature) {
            // The selected serial is mapped to a feature id; if no feature has that id, the
            // selection, camera and level are all left unchanged.
            val featureId = mapView.locator.getFeatureIdByOriginalSerial(detailState.selectedSerial)

            mapView.locator.getFeatureById(featureId)?.let {
                mapView.selectFeatureWithId(featureId)
                mapView.moveToFeature(featureId, false)

                // a feature without a level attribute is shown on level 0
                val level = it.attributes["level"]
                        ?.let { levelText -> Integer.parseInt(levelText) }
                // For example, a "level" of "2" moves to level 2, and no level attribute gives
                // level 0; text that is not a number makes parseInt throw NumberFormatException.
                mapView.setLevel(level ?: 0)
            }
        }

        // process the highlights
        detailState.highlight?.let {
            // Only when highlighting is on: favorite venues are highlighted and the rest are
            // un-highlighted. When it is off, existing highlights are left as they are.
            if (it.isHighlighted) {
                for (venue in it.venues) {
                    if (venue.isFavorite) {
                        mapView.highlightFeatureWithOriginalSerial(venue.originalSerial)
                    } else {
                        mapView.unHighlightFeatureWithOriginalSerial(venue.originalSerial)
                    }
                }
            }
        }

        // See if we have a user location to apply
        detailState.userLocation?.let {
            if (it.location != null) {

                // update the location
                mapView.updateLocation(it.location)

                // show or hide
                val currentLevel = mapView.level

                // The marker is shown when the location has no level or its level matches the
                // map's current level; a location on level 2 while the map shows level 1 stays
                // hidden.
                if (it.level == null || currentLevel == it.level) {
                    mapView.showUserLocation(true)
                } else {
                    mapView.showUserLocation(false)
                }
            } else if (it.error != null) {
                // An error with no location hides the marker; a location entry with neither a
                // location nor an error leaves the marker as it was.
                mapView.showUserLocation(false)
            }
        } ?: run { mapView.showUserLocation(false) }

        // With find-my-location enabled, a missing location is reported to findMeObservable as
        // false.
        if (detailState.userLocation == null && config.isFindMyLocationEnabled) {
            // This is emitted on every applyDetail call that has no location, not just the first.
            findMe.onNext(FindMeViewModel(false))
        }

    }

    private fun showEmptyState() {
        // show only the emptyView view
        mapView.visibility = View.GONE
        // The placeholder shows loading while the map stays hidden; this is the branch for
        // VenueState.isEmpty.
        emptyView.showLoading()
        hideNavigateButton()
    }

    private fun hideNavigateButton() {
        navigateButton.hide()
    }

    private fun showNavigateButtonIfEnabled() {
        // When navigation is disabled, the button is not touched, so a button hidden earlier stays
        // hidden.
        if (config.isNavigationEnabled) {
            navigateButton.show()
        }
    }


}
