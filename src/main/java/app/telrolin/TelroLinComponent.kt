package app.telrolin

import com.app.data.ProductComponent
import com.app.deepmaps.domain.LoadMapFromVenueUseCase
import com.app.deepmaps.domain.LoadMapUseCase
import com.app.deepmaps.domain.LoadVenueUseCase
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
