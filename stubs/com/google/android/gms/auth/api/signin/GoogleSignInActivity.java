/*
 * Part of the Google sign-in stand-in: a plain account chooser. The player types an e-mail
 * address; signing in answers the account (with a server auth code when one was asked for), an
 * address without "@" an error, and cancel answers nothing.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import standin.SignInFormActivity;

public class GoogleSignInActivity extends SignInFormActivity {
    public static final String EXTRA_AUTH_CODE_CLIENT = "auth_code_client";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_AUTH_CODE = "server_auth_code";
    public static final String EXTRA_ERROR = "error";

    @Override
    protected String hint() {
        return "Google account e-mail";
    }

    @Override
    protected Intent signedIn(String address) {
        Intent data = new Intent();
        data.putExtra(EXTRA_EMAIL, address);
        if (!address.contains("@")) {
            data.putExtra(EXTRA_ERROR, "not an e-mail address");
        } else if (getIntent().getStringExtra(EXTRA_AUTH_CODE_CLIENT) != null) {
            data.putExtra(EXTRA_AUTH_CODE, "authcode:" + address);
        }
        return data;
    }
}
