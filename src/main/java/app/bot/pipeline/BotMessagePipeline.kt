package app.bot.pipeline

import app.bot.action.ActionDataProcessor
import app.bot.action.ContentFallbackProcessor
import app.bot.action.DirectBotProcessor
import app.bot.action.SuggestionBotProcessor
import app.bot.message.BotMessage
import app.bot.session.MessageStatusStage
import app.core.modules.conversation.bot.BotComponent
import io.reactivex.FlowableTransformer

class BotMessagePipeline(private val botComponent: BotComponent) : MessageStreamTransformer {

    /**
     * One registry shared by the action-data and status stages.
     */
    private val messageRouter = botComponent.messageRouter

    /**
     * Kept for the pipeline's life, so its fallback counter counts across messages.
     */
    private val suggestionProcessor = SuggestionBotProcessor(botComponent)

    /**
     * Stages run in this order, and later ones see only what earlier ones emit. flatMap lets a
     * stage drop or multiply messages and may interleave the outputs of different messages. Each
     * stage but the suggestion processor is created anew per message.
     */
    override fun invoke(bot: Bot): FlowableTransformer<BotMessage, BotMessage> {
        return FlowableTransformer { messageStream ->
            messageStream
                .flatMap { suggestionProcessor.process(it, bot) }
                .flatMap { ActionDataProcessor(messageRouter).processMessage(it, bot) }
                .flatMap { MessageStatusStage(messageRouter).process(it, bot) }
                .flatMap { ContentFallbackProcessor().process(it, bot) }
                .flatMap { DirectBotProcessor().process(it, bot) }
        }
    }

}
