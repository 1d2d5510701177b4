package app.bot.action

/**
 * Single processor that evaluates a message
 */
interface BotMessageProcessor
