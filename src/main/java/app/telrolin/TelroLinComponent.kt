package app.telrolin

import com.app.data.ProductComponent
import app.telrolin.map.VenueMapResultSource as LoadMapFromVenueUseCase
import app.telrolin.map.MapRegionTelroLinSource as LoadMapUseCase
import app.telrolin.map.VenueMapDataSource as LoadVenueUseCase
import com.app.deepmaps.domain.location.FindMeUseCase
import com.app.deepmaps.domain.navigation.NavigationUseCase
import com.app.deepmaps.domain.navigation.VenueSelectorUseCase
import com.app.deepmaps.view.navigation.NavigationDirectionFactory

/**
 * Use cases for deep-map screens. TelroLinComponentImpl builds each one lazily, when it is first
 * read.
 */
interface TelroLinComponent : ProductComponent {

    val loadVenueUseCase: LoadVenueUseCase

    val findMeUseCase: FindMeUseCase

    val navigationUseCase: NavigationUseCase

    val loadMapUseCase: LoadMapUseCase

    val venueSelectorUseCase: VenueSelectorUseCase

    val loadMapFromVenueUseCase: LoadMapFromVenueUseCase

    val navigationDirectionFactory: NavigationDirectionFactory
}
