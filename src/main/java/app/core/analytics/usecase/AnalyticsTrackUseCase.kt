/*
 * The single entry point for sending one analytics event.
 */
package app.core.analytics.usecase

import app.core.analytics.AttributeProvider

interface AnalyticsTrackUseCase {
    fun track(event: AttributeProvider)
}
