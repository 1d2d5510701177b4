/*
 * Venue summary that Android can pass between components through a Parcel; fields are written and
 * read back in one fixed order.
 */
package app.telrolin.venue

import android.os.Parcel
import android.os.Parcelable

data class VenueObject(val id: String,
                       val originalSerial: String,
                       val name: String,
                       val subtitle: String,
                       val imageUrl: String?,
                       val isFavorite: Boolean) : Parcelable {
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    with(parcel) {
      writeString(id)
      writeString(originalSerial)
      writeString(name)
      writeString(subtitle)
      writeString(imageUrl)
      // The Boolean is stored as an Int, 1 for true and 0 for false; reading treats any non-zero
      // value as true.
      writeInt(if (isFavorite) 1 else 0)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<VenueObject> {
    override fun createFromParcel(parcel: Parcel): VenueObject {
      with(parcel) {
        // Reads follow the write order exactly; the four non-null Strings are asserted non-null,
        // so a parcel holding null in those slots throws.
        return VenueObject(readString()!!,
                           readString()!!,
                           readString()!!,
                           readString()!!,
                           readString(),
                           readInt() != 0)
      }
    }

    override fun newArray(size: Int): Array<VenueObject?> {
      return arrayOfNulls(size)
    }
  }
}
