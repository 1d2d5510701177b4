/*
 * Contract for a one-shot step that prepares a navigation request before a route is drawn.
 */
package com.app.deepmaps.domain.navigation

import app.maps.core.ui.model.NavigationViewModel
import io.reactivex.Single

/**
 * Makes a route's ends routable: an end that is the user's current location gets the user's
 * position, or the route gets the location error.
 */
interface NavigationUseCase {
    fun execute(navigation: NavigationViewModel): Single<NavigationViewModel>
}
