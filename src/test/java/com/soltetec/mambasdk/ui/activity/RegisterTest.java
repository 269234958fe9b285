/*
 * Covers the registration screen against a StubServer. It checks opening the screen from the login
 * screen, and the agreement checkbox that must be ticked before an account is created. It also
 * checks the server's error for a taken name, and the agreement page that leavePact opens and
 * leaves. A successful registration answers the login screen's Answers and finishes both screens.
 */
package com.soltetec.mambasdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.soltetec.mambasdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;
import support.Sdk;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private StubServer server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        Sdk.reset();
        server = Sdk.startServer();
        game = Sdk.game();
        Sdk.initCore(game);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void registerNeedsTheAgreementThenLogsIn() {
        Sdk.Answers login = new Sdk.Answers();
        LoginPhoneActivity loginScreen = Screens.openLogin(game, login);
        loginScreen.tvQuickReg.performClick();
        // Built from the intent the quick-register link started.
        RegistPhoneActivity screen = Robolectric.buildActivity(RegistPhoneActivity.class,
                shadowOf(loginScreen).getNextStartedActivity()).setup().get();
        screen.etRegName.setText("erin2024");
        screen.etRegPW.setText("pass1234");

        // With the box unticked the click only shows reg_tip, and the server still has no erin2024
        // account.
        screen.cbRegPact.setChecked(false);
        screen.regBtn.performClick();
        assertEquals(screen.getString(R.string.reg_tip), ShadowToast.getTextOfLatestToast());
        assertNull(server.account("erin2024"));

        screen.cbRegPact.setChecked(true);
        screen.regBtn.performClick();
        // Registering also logs in, answering mamba_login to the login screen's Answers and
        // finishing both screens.
        Sdk.await(() -> !login.results.isEmpty());
        assertNotNull(server.account("erin2024"));
        assertEquals("mamba_login", login.results.get(0).getLoginWay());
        assertTrue(screen.isFinishing() && loginScreen.isFinishing());
    }

    @Test
    public void aTakenNameShowsTheServersError() {
        Sdk.register("erin2024", "pass1234");
        // Opened on its own here, without a login screen, since only the server's error toast is
        // checked.
        RegistPhoneActivity screen = Robolectric.buildActivity(RegistPhoneActivity.class).setup().get();
        screen.etRegName.setText("erin2024");
        screen.etRegPW.setText("pass5678");
        screen.regBtn.performClick();
        // erin2024 was registered above, so the server answers with its duplicate-name error text.
        Sdk.await(() -> "account already exists".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void agreementPageChecksTheBoxOrGivesBackTheCodeItGot() {
        RegistPhoneActivity screen = Robolectric.buildActivity(RegistPhoneActivity.class).setup().get();
        // The request code reflects the box's state when the page opened: 1 while ticked, 2 while
        // unticked. Leaving by the back arrow keeps that state, while agreeing ticks the box.
        assertTrue("starts accepted", screen.cbRegPact.isChecked());
        assertEquals(1, leavePact(screen, false));
        assertTrue(screen.cbRegPact.isChecked());

        screen.cbRegPact.setChecked(false);
        assertEquals(2, leavePact(screen, false));
        assertFalse(screen.cbRegPact.isChecked());
        assertEquals(2, leavePact(screen, true));
        assertTrue(screen.cbRegPact.isChecked());
    }

    /** Opens the agreement page, leaves it by agreeing or by the back arrow, and answers the request code. */
    private static int leavePact(RegistPhoneActivity screen, boolean agree) {
        screen.dpsRegPactText.performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // Built from the started intent, then left by the chosen control, which sets its result
        // code.
        RegistPactActivity pact = Robolectric.buildActivity(RegistPactActivity.class, request.intent).setup().get();
        (agree ? pact.tvPactAgree : pact.ivPactBack).performClick();
        // Hands the page's result code back to the screen with no data intent; the caller reads
        // the box state afterwards.
        shadowOf(screen).receiveResult(request.intent, shadowOf(pact).getResultCode(), null);
        return request.requestCode;
    }
}
