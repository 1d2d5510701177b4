/*
 * The constructor takes the product but keeps nothing from it, and the class adds no members of
 * its own.
 */
package platform.core.assistant.chat.actions.handlers;

import platform.core.product.BaseProduct;

/**
 * The product's registry of chat action handlers.
 */
public class DefaultHandlerRegistry implements HandlerRegistry {

    public DefaultHandlerRegistry(BaseProduct product) {
    }
}
