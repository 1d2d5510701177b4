/*
 * Maps a bot message to a chat row's view type, send status and content, using the config only for
 * the text added after items whose isTba is true.
 */
package app.platform.feature.chat.bot.ui;

import android.net.Uri;
import android.widget.ImageView;

import com.pritelor.library.feature.bot.view.chat.CardMessageData;
import com.pritelor.library.feature.bot.view.chat.ChatMessage;
import com.pritelor.library.feature.bot.view.chat.ChatMessageAdapter;
import com.pritelor.library.feature.bot.view.chat.ChatMessageData;

import app.bot.action.BotMessage;
import app.bot.pipeline.SuggestionItem;
import app.bot.pipeline.content.TileContent;
import app.bot.session.CompoundResponse;
import app.bot.session.ResponseItem;
import app.bot.session.SessionBotResult;
import app.core.modules.conversation.bot.BotConfigSource;
import app.bot.data.BotTileImageContent;
import app.bot.data.TileResponse;

/**
 * Decides how the chat shows a bot message and makes the content of its row: a tile message
 * shows its first tile as a card, a compound message its text and the titles of its items.
 */
class ChatMessageFormatter {
    private final BotConfigSource config;

    ChatMessageFormatter(BotConfigSource config) {
        this.config = config;
    }

    /**
     * The type string picks the row: action and suggestion rows ignore who sent them, a tile needs
     * a TileContent to become a card, and any other type is text, shown as user text when
     * outgoing.
     */
    int getViewType(BotMessage<?> message, boolean outgoing) {
        switch (message.getType()) {
            case "action":
                return ChatMessageAdapter.TYPE_ACTION;
            case "suggestion":
                return ChatMessageAdapter.TYPE_SUGGESTIONS;
            case "tile":
                return getTile(message) != null ? ChatMessageAdapter.TYPE_CARD : ChatMessageAdapter.TYPE_TEXT;
            default:
                return outgoing ? ChatMessageAdapter.TYPE_USER_TEXT : ChatMessageAdapter.TYPE_TEXT;
        }
    }

    int getStatus(BotMessage<?> message) {
        // Only "pending" and "failed" are told apart; any other status string shows as sent.
        switch (message.getMessageStatus()) {
            case "pending":
                return ChatMessage.STATUS_PENDING;
            case "failed":
                return ChatMessage.STATUS_FAILED;
            default:
                return ChatMessage.STATUS_SENT;
        }
    }

    ChatMessageData format(BotMessage<?> message, int viewType) {
        TileResponse tile = getTile(message);
        // A card needs both: a card view type with no tile, or a tile with another view type,
        // falls through to text.
        if (viewType == ChatMessageAdapter.TYPE_CARD && tile != null) {
            // With no image the card has no picture uri or accessibility text and is cropped; an
            // image's CROPPED scale crops, any other scale centres.
            BotTileImageContent image = tile.getImage();
            return new CardMessageData(message.getText(), viewType,
                    image == null ? null : Uri.parse(image.getUrl()),
                    image == null || image.getScaleType() == BotTileImageContent.ScaleType.CROPPED
                            ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.CENTER,
                    image == null ? null : image.getAccessibilityText(),
                    tile.getTitle(), tile.getDescription(), tile.getButton().getTitle(),
                    Uri.parse(tile.getButton().getUri()));
        }
        String text = message.getText();
        if (message instanceof CompoundResponse) {
            // A null text starts the list empty, so the result then begins with a line break; e.g.
            // text "Shows" with items A, where isTba is true, and B gives "Shows\nA (note)\nB",
            // note being the config's message.
            StringBuilder items = new StringBuilder(text == null ? "" : text);
            for (ResponseItem item : ((CompoundResponse) message).getData()) {
                items.append('\n').append(item.getTitle());
                if (item instanceof SessionBotResult && ((SessionBotResult) item).isTba()) {
                    items.append(" (").append(config.getTbaDatetimeMessage()).append(')');
                }
            }
            text = items.toString();
        }
        return new ChatMessageData(text, viewType, getStatus(message));
    }

    /**
     * Returns the tile of the first TileContent in the additional content, or null when the
     * content is null or holds none.
     */
    private static TileResponse getTile(BotMessage<?> message) {
        if (message.getAdditionalContent() != null) {
            for (SuggestionItem item : message.getAdditionalContent()) {
                if (item instanceof TileContent) {
                    return ((TileContent) item).getTile();
                }
            }
        }
        return null;
    }
}
