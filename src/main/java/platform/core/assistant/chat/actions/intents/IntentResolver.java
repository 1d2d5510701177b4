package platform.core.assistant.chat.actions.intents;

/**
 * Resolves the intents of the assistant's chat actions; the product registers its resolver under it.
 */
public interface IntentResolver {
}
