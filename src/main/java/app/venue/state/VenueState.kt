/*
 * A Parcelable venue-map state, written as the isEmpty int, then the MapContentViewModel, then the
 * error, which differs from MapViewState's order. createFromParcel reads in this same order. A
 * null detail or error comes back as null, and the detail is read with its own class's loader.
 */
package app.venue.state

import android.os.Parcel
import android.os.Parcelable
import app.maps.core.ui.model.MapContentViewModel

/**
 * What a venue map shows: the empty (loading) view, the map content, or an error.
 */
class VenueState(val isEmpty: Boolean = false,
                 val detail: MapContentViewModel? = null,
                 val error: Throwable? = null) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isEmpty) 1 else 0)
        parcel.writeParcelable(detail, flags)
        parcel.writeSerializable(error)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<VenueState> {
        override fun createFromParcel(parcel: Parcel): VenueState = VenueState(
                parcel.readInt() != 0,
                parcel.readParcelable(MapContentViewModel::class.java.classLoader),
                parcel.readSerializable() as Throwable?)

        override fun newArray(size: Int): Array<VenueState?> = arrayOfNulls(size)
    }
}
