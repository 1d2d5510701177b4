package app.telrolin

import com.app.module.ComponentSession

/**
 * Links one map and venue to the component and config that serve them.
 */
interface TelroLinSession : ComponentSession {

    val mapId: String

    val mapComponent: TelroLinComponent

    val venueName: String

    val venueCode: String

    val config: TelroLinConfig
}
