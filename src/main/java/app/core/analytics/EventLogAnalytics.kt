/*
 * Serves as both the analytics component and its own track use case.
 */
package app.core.analytics

import app.core.analytics.usecase.AnalyticsTrackUseCase
import com.selbero.azimov.util.Logger

/**
 * The product's default analytics: no outside service is linked, so each tracked event is logged
 * and kept, name and attributes as they were when tracked.
 */
class EventLogAnalytics : AnalyticsComponent, AnalyticsTrackUseCase {

    val tracked = mutableListOf<Pair<String, Map<String, Any?>>>()

    override val analyticsTrackUseCase: AnalyticsTrackUseCase
        get() = this

    @Synchronized
    override fun track(event: AttributeProvider) {
        // toMap copies the attributes, so later changes to the event's map do not alter what was
        // kept.
        tracked.add(event.name to event.attributes.toMap())
        Logger.info("Analytics", "${event.name} ${event.attributes}")
    }
}
