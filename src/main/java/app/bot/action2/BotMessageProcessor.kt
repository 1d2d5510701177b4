package app.bot.action2

/**
 * Single processor that evaluates a message
 */
interface BotMessageProcessor
