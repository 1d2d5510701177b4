/*
 * Kinds of entity used to filter compound data items by type.
 */
package app.bot.message

enum class EntityType {
    SESSION,
    SPEAKER,
    ARTIST,
    EXHIBITOR,
    LOCATION,
    ENTITY
}
