/*
 * Tags each fix with the source that produced it.
 */
package app.map.location

enum class LocationType {
    GPS, BEACON
}
