/*
 * Part of the Facebook login stand-in: a plain login screen. The player types an account name;
 * signing in answers a token for that name, an empty name an error, and cancel answers cancel.
 */
package com.facebook.login;

import android.content.Intent;

import standin.SignInFormActivity;

public class FacebookLoginActivity extends SignInFormActivity {
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_BEHAVIOR = "login_behavior";
    public static final String EXTRA_TOKEN = "access_token";
    public static final String EXTRA_ERROR = "error";

    @Override
    protected String hint() {
        return "Facebook account";
    }

    @Override
    protected Intent signedIn(String account) {
        Intent data = new Intent();
        if (account.isEmpty()) {
            data.putExtra(EXTRA_ERROR, "no account name given");
        } else {
            data.putExtra(EXTRA_TOKEN, "fb:" + account);
        }
        return data;
    }
}
