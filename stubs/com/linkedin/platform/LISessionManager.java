package com.linkedin.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

/**
 * Stands in for the LinkedIn Mobile SDK's LISessionManager. The LinkedIn app that the SDK signs
 * in through is not here: init shows a plain sign-in dialog in the activity and answers from the
 * credentials entered. An e-mail address of the form name@domain with a non-empty password signs
 * in; anything else, or cancelling, is an error.
 */
public class LISessionManager {

    private static LISessionManager instance;

    private String member;

    /**
     * The context is not used here, unlike the LinkedIn SDK, which keeps it for its session.
     */
    public static synchronized LISessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new LISessionManager();
        }
        return instance;
    }

    /**
     * The showGoToAppStoreDialog flag is ignored, and the scope only titles the dialog; the SDK
     * would offer the store when the LinkedIn app is missing and ask the member to grant the
     * scope's permissions.
     */
    public void init(Activity activity, Scope scope, final AuthListener listener, boolean showGoToAppStoreDialog) {
        final EditText email = new EditText(activity);
        email.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        email.setHint("E-mail");
        final EditText password = new EditText(activity);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        password.setHint("Password");
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        form.addView(email);
        form.addView(password);
        new AlertDialog.Builder(activity)
                .setTitle("LinkedIn: " + scope)
                .setView(form)
                .setPositiveButton("Sign in", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String address = email.getText().toString().trim();
                        int at = address.indexOf('@');
                        if (at > 0 && at == address.lastIndexOf('@') && at < address.length() - 1
                                && password.getText().length() > 0) {
                            member = address;
                            listener.onAuthSuccess();
                        } else {
                            listener.onAuthError(new LIAuthError("invalid credentials"));
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onAuthError(new LIAuthError("user cancelled"));
                    }
                })
                .setCancelable(false)
                .show();
    }

    public LISession getSession() {
        return new LISession(member == null ? null : new AccessToken(member));
    }

    public void clearSession() {
        member = null;
    }
}
