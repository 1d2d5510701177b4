/*
 * Shows a filterable venue list and returns the picked route end to the activity that opened its
 * host. On view creation it binds the presenter and sends the region to load; filter edits go to
 * the presenter as events, and each state it renders updates progress, error and list. A tap
 * builds the result Intent and finishes the host activity.
 */
package app.maps.core.ui.venue

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.maps.core.ui.model.MapRegionViewModel
import app.maps.core.ui.model.VenueFilterEvent
import app.telrolin.TelroLinMapCreator
import app.telrolin.TelroLinSession
import com.app.module.creator.ComponentRequest
import com.pritelor.core.fragment.PresenterFragment
import com.selbero.azimov.R
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import lib.platform.products.registry.ProductRegistry

/**
 * Lists the venues of a map region to pick one end of a route: "current location" first, then
 * the venues, narrowed by the filter text. The pick is returned to the opener as the result of
 * the host activity, with the extras original_serial, name, is_to and is_current_loc.
 */
class VenuePickerFragment : PresenterFragment<VenueSelectView, VenueSelectPresenter>(), VenueSelectView,
        VenueAdapter.VenueClickListener {
    private lateinit var telroLinSession: TelroLinSession
    private lateinit var adapter: VenueAdapter
    private lateinit var progress: ProgressBar
    private lateinit var errorView: TextView
    private var showHeader = false

    /**
     * A BehaviorSubject keeps the last region, so a presenter subscribing after onNext still gets
     * it.
     */
    private val loading = BehaviorSubject.create<MapRegionViewModel>()
    /**
     * A PublishSubject keeps nothing: text changes made while nothing subscribes are lost.
     */
    private val filter = PublishSubject.create<VenueFilterEvent>()

    /**
     * Read from the arguments on each use; without it the region falls back to 0 and is_to to
     * false.
     */
    private val uri: Uri?
        get() = arguments?.getParcelable("navigation")

    override fun loadingIntent(): Observable<MapRegionViewModel> = loading

    override fun filterIntent(): Observable<VenueFilterEvent> = filter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fetched before super.onCreate; createPresenter reads it, so it must be set before the
        // presenter is made.
        telroLinSession = (ProductRegistry.getInstance().getComponent(ComponentRequest::class.java)
                .creatorRegistry[TelroLinMapCreator::class.java.name] as TelroLinMapCreator).telroLinSession
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_venue_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progress = view.findViewById(R.id.pb_venues)
        errorView = view.findViewById(R.id.tv_venues_error)
        // The "current location" row is offered only where the user's location is looked up.
        showHeader = telroLinSession.config.isFindMyLocationEnabled
        adapter = VenueAdapter(view.context, mutableListOf(), showHeader)
        adapter.listener = this
        view.findViewById<RecyclerView>(R.id.rv_venues).apply {
            layoutManager = LinearLayoutManager(view.context)
            adapter = this@VenuePickerFragment.adapter
        }
        view.findViewById<EditText>(R.id.et_venue_filter).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Every edit sends the whole current text, not the change.
                filter.onNext(VenueFilterEvent(s.toString()))
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        presenter.bind(VenueSelectState())
        // A missing or non-numeric map_region_id becomes region 0: "12" gives 12, "x" gives 0.
        loading.onNext(MapRegionViewModel(uri?.getQueryParameter("map_region_id")?.toLongOrNull() ?: 0))
    }

    override fun render(state: VenueSelectState) {
        progress.visibility = if (state.isLoading) View.VISIBLE else View.GONE
        errorView.visibility = if (state.error != null) View.VISIBLE else View.GONE
        errorView.text = state.error?.message
        state.venueList?.let {
            // The venues are replaced first and the filter then reapplied to the new list with the
            // latest text, a null text as empty.
            adapter.setVenues(it.venues ?: emptyList())
            adapter.filter.filter(it.filterText ?: "")
        }
    }

    override fun onVenueClick(view: View, position: Int) {
        // is_to is copied from the opening uri, so the result tells which end was picked.
        val result = Intent().putExtra("is_to", uri?.getBooleanQueryParameter("is_to", false) ?: false)
        // With the header shown, row 0 is the current-location row and carries only
        // is_current_loc.
        if (showHeader && position == 0) {
            result.putExtra("is_current_loc", true)
        } else {
            val venue = adapter.getVenue(position)
            result.putExtra("original_serial", venue.originalSerial).putExtra("name", venue.name)
        }
        // When the fragment has no activity, nothing is returned and nothing closes.
        activity?.run {
            setResult(Activity.RESULT_OK, result)
            finish()
        }
    }

    override fun onResultsChanged(count: Int) {
        // The count is shown by the header row, which the adapter rebinds itself.
    }

    override fun createPresenter(): VenueSelectPresenter =
            VenueSelectPresenter(telroLinSession.mapComponent.venueSelectorUseCase)

    override fun getPresenterView(): VenueSelectView = this
}
