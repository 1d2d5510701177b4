package app.bot.pipeline.content

import app.bot.pipeline.SuggestionItem
import app.bot.data.TileResponse

/**
 * A tile of a message's additional content; the chat shows it as a card.
 */
data class TileContent(val tile: TileResponse) : SuggestionItem
