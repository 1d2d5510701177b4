/*
 * Shows venues in a RecyclerView, with an optional header row at position 0 that displays the
 * current-location title and the result count. setVenues replaces the master list under a lock.
 * The Filter copies that list under the same lock and keeps venues whose name or subtitle contains
 * the text, ignoring case. publishResults then swaps in the shown list, refreshes the view and
 * reports the count to the listener. The shown list changes only when a filter run publishes, so
 * new venues appear only after the filter runs following setVenues. Clicks on a venue row or on
 * the header's current-location area go to the listener with the adapter position.
 */
package app.maps.core.ui.venue

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selbero.azimov.util.ImageLoader
import com.selbero.azimov.theme.DrawableBuilder

import com.selbero.azimov.R
import app.telrolin.TelroLinSettings
import app.telrolin.StringIds

import app.telrolin.venue.VenueObject

class VenueAdapter(private val context: Context,
                   data: MutableList<VenueObject>,
                   private val showHeader: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    companion object ViewTypes {
        private const val HEADER = 0
        private const val VENUE = 1
    }

    /**
     * This is the caller's list object itself, so setVenues clears and refills the caller's list
     * too; it is also the lock shared with performFiltering.
     */
    private val venues = data
    /**
     * The list on screen; only publishResults writes it, so it stays empty until a filter run
     * completes.
     */
    private val filteredVenues = ArrayList<VenueObject>()
    var listener: VenueClickListener? = null
    private val textProvider = TelroLinSettings()


    /**
     * Created on the first getFilter call, so every filter request goes through the same Filter
     * object.
     */
    private val venueFilter by lazy {
        object :Filter() {
            override fun performFiltering(constraint: CharSequence): FilterResults {
                val filterText = constraint.toString()
                val venues = ArrayList<VenueObject>()
                // A copy taken under the lock, so setVenues on the main thread cannot change the
                // list while it is filtered here.
                val source = synchronized(this@VenueAdapter.venues) { ArrayList(this@VenueAdapter.venues) }
                // An empty constraint keeps every venue in the copy.
                if (filterText.isEmpty()) {
                    venues.addAll(source)
                } else {
                    source.forEach {
                        // Case-insensitive substring match: for example, text "caf" matches the
                        // name "Cafe Blue". The subtitle is checked only when the name fails, and
                        // a null name, or a null subtitle on that check, throws.
                        if (it.name!!.toLowerCase().contains(filterText.toLowerCase())
                                || it.subtitle!!.toLowerCase().contains(filterText.toLowerCase())) {
                            venues.add(it)
                        }
                    }
                }
                // Only values is set; publishResults reads the list back from it.
                return FilterResults().apply {
                    values = venues
                }
            }

            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                filteredVenues.clear()
                // Entries that are not VenueObject are dropped while copying.
                filteredVenues.addAll((results.values as List<*>).filterIsInstance<VenueObject>())
                this@VenueAdapter.notifyDataSetChanged()
                // The listener gets the new count after the view is told to refresh.
                listener?.onResultsChanged(filteredVenues.size)
            }
        }
    }

    override fun getFilter(): Filter = venueFilter

    /**
     * Converts an adapter position to a list index: with the header shown, position 3 reads
     * filteredVenues[2].
     */
    fun getVenue(position: Int): VenueObject = filteredVenues[position - if (showHeader) 1 else 0]

    fun setVenues(data: List<VenueObject>) {
        // List equality compares elements, so an equal list is ignored. This also skips the case
        // where data is the venues object itself, which clear would empty before addAll.
        if (venues != data) {
            synchronized(venues) {
                venues.clear()
                venues.addAll(data)
            }
            // Only the master list changed; the rows still show filteredVenues until the next
            // filter run publishes.
            this.notifyDataSetChanged()
        }
    }

    /**
     * The viewType comes from getItemViewType, so any value other than HEADER or VENUE throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            when (viewType) {
                HEADER -> {
                    val view = LayoutInflater.from(context)
                            .inflate(R.layout.venue_select_header_item, parent, false)
                    HeaderViewHolder(view)
                }
                VENUE ->  {
                    val view = LayoutInflater.from(context)
                            .inflate(R.layout.venue_select_list_item, parent, false)
                    VenueViewHolder(view)
                }
                else -> throw IllegalStateException("Unknown viewType")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is VenueViewHolder -> {
                getVenue(position).run {
                    holder.titleView.text = name
                    holder.subtitleView.text = subtitle
                    ImageLoader.Request.create(holder.iconView, imageUrl).run{
                        setPlaceholder(R.drawable.placeholder_generic_venue)
                        load()
                    }
                }
            }
            is HeaderViewHolder -> {
                holder.titleView.text = textProvider.currentLocationTitle
                // The filtered count chooses the plural form of the string and is also passed as
                // its format argument.
                holder.countView.text = context.resources.getQuantityString(
                        StringIds.lanbemex_venue_select_results_count, filteredVenues.size,
                        filteredVenues.size)
            }
        }
    }

    /**
     * One extra row for the header: 5 filtered venues with the header shown give 6 items.
     */
    override fun getItemCount(): Int = filteredVenues.size + if (showHeader) 1 else 0

    /**
     * Determine the view type based on its position. When the header is shown it
     * takes the first position; every other position is a venue.
     */
    override fun getItemViewType(position: Int): Int {
        if (showHeader && position == 0) {
            return HEADER
        }
        return VENUE
    }

    /**
     *  Cell In Venue List.
     */
    inner class VenueViewHolder(view: View): RecyclerView.ViewHolder(view) {

        val titleView: TextView = view.findViewById(R.id.tv_title)
        val subtitleView: TextView = view.findViewById(R.id.tv_subtitle)
        val iconView: ImageView = view.findViewById(R.id.iv_icon)

        init {

            // Text Customization.
            titleView.apply {
                setTextColor(DrawableBuilder.getColor(this@VenueAdapter.context,
                        R.color.lanbemex_venue_list_view_cell_title_text_color))

                setTextSize(DrawableBuilder.getDimensionOrDefault("lanbemex_venue_select_title_text_size",
                        R.dimen.lanbemex_venue_select_title_text_size))
            }

            subtitleView.apply {
                setTextColor(DrawableBuilder.getColor(this@VenueAdapter.context,
                        R.color.lanbemex_venue_list_view_cell_subtitle_text_color))

                setTextSize(DrawableBuilder.getDimensionOrDefault("lanbemex_venue_select_subtitle_text_size",
                        R.dimen.lanbemex_venue_select_subtitle_text_size))
            }

            // Click Handler.
            view.setOnClickListener {
                // adapterPosition counts the header row; getVenue turns it into a venue index.
                listener?.onVenueClick(view, adapterPosition)
            }
        }
    }

    /**
     * Header In Venue List.
     */
    inner class HeaderViewHolder(view: View): RecyclerView.ViewHolder(view) {

        val titleView: TextView = view.findViewById(R.id.tv_title)
        val countView: TextView = view.findViewById(R.id.tv_count)
        private val currentLocationView: RelativeLayout = view.findViewById(R.id.rl_current_location)

        init {

            // Customize.
            titleView.apply {
                setTextColor(DrawableBuilder.getColor(this@VenueAdapter.context,
                        R.color.lanbemex_venue_list_view_current_location_text_color))

                setTextSize(DrawableBuilder.getDimensionOrDefault("lanbemex_venue_select_current_loc_text_size",
                        R.dimen.lanbemex_venue_select_current_loc_text_size))
            }

            countView.apply {
                setTextColor(DrawableBuilder.getColor(this@VenueAdapter.context,
                        R.color.lanbemex_venue_select_view_count_text_color))

                setTextSize(DrawableBuilder.getDimensionOrDefault("lanbemex_venue_select_item_count_text_size",
                        R.dimen.lanbemex_venue_select_item_count_text_size))
            }

              // Click Handler.
            currentLocationView.setOnClickListener {
                // The header click passes the header's own adapter position, which is 0, through
                // the same onVenueClick callback as venue rows.
                listener?.onVenueClick(view, adapterPosition) }
        }
    }

    /**
     * onResultsChanged is called from publishResults after each filter run with the shown count.
     */
    interface VenueClickListener {
        fun onVenueClick(view: View, position: Int)
        fun onResultsChanged(count: Int)
    }

}
