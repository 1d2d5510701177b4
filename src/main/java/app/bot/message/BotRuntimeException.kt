/*
 * Unchecked exception for bot failures; message and cause both default to null.
 */
package app.bot.message

class BotRuntimeException(message: String? = null, cause: Throwable? = null) :
    RuntimeException(message, cause)
