/*
 * Resolves current-location route ends by taking one report from the find-me stream and copying
 * its position into each such end.
 */
package com.app.deepmaps.domain.navigation

import app.maps.core.ui.model.FindMeViewModel
import app.maps.core.ui.model.MapLocation
import app.maps.core.ui.model.NavigationViewModel
import app.maps.core.ui.model.UserLocationViewModel
import app.telrolin.TelroLinConfig
import com.app.deepmaps.domain.location.FindMeUseCase
import io.reactivex.Single

/**
 * The user's position is the first one the location sources report. A fix without a level (GPS)
 * is placed on the default level for navigation.
 */
class RouteUseCase(
    private val config: TelroLinConfig,
    private val findMeUseCase: FindMeUseCase
) : NavigationUseCase {

    override fun execute(navigation: NavigationViewModel): Single<NavigationViewModel> {
        // A route with no current-location end is returned as is, and no location is requested.
        if (navigation.from?.isCurrentLocation != true && navigation.to?.isCurrentLocation != true) {
            return Single.just(navigation)
        }
        // firstOrError takes one report and cancels; a stream that completes empty fails the
        // Single with NoSuchElementException.
        return findMeUseCase.execute(FindMeViewModel(false)).firstOrError().map { user ->
            if (user.location == null) {
                // Both ends are left unchanged; only the error is set.
                navigation.copy(error = user.error)
            } else {
                navigation.copy(from = locate(navigation.from, user), to = locate(navigation.to, user), error = null)
            }
        }
    }

    private fun locate(end: MapLocation?, user: UserLocationViewModel): MapLocation? =
        if (end?.isCurrentLocation == true) end.copy(location = user.location, floor = user.level ?: config.defaultLevelForNavigation) else end
}
