package app.telrolin

/**
 * Settings for deep maps. The component passes this one object to location, routing and direction
 * code, so they all read the same values.
 */
interface TelroLinConfig {
  val language: String
  val region: String
  val appVersion: String
  val buildType: String
  val flavor: String
  val timeoutMillis: Long
  val isDebugEnabled: Boolean
  val isLoggingEnabled: Boolean
  /**
   * Nullable members may be unset, and callers must handle null.
   */
  val venueId: String?
  val mapStyle: String?
  val isFindMyLocationWithBeaconEnabled: Boolean
  val isOfflineEnabled: Boolean
  val baseUrl: String
  val apiKey: String
  val privacyUrl: String
  val termsUrl: String
  val helpUrl: String
  val tileUrl: String
  val searchUrl: String
  val isCacheEnabled: Boolean
  val title: String
  fun getLocalizedTitle(level: Int): String
  val section: String
  fun getLocalizedSubtitle(level: Int): String
  val description: String
  val category: String
  val tag: String
  val createdAt: Long
  val iconUrl: String
  val imageUrl: String
  val thumbnailUrl: String
  val ratio: Double
  val scale: Double
  val priority: Int
  val count: Int
  val message: String
  val isEnabled: Boolean
  val isVisible: Boolean
  val isSelected: Boolean
  val isTrackingEnabled: Boolean
  val footer: String
  val source: String
  val status: String
  val turnLeftDirection: String
  val error: String?
  val ownerName: String?
  val connectionFailedTitle: String
  val supportEmail: String?
  val label: String
  val hint: String
  val updatedAt: Long
  val isReady: Boolean
}
