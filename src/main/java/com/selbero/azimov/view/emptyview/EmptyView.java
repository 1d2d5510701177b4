/*
 * Stands in for a page's content with one of three looks, switched by setState, which picks the
 * state's text and sets which of the four children show. The builder stores a message, button
 * text, icon and optional login action. apply writes them into the view and repeats the current
 * state so they show at once. The message lands in the login text when a login action is set, and
 * in the empty text otherwise.
 */
package com.selbero.azimov.view.emptyview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selbero.azimov.services.AccountService;
import com.selbero.azimov.services.LoginSource;

/**
 * What a page shows instead of its content: progress (state 0), its empty message (state 1), or
 * the login state (2), the message set with the login action and a button that signs the user in.
 */
public class EmptyView extends LinearLayout {

  public static final int STATE_PROGRESS = 0;
  public static final int STATE_EMPTY = 1;
  public static final int STATE_LOGIN = 2;

  private final ProgressBar progress;
  private final ImageView icon;
  private final TextView message;
  private final Button button;
  private int state;
  private String emptyText;
  private String loginText;

  public EmptyView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    setGravity(Gravity.CENTER);
    progress = new ProgressBar(context);
    icon = new ImageView(context);
    message = new TextView(context);
    message.setGravity(Gravity.CENTER);
    button = new Button(context);
    // Added in this order, so from top to bottom: spinner, icon, message, button.
    addView(progress);
    addView(icon);
    addView(message);
    addView(button);
    // Starts empty, with no text until a builder applies one.
    setState(STATE_EMPTY);
  }

  public void setState(int state) {
    this.state = state;
    // A state other than 0, 1 or 2, say 5, shows like the empty state: empty text and icon, with
    // no button.
    message.setText(state == STATE_LOGIN ? loginText : emptyText);
    progress.setVisibility(state == STATE_PROGRESS ? VISIBLE : GONE);
    icon.setVisibility(state != STATE_PROGRESS ? VISIBLE : GONE);
    message.setVisibility(state != STATE_PROGRESS ? VISIBLE : GONE);
    button.setVisibility(state == STATE_LOGIN ? VISIBLE : GONE);
  }

  /** Sets up an EmptyView's texts, icon and login action. */
  public static class Builder {

    private final EmptyView view;
    private String message;
    private String buttonText;
    private Drawable icon;
    private View.OnClickListener loginAction;

    private Builder(EmptyView view) {
      this.view = view;
    }

    public static Builder from(EmptyView view) {
      return new Builder(view);
    }

    public Builder setMessage(String message) {
      this.message = message;
      return this;
    }

    public Builder setButtonText(String buttonText) {
      this.buttonText = buttonText;
      return this;
    }

    public Builder setIcon(Drawable icon) {
      this.icon = icon;
      return this;
    }

    /** The button reads loginText and signs the user in; the listener learns how that ended. */
    public Builder setLoginAction(final Activity activity, String loginText,
        final AccountService.AuthListener listener) {
      // A later setButtonText replaces this text, since apply uses whatever buttonText holds last.
      buttonText = loginText;
      loginAction = v -> AccountService.getInstance().signIn(activity, LoginSource.EMAIL, success -> {
        // Any sign-in that doesn't succeed is reported as cancelled.
        if (success) {
          listener.onLoginSuccess(true);
        } else {
          listener.onLoginCancelled();
        }
      });
      return this;
    }

    public void apply() {
      if (loginAction != null) {
        // One apply sets one of the two texts; setting both takes two builders, one with a login
        // action and one without.
        view.loginText = message;
      } else {
        view.emptyText = message;
      }
      view.icon.setImageDrawable(icon);
      view.button.setText(buttonText);
      view.button.setOnClickListener(loginAction);
      view.setState(view.state);
    }
  }
}
