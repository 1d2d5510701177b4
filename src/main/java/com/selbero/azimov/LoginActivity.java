/*
 * Shows an e-mail and password form. A submit tap checks the credentials with the account service
 * and either closes with RESULT_OK or reveals the error text. When the screen closes for good, the
 * account service is told.
 */
package com.selbero.azimov;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selbero.azimov.services.AccountService;

/**
 * Signs the user in with e-mail and password. It closes once signed in, and says so when the
 * credentials are refused.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        final EditText email = findViewById(R.id.login_email);
        final EditText password = findViewById(R.id.login_password);
        final TextView error = findViewById(R.id.login_error);
        findViewById(R.id.login_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check returns a boolean at once; a refusal leaves the fields as typed.
                if (AccountService.getInstance().signIn(email.getText().toString(), password.getText().toString())) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    error.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing is false when the activity is only recreated, as on rotation, so
        // onSignInClosed runs once, whether the user signed in or backed out.
        if (isFinishing()) {
            AccountService.getInstance().onSignInClosed();
        }
    }
}
