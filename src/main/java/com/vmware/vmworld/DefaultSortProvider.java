package com.vmware.vmworld;

import app.core.modules.conversation.bot.BotServices;
import com.pritelor.core.model.feature.definition.FeatureDefinitions;
import com.pritelor.core.model.feature.definition.FeatureDefinition;

public class DefaultSortProvider extends BotServices {
    @Override
    public FeatureDefinition getDefinition() {
        // Every instance returns the same shared DEFAULT_SORT catalog entry.
        return FeatureDefinitions.DEFAULT_SORT;
    }
}
