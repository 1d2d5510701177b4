/*
 * Pairs an entity type with a numeric id; equal only when both match.
 */
package app.bot.message

data class CompoundDataItem(val type: EntityType, val id: Long)
