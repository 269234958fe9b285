package com.soltetec.mambasdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.soltetec.mambasdk.core.SolteTecCore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import support.Sdk;

/**
 * Drives the account screens as a player would.
 */
final class Screens {

    private Screens() {
    }

    /** SolteTecCore.login with no stored token: the login screen it opens. */
    static LoginPhoneActivity openLogin(Activity game, Sdk.Answers answers) {
        SolteTecCore.getInstance().login(game, answers);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(LoginPhoneActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(LoginPhoneActivity.class, started).setup().get();
    }

    static void logIn(LoginPhoneActivity screen, String account, String password) {
        screen.etRegName.setText(account);
        screen.etRegPW.setText(password);
        screen.toLogin.performClick();
    }

    /**
     * Answers the screen's latest request with a stand-in sign-in screen: types the text, presses
     * its first (sign in) or second (cancel) button, and hands its result back.
     */
    static void answerWithStandIn(Activity screen, Class<? extends Activity> standIn, String typed, int button) {
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(standIn.getName(), request.intent.getComponent().getClassName());
        Activity signIn = Robolectric.buildActivity(standIn, request.intent).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) signIn.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(typed);
        form.getChildAt(1 + button).performClick();
        shadowOf(screen).receiveResult(request.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
    }
}
