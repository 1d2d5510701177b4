/*
 * Turns an incoming bot message into a stream that emits at most one response message, chosen by
 * the message's type string. Action payloads become action messages, compound payloads are
 * resolved through the component's state holder into a list of items, and every other type becomes
 * a recorded simple message. All three paths normalize the request status and parse the additional
 * content through the one repository created in the constructor, copying the remaining fields
 * across unchanged.
 */
package app.bot.action;

import app.core.modules.conversation.bot.BotComponent;
import app.bot.session.CompoundResponse;
import app.bot.session.ResponseItem;
import app.core.modules.conversation.bot.pipeline.response.ResponseRepository;
import app.bot.message.ActionPayload;
import app.bot.message.BotMessageData;
import app.bot.message.BotPayload;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.List;

public class ResponseFactory implements ResponseSource {

  private final ResponseRepository repository;
  private BotComponent botComponent;

  /**
   * Creates a factory backed by the given component.
   *
   * @param botComponent {@link BotComponent}
   */
  public ResponseFactory(BotComponent botComponent) {
    this.botComponent = botComponent;
    // The repository is created once per factory and shared by every response path for parsing
    // additional content.
    repository = botComponent.createResponseRepository();
  }


  @Override
  public Flowable<BotMessage> respond(app.bot.message.BotMessage message) {
    // "simple", "suggestion" and any unrecognized type all take the simple path, so only "action"
    // and "compound" get special handling; a null type throws NullPointerException from the string
    // switch.
    switch (message.getType()) {
      case "action": {
        return actionResponse(message);
      }
      case "compound": {
        return compoundResponse(message);
      }
      case "simple":
      case "suggestion": {
        return simpleResponse(message);
      }
      default: {
        return simpleResponse(message);
      }
    }
  }


  public Flowable<BotMessage> actionResponse(app.bot.message.BotMessage message) {

    BotPayload payload = message.getData();

    // When an "action" message carries some other payload, the stream completes without emitting,
    // so no response at all is produced for it.
    if (payload instanceof ActionPayload) {
      return Flowable.just(new ActionBotMessage(
          message.getGuid(),
          normalizeStatus(message.getRequestStatus()),
          message.getIntent(),
          message.getReceivedTimestamp(),
          message.getSentTimestamp(),
          message.getRecipientGuid(),
          message.getSenderGuid(),
          message.getText(),
          ((ActionPayload) payload).getAction(),
          message.getConversationId(),
          message.getContext(),
          repository.parseContent(message.getAdditionalContent())));
    }

    return Flowable.empty();

  }

  /**
   * Transform an {@link IncomingMessage} with compound payload to a
   * {@link BotMessage}, falling back to a simple message.
   *
   * @param message {@link IncomingMessage}
   * @return stream of {@link BotMessage}.
   */
  public Flowable<BotMessage> compoundResponse(app.bot.message.BotMessage message) {

    // The resolution below runs on each subscription, not when this method is called, because
    // Flowable.create defers the emitter body.
    return Flowable.create(emitter -> {
      BotMessage response = null;

      BotPayload payload = message.getData();

      if (payload instanceof BotMessageData) {
        // The state holder turns the intent and payload into response items; an empty list is
        // treated the same as an unusable payload and falls through to the fallback below.
        List<ResponseItem> messageList = botComponent.getStateHolder().resolve(
            message.getIntent(), payload);

        if (!messageList.isEmpty()) {
          response = new CompoundResponse(message.getGuid(),
                              normalizeStatus(message.getRequestStatus()),
                              message.getIntent(),
                              message.getReceivedTimestamp(),
                              message.getSentTimestamp(),
                              message.getRecipientGuid(),
                              message.getSenderGuid(),
                              message.getText(),
              messageList,
                              message.getConversationId(),
                              message.getContext(),
                              repository.parseContent(message.getAdditionalContent()));
        }
      }

      // Fallback for a payload that is not BotMessageData or that resolved to no items: a "simple"
      // message whose text is the configured invalid-compound text instead of the incoming text.
      if (response == null) {

        response = new RecordedMessage(
            message.getGuid(),
          "simple",
            normalizeStatus(message.getRequestStatus()),
            message.getIntent(),
            message.getReceivedTimestamp(),
            message.getSentTimestamp(),
            message.getRecipientGuid(),
            message.getSenderGuid(),
            botComponent.getConfig().getInvalidCompoundMessage(),
            message.getConversationId(),
            message.getContext(),
            repository.parseContent(message.getAdditionalContent()));
      }

      // The response is skipped if the subscriber has already cancelled, but completion is still
      // signalled.
      if (!emitter.isCancelled()) {
        emitter.onNext(response);
      }

      emitter.onComplete();

    }, BackpressureStrategy.BUFFER);

  }

  /**
   * Transform an {@link IncomingMessage} to {@link BotMessage}.
   *
   * @param message {@link IncomingMessage}
   * @return stream of {@link BotMessage}
   */
  public Flowable<BotMessage> simpleResponse(app.bot.message.BotMessage message) {
    // The message keeps its own type, so a "suggestion" stays "suggestion" and an unknown type
    // passes through as given.
    return Flowable.just(new RecordedMessage(
        message.getGuid(), message.getType(),
        normalizeStatus(message.getRequestStatus()),
        message.getIntent(), message.getReceivedTimestamp(),
        message.getSentTimestamp(), message.getRecipientGuid(),
        message.getSenderGuid(), message.getText(),
        message.getConversationId(), message.getContext(),
        repository.parseContent(message.getAdditionalContent())));
  }

  /**
   * Normalize a status.
   *
   * @param status status
   * @return normalized status.
   */
  private String normalizeStatus(String status) {
    // Only "success", "pending" and "failed" survive; null and any other value become "failed", so
    // "done" maps to "failed" while "pending" stays "pending".
    if (status == null) {
      return "failed";
    }

    switch (status) {
      case "success":
      case "pending":
      case "failed": {
        return status;
      }
      default: {
        return "failed";
      }
    }
  }

}
