package app.maps.core.ui.venue

import f.e.g.map.MapRegionDTO
import app.maps.core.map.venue.VenueSelectorUseCase
import app.venue.state.VenuePartialState
import g.a.f0.a
import g.a.i0.f_2
import g.a.r

/**
 * Venue Selection Presenter
 */
class VenueSelectPresenter (private val venueSelectorUseCase: VenueSelectorUseCase):
        BasePresenter<VenueSelectState, VenueSelectView>() {

    /**
     * Holds the bound subscription so that unbind can release it.
     */
    private val disposables = a()

    /**
     * Loading Intent
     */
    private fun loadingIntent(view: VenueSelectView): r<VenuePartialState> =
            view.loadingIntent().c { intent ->
                venueSelectorUseCase.execute(MapRegionDTO(intent.regionId))
                        .c(ResultMapper)
                        .i().a(VenuePartialState.Loading())
            }

    /**
     * Venue Filter Intent
     */
    private fun filterIntent(view: VenueSelectView): r<VenuePartialState> =
            view.filterIntent().e(FilterMapper)

    override fun bind(initialState: VenueSelectState) {
        // With no view attached, nothing is subscribed. initialState seeds the reducer. An error
        // renders a fresh state holding only the error, and both callbacks skip rendering if the
        // view is gone.
        view()?.let { v ->
            disposables.b(r.b(loadingIntent(v), filterIntent(v))
                    .a(initialState, StateReducer)
                    .b()
                    .b(g.a.p0.b.b())
                    .a(g.a.e0.c.a.a())
                    .a(f_2 { view()?.render(it) },
                            f_2 { view()?.render(VenueSelectState(error = it))}))
        }
    }

    override fun unbind() {
        super.unbind()
        // This runs after super.unbind(), so the view may already be detached when the
        // subscription is released.
        disposables.a()
    }
}
