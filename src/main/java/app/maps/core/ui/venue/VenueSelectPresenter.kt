/*
 * Drives the venue selection screen by merging two view intent streams into one state stream. Each
 * loading intent runs the use case for its region and emits Loading first. switchMap drops a
 * lookup that is still running when a new loading intent arrives. Filter intents become
 * filter-only partial states. scan folds these into states starting from the given initial state,
 * repeats are skipped, and the view renders each state on the main thread. A stream error renders
 * a state holding only that error and ends the stream.
 */
package app.maps.core.ui.venue

import app.telrolin.map.MapRegionDTO
import com.app.deepmaps.domain.navigation.VenueSelectorUseCase
import app.venue.state.VenuePartialState
import app.platform.core.presenter.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Venue Selection Presenter
 */
class VenueSelectPresenter (private val venueSelectorUseCase: VenueSelectorUseCase):
        BasePresenter<VenueSelectView>() {

    private val disposables = CompositeDisposable()

    /**
     * Loading Intent
     */
    private fun loadingIntent(view: VenueSelectView): Observable<VenuePartialState> =
            view.loadingIntent().switchMap { intent ->
                venueSelectorUseCase.execute(MapRegionDTO(intent.regionId))
                        .map(ResultMapper)
                        .toObservable().startWith(VenuePartialState.Loading())
            }

    /**
     * Venue Filter Intent
     */
    private fun filterIntent(view: VenueSelectView): Observable<VenuePartialState> =
            view.filterIntent().map(FilterMapper)

    /**
     * Does nothing if no view is attached; each call adds another subscription, which only
     * detachView releases.
     */
    fun bind(initialState: VenueSelectState) {
        view?.let { v ->
            disposables.add(Observable.merge(loadingIntent(v), filterIntent(v))
                    .scan(initialState, StateReducer)
                    .distinctUntilChanged()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { view?.render(it) },
                            Consumer { view?.render(VenueSelectState(error = it))}))
        }
    }

    override fun detachView() {
        super.detachView()
        // This runs after super.detachView(), so the view may already be detached when the
        // subscription is released.
        disposables.clear()
    }
}
