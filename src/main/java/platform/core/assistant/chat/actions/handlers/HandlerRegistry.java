package platform.core.assistant.chat.actions.handlers;

/**
 * The handlers of the assistant's chat actions, under which the product registers its registry.
 */
public interface HandlerRegistry {
}
