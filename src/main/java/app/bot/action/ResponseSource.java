package app.bot.action;

import io.reactivex.Flowable;

/**
 * Provides a way to transform an {@link IncomingMessage} to
 * {@link BotMessage}.
 */
public interface ResponseSource {

  /**
   * Transform an {@link IncomingMessage} to {@link BotMessage}.
   *
   * @param message {@link IncomingMessage}
   * @return stream of {@link BotMessage}
   */
  Flowable<BotMessage> respond(app.bot.message.BotMessage message);

}
