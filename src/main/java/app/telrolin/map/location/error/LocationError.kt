package app.telrolin.map.location.error

/**
 * Why no position of the user could be found.
 */
class LocationError(val type: LocationErrorType) : Exception(type.name)
