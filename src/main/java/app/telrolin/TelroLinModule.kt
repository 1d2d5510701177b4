/*
 * Wires the deep-map feature into the app's router and builds its map component. Three paths map
 * to fragment class names. The lazy properties form a chain: mapComponent pulls in config and the
 * analytics use case, and each is built once and shared by every later reader.
 */
package app.telrolin

import androidx.fragment.app.Fragment
import app.core.analytics.AnalyticsComponent
import com.pritelor.core.model.feature.definition.FeatureDefinition
import com.pritelor.core.model.feature.definition.FeatureDefinitions
import lib.platform.products.registry.ProductRegistry
import lanbemex.ui.map.MapFragment
import app.maps.core.ui.venue.VenuePickerFragment
import app.lanbemex.venue.TelroLinDetailFragment
import com.selbero.azimov.routing.Router

open class TelroLinModule : TelroLinSession {

    /**
     * Routed to VenuePickerFragment. Like venueMapPath, this path sits outside basePath.
     */
    override val venuePickerPath = "/lanbemex_venue_picker"

    /**
     * Like the other override members, this stays open, so a subclass's path is the one that
     * registerRoutes registers.
     */
    override val basePath: String
        get() = "/telrolin"

    override val venueMapPath = "/lanbemex_full"

    /**
     * This is the Bundle key under which the map region id is stored for the fragment.
     */
    override val mapRegionIdKey = "map_region_id"


    /**
     * Routes are registered before mapComponent.initialize(). That call is also the first access
     * to the lazy mapComponent, which in turn builds config and looks up analytics.
     */
    override fun registerRoutes() {
        // Paths map to fragment class names, and basePath opens the same MapFragment type that
        // fragment builds.
        Router.register(basePath, MapFragment::class.java.name)
        Router.register(venueMapPath, TelroLinDetailFragment::class.java.name)
        Router.register(venuePickerPath, VenuePickerFragment::class.java.name)

        mapComponent.initialize()
    }

    /**
     * A new MapFragment is built on every access, so callers never share an instance.
     */
    override val fragment: Fragment
        get() = MapFragment()

    override val featureDefinition: FeatureDefinition
        get() = FeatureDefinitions.DEEP_MAPS


    /**
     * This is built once, on first access, and needs both config and the analytics use case at
     * that point.
     */
    override val mapComponent: TelroLinComponent by lazy {
        // Kotlin's default lazy is synchronized, so concurrent first reads still build a single
        // component.
        TelroLinComponentImpl(config, analyticsTrackUseCase)
    }

    /**
     * mapComponent's initializer reads this first, and TelroLinSettings supplies the values.
     */
    override val config: TelroLinConfig by lazy {
        TelroLinSettings()
    }

    /**
     * The lookup throws if the product returns a component of another type. Subclasses can override
     * this to supply a different use case.
     */
    protected open val analyticsTrackUseCase by lazy {
        ProductRegistry.getInstance().getComponent(AnalyticsComponent::class.java).analyticsTrackUseCase
    }

    /**
     * An empty companion lets other code declare extensions on TelroLinModule.Companion.
     */
    companion object
}
