/*
 * Satisfies UiModel but keeps nothing from the component it receives.
 */
package app.core.modules.conversation.bot.pipeline;

import app.core.modules.conversation.bot.BotComponent;

public class BotUiModel implements UiModel {

    public BotUiModel(BotComponent component) {
    }
}
