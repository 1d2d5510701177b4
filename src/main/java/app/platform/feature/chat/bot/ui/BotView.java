/*
 * Screen operations the presenter calls: add, update, remove or append chat messages, toggle the
 * connectivity banner, clear the input, and supply the activity used to open links.
 */
package app.platform.feature.chat.bot.ui;

import android.app.Activity;

import app.platform.core.view.BaseView;

import com.pritelor.library.feature.bot.view.chat.ChatMessage;

import java.util.List;

interface BotView extends BaseView<List<ChatMessage>> {

  void addMessage(ChatMessage message);

  void setConnected(boolean connected);

  void updateMessage(ChatMessage message);

  void setMessages(List<ChatMessage> list);

  void removeMessage(ChatMessage message);

  Activity getActivity();

  void clearInput();

}
