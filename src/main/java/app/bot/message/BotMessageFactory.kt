/*
 * Turns a bot response into a stream of at most one message, sent by the bot to the user.
 */
package app.bot.message

import app.bot.pipeline.Bot
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

open class BotMessageFactory {

    open fun toMessage(userId: String, bot: Bot, response: BotResponse): Flowable<BotMessage> {
        // A response that is unhandled, or whose text is null or empty, yields an empty stream, so
        // a FailedResponse never produces a message.
        if (response.isHandled && response.text?.isNotEmpty() == true) {
            return Single.create<BotMessage>(ResponseEmitter(bot, userId, response)).toFlowable()
        }
        return Flowable.empty()
    }

    private class ResponseEmitter(val bot: Bot, val userGuid: String, val response: BotResponse)
        : SingleOnSubscribe<BotMessage> {
        override fun subscribe(emitter: SingleEmitter<BotMessage>) {
            // The guid is derived from the bot guid, the user guid and the response timestamp, and
            // that timestamp also fills both the received and sent times.
            val messageGuid = BotUtil.getMessageGuid(bot.guid, userGuid, response.timestamp)
            emitter.onSuccess(BotMessage(messageGuid, "success", response.type,
                response.intent, response.timestamp, response.timestamp, userGuid, bot.guid,
                response.text, response.data, response.conversationId, response.context,
                response.additionalContent))
        }
    }
}
