/*
 * Exposes the use case that callers pass analytics events to.
 */
package app.core.analytics

import app.core.analytics.usecase.AnalyticsTrackUseCase

interface AnalyticsComponent {
    val analyticsTrackUseCase: AnalyticsTrackUseCase
}
