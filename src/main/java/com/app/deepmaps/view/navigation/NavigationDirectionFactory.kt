/*
 * Contract that turns route parts and distances into display values for route steps.
 */
package com.app.deepmaps.view.navigation

import com.prisaza.dm.android.routing.Route

/**
 * The text, icon and distance shown for the steps of a route.
 */
interface NavigationDirectionFactory {

    fun describe(part: Route.RoutePart): CharSequence

    fun getIconResource(part: Route.RoutePart): Int

    fun formatDistance(meters: Double): String
}
