/*
 * Stand-in for Google sign-in (Google Play services auth; a sign-in service, not rebuilt here).
 * The chooser is the plain GoogleSignInActivity, started for a result; the result intent decides
 * success, cancel or error, as in the real flow.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    public static final int SIGN_IN_FAILED = 12500;
    public static final int SIGN_IN_CANCELLED = 12501;
    static GoogleSignInAccount lastSignedIn;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedIn;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || !data.hasExtra(GoogleSignInActivity.EXTRA_EMAIL)) {
            return Task.forException(new ApiException(SIGN_IN_CANCELLED, "sign in cancelled"));
        }
        if (data.hasExtra(GoogleSignInActivity.EXTRA_ERROR)) {
            return Task.forException(new ApiException(SIGN_IN_FAILED, data.getStringExtra(GoogleSignInActivity.EXTRA_ERROR)));
        }
        lastSignedIn = new GoogleSignInAccount(data.getStringExtra(GoogleSignInActivity.EXTRA_AUTH_CODE));
        return Task.forResult(lastSignedIn);
    }
}
