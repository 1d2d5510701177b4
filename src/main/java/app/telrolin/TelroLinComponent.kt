/*
 * Declares the venue, map, location and navigation services a deep-map screen reads from one
 * product component.
 */
package app.telrolin

import com.app.data.ProductComponent
import app.telrolin.map.VenueMapResultSource
import app.telrolin.map.MapRegionTelroLinSource
import app.telrolin.map.VenueMapDataSource
import com.app.deepmaps.domain.location.FindMeUseCase
import com.app.deepmaps.domain.navigation.NavigationUseCase
import com.app.deepmaps.domain.navigation.VenueSelectorUseCase
import com.app.deepmaps.view.navigation.NavigationDirectionFactory

/**
 * Use cases for deep-map screens. TelroLinComponentImpl builds each one lazily, when it is first
 * read.
 */
interface TelroLinComponent : ProductComponent {

    val loadVenueUseCase: VenueMapDataSource

    val findMeUseCase: FindMeUseCase

    val navigationUseCase: NavigationUseCase

    /**
     * Other members build on this one, because the venue-based map loader in TelroLinComponentImpl
     * delegates to it.
     */
    val loadMapUseCase: MapRegionTelroLinSource

    val venueSelectorUseCase: VenueSelectorUseCase

    /**
     * Chains a venue lookup and a serial check in front of loadMapUseCase, so its results depend
     * on that map loader.
     */
    val loadMapFromVenueUseCase: VenueMapResultSource

    val navigationDirectionFactory: NavigationDirectionFactory
}
