/*
 * The constructor takes the product but keeps nothing from it, and the class adds no members of
 * its own.
 */
package platform.core.assistant.chat.actions.intents;

import platform.core.product.BaseProduct;

/**
 * The product's resolver of chat action intents.
 */
public class DefaultIntentResolver implements IntentResolver {

    public DefaultIntentResolver(BaseProduct product) {
    }
}
