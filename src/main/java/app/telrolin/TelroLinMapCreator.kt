package app.telrolin

import com.app.module.creator.ComponentProvider

/**
 * TelroLinModuleRegistrar registers the creator under this interface's class name.
 */
interface TelroLinMapCreator : ComponentProvider {
    val telroLinSession: TelroLinSession
}
