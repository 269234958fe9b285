/*
 * Part of the Google sign-in stand-in: what a sign-in asks for. The stand-in issues no ID tokens,
 * so only the server auth code request changes what the chooser answers.
 */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null);

    final String serverAuthCodeClientId;

    private GoogleSignInOptions(String serverAuthCodeClientId) {
        this.serverAuthCodeClientId = serverAuthCodeClientId;
    }

    public static final class Builder {
        private String serverAuthCodeClientId;

        public Builder(GoogleSignInOptions options) {
            serverAuthCodeClientId = options.serverAuthCodeClientId;
        }

        public Builder requestIdToken(String clientId) {
            return this;
        }

        public Builder requestServerAuthCode(String clientId) {
            serverAuthCodeClientId = clientId;
            return this;
        }

        public Builder requestProfile() {
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        public Builder requestId() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(serverAuthCodeClientId);
        }
    }
}
