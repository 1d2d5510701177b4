/*
 * Gives a deep-map screen its component, config, the venue picker and venue map paths, and the map
 * region id key.
 */
package app.telrolin

import com.app.module.ComponentSession

interface TelroLinSession : ComponentSession {

    val venuePickerPath: String

    val mapComponent: TelroLinComponent

    val mapRegionIdKey: String

    val venueMapPath: String

    val config: TelroLinConfig
}
