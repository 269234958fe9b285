/* Part of the Google sign-in stand-in: the chooser intent and sign-out. */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public final class GoogleSignInClient {
    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(activity, GoogleSignInActivity.class);
        intent.putExtra(GoogleSignInActivity.EXTRA_AUTH_CODE_CLIENT, options.serverAuthCodeClientId);
        return intent;
    }

    /**
     * Here sign-out only clears the remembered account and returns a task that is already
     * complete; the library's sign-out task completes asynchronously.
     */
    public Task<Void> signOut() {
        GoogleSignIn.lastSignedIn = null;
        return Task.forResult(null);
    }
}
