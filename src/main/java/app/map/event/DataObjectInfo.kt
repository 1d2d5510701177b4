/*
 * Carries the identifying fields of a data object through Android parcels, built either from the
 * fields or from a DataObject. writeToParcel and CREATOR must keep the same field order:
 * originalSerial, serial, type, subType, name.
 */
package app.map.event

import android.os.Parcel
import android.os.Parcelable
import com.selbero.azimov.model.DataObject

data class DataObjectInfo(val originalSerial: String?, val serial: Long, val type: String, val subType: String?, val name: String) : android.os.Parcelable {
    constructor(dataObject: DataObject) : this(dataObject.originalSerial, dataObject.serial, dataObject.type, dataObject.subType, dataObject.name())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(originalSerial)
        parcel.writeLong(serial)
        parcel.writeString(type)
        parcel.writeString(subType)
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DataObjectInfo> {
            override fun createFromParcel(parcel: Parcel): DataObjectInfo {
                // type and name are non-null, so a null string read for either throws here;
                // originalSerial and subType may come back null.
                return DataObjectInfo(
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<DataObjectInfo?> = arrayOfNulls(size)
        }
    }
}
