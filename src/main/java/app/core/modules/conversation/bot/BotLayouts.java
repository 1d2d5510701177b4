/*
 * Gives the bot package one place to reference its drawer row layout resource.
 */
package app.core.modules.conversation.bot;

import com.selbero.azimov.R;

/**
 * Layouts of the bot feature.
 */
final class BotLayouts {
    static final int row_menudrawer_bot = R.layout.row_menudrawer_bot;

    private BotLayouts() {
    }
}
