/*
 * Part of the Google sign-in stand-in: a plain account chooser. The player types an e-mail
 * address; "Sign in" answers the account (with a server auth code when one was asked for),
 * "Cancel" answers nothing, and an address without "@" an error.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class GoogleSignInActivity extends Activity {
    public static final String EXTRA_AUTH_CODE_CLIENT = "auth_code_client";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_AUTH_CODE = "server_auth_code";
    public static final String EXTRA_ERROR = "error";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText email = new EditText(this);
        email.setHint("Google account e-mail");
        Button signIn = new Button(this);
        signIn.setText("Sign in");
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        layout.addView(email);
        layout.addView(signIn);
        layout.addView(cancel);
        setContentView(layout);

        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = email.getText().toString().trim();
                Intent data = new Intent();
                data.putExtra(EXTRA_EMAIL, address);
                if (!address.contains("@")) {
                    data.putExtra(EXTRA_ERROR, "not an e-mail address");
                } else if (getIntent().getStringExtra(EXTRA_AUTH_CODE_CLIENT) != null) {
                    data.putExtra(EXTRA_AUTH_CODE, "authcode:" + address);
                }
                setResult(RESULT_OK, data);
                finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
