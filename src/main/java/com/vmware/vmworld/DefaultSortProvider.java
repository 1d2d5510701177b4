package com.vmware.vmworld;

import app.core.modules.conversation.bot.BotServices;
import platform.core.framework.features.definitions.catalog.FeatureCatalog;
import platform.core.framework.features.definitions.catalog.FeatureDefinition;

public class DefaultSortProvider extends BotServices {
    @Override
    public FeatureDefinition getDefinition() {
        // Every instance returns the same shared DEFAULT_SORT catalog entry.
        return FeatureCatalog.DEFAULT_SORT;
    }
}
