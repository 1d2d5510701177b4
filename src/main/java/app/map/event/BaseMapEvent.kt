/*
 * Base for analytics map events: each subclass supplies a name and fills the shared mutable
 * attribute map, either directly or through helpers that copy data-object fields or a location
 * string. Equality and hash depend on the current attributes, so changing an event after it is in
 * a hash-based collection changes its hash.
 */
package app.map.event

import android.location.Location
import app.core.analytics.AttributeProvider

abstract class BaseMapEvent : AttributeProvider {
    override val attributes = mutableMapOf<String, Any?>()

    override fun equals(other: Any?): Boolean = other is BaseMapEvent && other.name == name && other.attributes == attributes
    override fun hashCode(): Int = name.hashCode() * 31 + attributes.hashCode()

    protected fun addDataObjectInfo(dataObjectInfo: DataObjectInfo?) {
        dataObjectInfo?.let {
            attributes["originalSerial"] = it.originalSerial
            attributes["objectId"] = it.serial
            attributes["objectType"] = it.type
            attributes["objectSubType"] = it.subType
            attributes["objectName"] = it.name
        }
    }

    // Stores the location as "latitude,longitude".
    protected fun putLocation(key: String, location: Location?) {
        location?.let { attributes[key] = "${it.latitude},${it.longitude}" }
    }

    companion object
}
