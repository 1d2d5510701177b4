/*
 * Makes the given view open the bot chat when tapped, going to the route the bot services give,
 * which is read again at every tap.
 */
package app.core.modules.conversation.bot.ui;

import android.view.View;

import com.selbero.azimov.navigation.NavigationItem;
import com.selbero.azimov.util.Navigator;

import app.core.modules.conversation.bot.BotServices;

/**
 * The bot's row of the menu drawer: a tap opens the chat.
 */
public class BotMenuItemHolder {
    public final View itemView;

    public BotMenuItemHolder(View view, BotServices services) {
        itemView = view;
        view.setOnClickListener(v -> Navigator.navigate(new NavigationItem(services.getRoute())));
    }
}
