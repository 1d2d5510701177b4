/*
 * Supplies the text, feature switches and numeric settings read by the deep-map location, routing
 * and direction classes. TelroLinComponentImpl hands one instance to the beacon and GPS sources,
 * find-me, routing and the direction factory.
 */
package app.telrolin

interface TelroLinConfig {
  val noVenuesTitle: String
  val locationErrorServiceDisabled: String
  val arrivedDirection: String
  val noVenuesBody: String
  val locationErrorAlertDisabled: String
  val lastLocationExpiry: Long
  val useGpsForNavigation: Boolean
  val isLogoShown: Boolean
  /**
   * Unlike most texts here this may be null, so readers must handle its absence.
   */
  val genericBody: String?
  val elevatorUpDirection: String?
  val isFindMyLocationWithBeaconEnabled: Boolean
  val isFindMyLocationEnabled: Boolean
  val stairsUpDirection: String
  val locationErrorServiceDenied: String
  val locationErrorUnsupported: String
  val walkStraightDirection: String
  val noBeaconLocationError: String
  val connectionFailedCallToAction: String
  val genericCallToAction: String
  val isCenterButtonEnabled: Boolean
  val locationErrorNoInternet: String
  /**
   * Level text comes from a function of the level number rather than from a fixed field.
   */
  fun getLevelSymbol(level: Int): String
  val centerButtonText: String
  fun getLevelLabel(level: Int): String
  val findMeTitle: String
  val connectionFailedBody: String
  val noMapTitle: String
  val gpsFallbackPeriod: Long
  val noInternetBody: String
  val locationErrorBluetoothDisabled: String
  val stairsDownDirection: String
  val walkingSpeed: Double
  val zoomRadiusMultiplier: Double
  val defaultLevelForNavigation: Int
  val defaultLevel: Int
  val noInternetCallToAction: String
  val isNavigationEnabled: Boolean
  val useMetricSystem: Boolean
  val isVenueInfoButtonEnabled: Boolean
  val isFindMyLocationWithGpsEnabled: Boolean
  val genericTitle: String
  val gpsLocationWarning: String
  val enterBuildingDirection: String
  val turnLeftDirection: String
  /**
   * noMapBody, exitBuildingDirection and noInternetTitle are nullable, while the neighbouring
   * texts are not.
   */
  val noMapBody: String?
  val exitBuildingDirection: String?
  val connectionFailedTitle: String
  val noInternetTitle: String?
  val locationErrorNoBeacons: String
  val turnRightDirection: String
  val findMeFrequency: Long
  val is3dModeEnabled: Boolean
}
