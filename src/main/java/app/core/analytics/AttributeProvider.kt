/*
 * Events implement this; the tracker reads name and attributes when tracking.
 */
package app.core.analytics

/**
 * An analytics event: its name and the attributes sent with it.
 */
interface AttributeProvider {
    val name: String
    val attributes: Map<String, Any?>
}
