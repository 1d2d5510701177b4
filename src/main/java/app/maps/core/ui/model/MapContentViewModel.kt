/*
 * Holds the content of a venue map and writes it to a Parcel by hand. Both methods use one fixed
 * field order, and booleans travel as ints.
 */
package app.maps.core.ui.model

import android.os.Parcel
import android.os.Parcelable
import app.map.event.DataObjectInfo
import com.prisaza.dm.android.utils.TelroLin
import app.telrolin.venue.VenueObject

/**
 * What a venue's map shows. A parcel keeps all but the route and the user location, which are
 * found again.
 */
data class MapContentViewModel(
    val dataObjectInfo: DataObjectInfo? = null,
    val mapChanged: Boolean = false,
    val mapData: TelroLin? = null,
    val navigation: NavigationViewModel? = null,
    val hasSelectedFeature: Boolean = false,
    val selectedSerial: String = "",
    val highlight: MapHighlightViewModel? = null,
    val mapRegionId: Long? = null,
    val userLocation: UserLocationViewModel? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(dataObjectInfo, flags)
        parcel.writeInt(if (mapChanged) 1 else 0)
        parcel.writeSerializable(mapData)
        parcel.writeInt(if (hasSelectedFeature) 1 else 0)
        parcel.writeString(selectedSerial)
        // The highlight goes as its venue list plus a flag; with no highlight the list is null and
        // the flag 0.
        parcel.writeValue(highlight?.venues)
        parcel.writeInt(if (highlight?.isHighlighted == true) 1 else 0)
        parcel.writeValue(mapRegionId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MapContentViewModel> {
        private val loader = MapContentViewModel::class.java.classLoader

        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): MapContentViewModel {
            val dataObjectInfo = parcel.readParcelable<DataObjectInfo>(loader)
            val mapChanged = parcel.readInt() != 0
            val mapData = parcel.readSerializable() as TelroLin?
            val hasSelectedFeature = parcel.readInt() != 0
            // selectedSerial has a non-null type when written, so the !! holds for parcels this
            // class wrote.
            val selectedSerial = parcel.readString()!!
            // The flag int is read even when the list is null, so mapRegionId, which follows it,
            // is read from the right place.
            val venues = parcel.readValue(loader) as List<VenueObject>?
            val highlight = venues?.let { MapHighlightViewModel(it, parcel.readInt() != 0) } ?: run { parcel.readInt(); null }
            // navigation and userLocation come back null, as they were never written.
            return MapContentViewModel(dataObjectInfo, mapChanged, mapData, null, hasSelectedFeature, selectedSerial,
                highlight, parcel.readValue(loader) as Long?)
        }

        override fun newArray(size: Int): Array<MapContentViewModel?> = arrayOfNulls(size)
    }
}
