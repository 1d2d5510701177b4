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
  val isAnalyticsEnabled: Boolean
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
  fun localizedTitle(index: Int): String
  val subtitle: String
  fun localizedSubtitle(index: Int): String
  val description: String
  val category: String
  val tag: String
  val createdAt: Long
  val iconUrl: String
  val imageUrl: String
  val thumbnailUrl: String
  val radius: Double
  val scale: Double
  val priority: Int
  val count: Int
  val quality: String?
  val isEnabled: Boolean
  val isVisible: Boolean
  val isSelected: Boolean
  val isRequired: Boolean
  val dateFormat: String
  val timeFormat: String
  val dateTimeFormat: String
  val timeZone: String
  val error: String?
  val ownerName: String?
  val theme: String
  val supportEmail: String?
  val label: String
  val hint: String
  val updatedAt: Long
  val isReady: Boolean
}
