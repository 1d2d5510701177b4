package app.bot.pipeline.content

import app.bot.pipeline.SuggestionItem
import app.bot.data.BotButton

/**
 * The buttons of a suggestion or quick-reply item; each one becomes a suggestion chip.
 */
data class SuggestionGroup(val suggestions: List<BotButton>) : SuggestionItem
