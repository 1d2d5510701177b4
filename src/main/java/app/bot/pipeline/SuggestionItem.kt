package app.bot.pipeline

/**
 * An item of a message's additional content as the chat shows it.
 */
interface SuggestionItem
