/*
 * The failures a LocationError names; the handler maps each one to a config message.
 */
package app.telrolin.map.location.error

enum class LocationErrorType {
    BEACON_LOCATION_NOT_FOUND, GPS_LOCATION_NOT_FOUND
}
