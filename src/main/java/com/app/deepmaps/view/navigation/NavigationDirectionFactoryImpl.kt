/*
 * Maps each route direction to a config text and a drawable, and formats distances in the
 * configured unit.
 */
package com.app.deepmaps.view.navigation

import app.telrolin.TelroLinConfig
import com.prisaza.dm.android.routing.Route
import com.selbero.azimov.R
import kotlin.math.roundToInt

/**
 * Step texts from the config's direction strings; distances in metres, or in feet when the config
 * turns the metric system off.
 */
class NavigationDirectionFactoryImpl(private val config: TelroLinConfig) : NavigationDirectionFactory {

    /**
     * Every direction is listed without an else, so a new one fails to compile; a null direction
     * reads as arrived.
     */
    override fun describe(part: Route.RoutePart): CharSequence = when (part.direction) {
        Route.Direction.WALK_STRAIGHT -> config.walkStraightDirection
        Route.Direction.TURN_LEFT -> config.turnLeftDirection
        Route.Direction.TURN_RIGHT -> config.turnRightDirection
        Route.Direction.STAIRS_UP -> config.stairsUpDirection
        Route.Direction.STAIRS_DOWN -> config.stairsDownDirection
        // These two config texts may be absent and are then shown as empty.
        Route.Direction.ELEVATOR_UP -> config.elevatorUpDirection ?: ""
        Route.Direction.ENTER_BUILDING -> config.enterBuildingDirection
        Route.Direction.EXIT_BUILDING -> config.exitBuildingDirection ?: ""
        Route.Direction.ARRIVED, null -> config.arrivedDirection
    }

    /**
     * Turns, straight walks, building entry and exit, and null all share the walk icon.
     */
    override fun getIconResource(part: Route.RoutePart): Int = when (part.direction) {
        Route.Direction.STAIRS_UP, Route.Direction.ELEVATOR_UP -> R.drawable.maps_data_direction_up
        Route.Direction.STAIRS_DOWN -> R.drawable.maps_data_direction_down
        Route.Direction.ARRIVED -> R.drawable.maps_data_direction_arrived
        else -> R.drawable.maps_data_direction_walk
    }

    /**
     * Rounds to whole units: 10.4 m gives "10 m", or 10 × 3.28084 = 32.8 gives "33 ft"; NaN
     * throws.
     */
    override fun formatDistance(meters: Double): String =
        if (config.useMetricSystem) "${meters.roundToInt()} m" else "${(meters * 3.28084).roundToInt()} ft"
}
