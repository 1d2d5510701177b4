package app.core.analytics

import android.util.Log
import app.core.analytics.usecase.AnalyticsTrackUseCase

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
        tracked.add(event.name to event.attributes.toMap())
        Log.i("Analytics", "${event.name} ${event.attributes}")
    }
}
