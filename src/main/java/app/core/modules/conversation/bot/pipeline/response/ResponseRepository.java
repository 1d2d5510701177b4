/*
 * Converts a response's serialized additional content into the chat's SuggestionItem list by
 * checking each item's class; the output keeps the input's order.
 */
package app.core.modules.conversation.bot.pipeline.response;

import java.util.ArrayList;
import java.util.List;

import app.bot.pipeline.SuggestionItem;
import app.bot.pipeline.content.SuggestionGroup;
import app.bot.pipeline.content.TileContent;
import app.bot.data.BotButtonMessage;
import app.bot.data.BotSerializable;
import app.bot.data.TileResponse;

/**
 * Turns a message's additional content into what the chat shows: the buttons of suggestion and
 * quick-reply items into suggestion groups, tiles into tile content.
 */
public class ResponseRepository {

    /**
     * Null content gives null; items of other kinds are left out.
     */
    public List<SuggestionItem> parseContent(List<BotSerializable> content) {
        if (content == null) {
            return null;
        }
        // An empty list gives an empty list, not null, so callers can tell no content from absent
        // content.
        List<SuggestionItem> items = new ArrayList<>();
        for (BotSerializable item : content) {
            if (item instanceof BotButtonMessage) {
                // One group holds all buttons of the item, e.g. an item with three buttons yields
                // one group of three.
                items.add(new SuggestionGroup(((BotButtonMessage) item).getButtons()));
            } else if (item instanceof TileResponse) {
                items.add(new TileContent((TileResponse) item));
            }
        }
        return items;
    }
}
