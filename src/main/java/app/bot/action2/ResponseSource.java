package app.bot.action2;

import app.platform.feature.chat.bot.message.IncomingMessage;

import g.a.h_2;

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
  h_2<BotMessage> respond(IncomingMessage message);

}
