/*
 * Wires the deep-map services from a TelroLinConfig and an analytics tracker. Repositories and use
 * cases are lazy values, so nothing is built until a caller reads a member, and each is built at
 * most once per instance. Kotlin's default lazy is synchronized, so concurrent first reads still
 * yield one object. loadMapFromVenueUseCase reuses loadMapUseCase, and navigationUseCase reuses
 * findMeUseCase, so those pairs share instances instead of duplicating chains. initialize touches
 * none of the lazy values.
 */
package app.telrolin

import app.core.analytics.usecase.AnalyticsTrackUseCase
import app.map.telrolin.TelroLinRepository
import app.map.telrolin.TelroLinRepositoryImpl
import app.map.telrolin.MapRegionRepository
import app.map.telrolin.MapRegionRepositoryImpl
import app.map.telrolin.VenueSerialChecker
import app.map.telrolin.local.LocalTelroLinSource
import app.map.telrolin.local.LocalTelroLinSourceImpl
import app.map.location.BeaconLocationSource
import app.map.location.GpsLocationSource
import map.download.MapDownloadRepository
import map.download.MapSource
import app.telrolin.venue.VenueRepository
import app.telrolin.venue.VenueRepositoryImpl
import app.telrolin.map.TelroLinByVenueLoader
import app.telrolin.map.TelroLinTransformer
import app.telrolin.map.VenueMapResultSource
import app.telrolin.map.MapRegionTelroLinSource
import app.telrolin.map.VenueMapDataSource
import app.telrolin.map.MapRegionTelroLinLoader
import app.telrolin.map.VenueLoader
import com.app.deepmaps.domain.location.FindMeUseCase
import com.app.deepmaps.domain.location.FindMeUseCaseImpl
import com.app.deepmaps.domain.location.LocationMapper
import com.app.deepmaps.domain.navigation.NavigationUseCase
import com.app.deepmaps.domain.navigation.RouteUseCase
import com.app.deepmaps.domain.navigation.VenueSelectorUseCase
import com.app.deepmaps.domain.navigation.VenueSelectorUseCaseImpl
import com.app.deepmaps.view.navigation.NavigationDirectionFactory
import com.app.deepmaps.view.navigation.NavigationDirectionFactoryImpl
import com.prisaza.dm.android.mapsdk.MapView

/**
 * Each lazy dependency is built once per instance and then shared. For example, VenueLoader,
 * TelroLinByVenueLoader and VenueSelectorUseCaseImpl all get the same venue repository.
 */
internal class TelroLinComponentImpl(
    val config: TelroLinConfig,
    private val analyticsTrackUseCase: AnalyticsTrackUseCase
) : TelroLinComponent {

    /**
     * Reading this forces both the local store and the download-backed remote source to be built.
     */
    val telroLinRepository: TelroLinRepository by lazy { TelroLinRepositoryImpl(localTelroLinDataSource, remoteTelroLinDataSource) }
    val localTelroLinDataSource: LocalTelroLinSource by lazy { LocalTelroLinSourceImpl() }
    /**
     * The downloader is exposed only through the MapSource type, so callers see none of its other
     * members.
     */
    val remoteTelroLinDataSource: MapSource by lazy { MapDownloadRepository() }
    val venueRepository: VenueRepository by lazy { VenueRepositoryImpl() }
    val mapRegionDataSource: MapRegionRepository by lazy { MapRegionRepositoryImpl() }

    /**
     * A new TelroLinTransformer is made here and is not shared with any other member.
     */
    override val loadMapUseCase: MapRegionTelroLinSource by lazy {
        MapRegionTelroLinLoader(mapRegionDataSource, telroLinRepository, TelroLinTransformer())
    }

    override val loadVenueUseCase: VenueMapDataSource by lazy { VenueLoader(venueRepository, analyticsTrackUseCase) }
    /**
     * Passes loadMapUseCase rather than a fresh MapRegionTelroLinLoader, so region and venue map
     * loading share one loader and one repository chain.
     */
    override val loadMapFromVenueUseCase: VenueMapResultSource by lazy {
        TelroLinByVenueLoader(venueRepository, VenueSerialChecker(), loadMapUseCase)
    }
    /**
     * The beacon and GPS sources are created only here and not exposed, while all parts read the
     * same config.
     */
    override val findMeUseCase: FindMeUseCase by lazy {
        FindMeUseCaseImpl(
            beaconDataSource = BeaconLocationSource(config),
            gpsDataSource = GpsLocationSource(config),
            locationMapper = LocationMapper(),
            config = config
        )
    }

    /**
     * Gets the shared findMeUseCase instance, so routing and the find-me screen use one
     * FindMeUseCaseImpl.
     */
    override val navigationUseCase: NavigationUseCase by lazy { RouteUseCase(config, findMeUseCase) }
    override val navigationDirectionFactory: NavigationDirectionFactory by lazy { NavigationDirectionFactoryImpl(config) }
    override val venueSelectorUseCase: VenueSelectorUseCase by lazy { VenueSelectorUseCaseImpl(venueRepository) }

    /**
     * Only sets a MapView-wide static flag.
     */
    override fun initialize() {
        MapView.setUseMultiInstance(true)
    }
}
