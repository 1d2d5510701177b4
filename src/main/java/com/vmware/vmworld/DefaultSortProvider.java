package com.vmware.vmworld;

import app.core.modules.conversation.bot.BotServices;
import com.pritelor.core.model.feature.definition.FeatureDefinitions;
import com.pritelor.core.model.feature.definition.FeatureDefinition;
import com.selbero.azimov.services.AccountService;

public class DefaultSortProvider extends BotServices {
    @Override
    public FeatureDefinition getDefinition() {
        // Every instance returns the same shared DEFAULT_SORT catalog entry.
        return FeatureDefinitions.DEFAULT_SORT;
    }

    // The bus finds handlers on the registered class only, so the inherited one is declared here.
    @com.squareup.otto.Subscribe
    @Override
    public void onAttendeeLogout(AccountService.LogoutEvent event) {
        super.onAttendeeLogout(event);
    }
}
