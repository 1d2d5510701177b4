/*
 * Holds the small immutable values that the map, venue picker and venue detail code pass between
 * views and presenters; as data classes they compare by their fields.
 */
package app.maps.core.ui.model

import android.location.Location
import com.selbero.azimov.model.Venue
import app.telrolin.venue.VenueObject

data class FindMeViewModel(val isCentered: Boolean, val location: Location? = null, val floor: Int? = null)

data class CenterViewModel(val serials: List<String>, val animated: Boolean)

data class VenueViewModel(val featureId: Long, val venue: Venue?, val shouldMoveTo: Boolean)

data class UserLocationViewModel(val location: Location?, val level: Int?, val isActive: Boolean, val error: Throwable? = null)

data class MapHighlightViewModel(val venues: List<VenueObject>, val isHighlighted: Boolean)

data class DetailVenueViewModel(val venueId: Long, val navigate: Boolean)

data class MapRegionViewModel(val regionId: Long)

data class MapLevelViewModel(val level: Int)

data class MapFeatureViewModel(val featureId: Long, val originalSerial: String)

data class VenueInfoViewModel(val venue: Venue)

data class VenueFilterEvent(val filterText: String?)

/**
 * A null venues list means no list yet, which the picker shows as empty.
 */
data class VenueList(val venues: List<VenueObject>? = null, val filterText: String? = null)
