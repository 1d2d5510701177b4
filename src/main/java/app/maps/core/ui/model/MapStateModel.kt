/*
 * Writes and reads its parcel field by field in one fixed order, so the two methods must change
 * together; fields not written come back as the constructor defaults.
 */
package app.maps.core.ui.model

import android.os.Parcel
import android.os.Parcelable
import com.prisaza.dm.android.utils.TelroLin
import app.telrolin.venue.VenueObject

/**
 * What the map screen shows. The reducer fills it in from the previous state. A parcel keeps the
 * map, level, centre, highlights and target; the venue, user location and route are found again.
 */
class MapStateModel(
    var map: TelroLin? = null,
    var mapChanged: Boolean = false,
    var level: Int? = null,
    var center: CenterViewModel? = null,
    var venue: VenueViewModel? = null,
    var userLocation: UserLocationViewModel? = null,
    var highlight: MapHighlightViewModel? = null,
    var navigation: NavigationViewModel? = null,
    var targetId: Long? = null
) : Parcelable {

    /**
     * Changed only through markSaved or when read from a parcel.
     */
    var isSaved = false
        private set

    val isHighlighted: Boolean
        get() = highlight?.isHighlighted == true

    fun markSaved(saved: Boolean) {
        isSaved = saved
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(map)
        parcel.writeInt(if (mapChanged) 1 else 0)
        // E.g. level 2 with no centre writes 2, then null for the serials and 0 for animated; it
        // reads back as level 2 and center null.
        parcel.writeValue(level)
        // The centre travels as its serials and the animated flag; a null serial list means no
        // centre, whatever the flag.
        parcel.writeValue(center?.serials)
        parcel.writeInt(if (center?.animated == true) 1 else 0)
        parcel.writeValue(highlight?.venues)
        parcel.writeInt(if (isHighlighted) 1 else 0)
        parcel.writeValue(targetId)
        parcel.writeInt(if (isSaved) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MapStateModel> {
        private val loader = MapStateModel::class.java.classLoader

        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): MapStateModel {
            val model = MapStateModel(map = parcel.readSerializable() as TelroLin?, mapChanged = parcel.readInt() != 0,
                level = parcel.readValue(loader) as Int?)
            val serials = parcel.readValue(loader) as List<String>?
            val animated = parcel.readInt() != 0
            // Both the list and the flag were read before this null check, so the read position
            // stays in step with writeToParcel.
            model.center = serials?.let { CenterViewModel(it, animated) }
            val venues = parcel.readValue(loader) as List<VenueObject>?
            val highlighted = parcel.readInt() != 0
            model.highlight = venues?.let { MapHighlightViewModel(it, highlighted) }
            // targetId and isSaved are read last, as they were written; the companion may use the
            // private setter of isSaved.
            model.targetId = parcel.readValue(loader) as Long?
            model.isSaved = parcel.readInt() != 0
            return model
        }

        override fun newArray(size: Int): Array<MapStateModel?> = arrayOfNulls(size)
    }
}
