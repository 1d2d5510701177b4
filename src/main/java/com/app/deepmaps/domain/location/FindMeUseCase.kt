/*
 * Contract for a stream of user location reports, one per source report, shaped for the map view.
 */
package com.app.deepmaps.domain.location

import app.maps.core.ui.model.FindMeViewModel
import app.maps.core.ui.model.UserLocationViewModel
import io.reactivex.Flowable

/**
 * The user's location while subscribed: a fix, or the error why there is none, each time a
 * location source reports.
 */
interface FindMeUseCase {
    fun execute(findMe: FindMeViewModel): Flowable<UserLocationViewModel>
}
