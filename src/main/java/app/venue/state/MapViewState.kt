/*
 * Holds the map screen's state for saving and restoring. It is written as the isEmpty int, then
 * the error as a Serializable, then the MapStateModel, and createFromParcel must read in exactly
 * that order, since a reordered field would misread every field after it. writeSerializable and
 * writeParcelable accept null, so an absent error or state comes back as null.
 */
package app.venue.state

import android.os.Parcel
import android.os.Parcelable
import app.maps.core.ui.model.MapStateModel

/**
 * What the map screen shows: the empty (loading) view, the map model, or an error.
 */
class MapViewState(val isEmpty: Boolean = false,
                   val error: Throwable? = null,
                   val state: MapStateModel? = null) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isEmpty) 1 else 0)
        parcel.writeSerializable(error)
        parcel.writeParcelable(state, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MapViewState> {
        override fun createFromParcel(parcel: Parcel): MapViewState = MapViewState(
                parcel.readInt() != 0,
                parcel.readSerializable() as Throwable?,
                parcel.readParcelable(MapStateModel::class.java.classLoader))

        override fun newArray(size: Int): Array<MapViewState?> = arrayOfNulls(size)
    }
}
