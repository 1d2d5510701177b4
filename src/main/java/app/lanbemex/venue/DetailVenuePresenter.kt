package app.lanbemex.venue

import app.platform.core.presenter.BasePresenter
import app.venue.state.VenueState

/**
 * Drives a map of one venue, full screen or as a section of a details page.
 */
abstract class DetailVenuePresenter : BasePresenter<TelroLinStreams>() {
    /**
     * Hands over the state to start from and shows it.
     */
    abstract fun restoreState(state: VenueState)
}
