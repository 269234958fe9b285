/*
 * Calls the native-facing DPSAnySdkPlatformBridge methods in order against a StubServer. It counts
 * the results they queue on a GLSurfaceView that records them instead of running them. The order
 * is init, a payment before login, login from a stored token, role creation, then a payment after
 * payInit. Each step is checked by DPSAPI or AccountManager state and by the queue size.
 */
package dps.any.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;

import com.android.billingclient.api.PlayStoreForTests;
import com.soltetec.mambasdk.userinfo.DpsUserInfoManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import server.StubServer;
import soltetec.anysdk.api.DPSAPI;
import soltetec.anysdk.api.account.AccountManager;
import support.Sdk;

@RunWith(RobolectricTestRunner.class)
public class NativeBridgeTest {
    private StubServer server;

    /** Records the results queued for native code; running them would call the unlinked library. */
    static class RecordingView extends GLSurfaceView {
        /**
         * Filled on the calling thread; each entry is one result meant for native code.
         */
        final List<Runnable> queued = new ArrayList<>();

        RecordingView(Context context) {
            super(context);
        }

        @Override
        public void queueEvent(Runnable r) {
            queued.add(r);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void callsReachDpsapiAndEachResultIsQueuedForNativeCode() throws Exception {
        Sdk.reset();
        server = Sdk.startServer();
        Activity game = Sdk.game();
        RecordingView view = new RecordingView(game);
        // Hands the recording view to the bridge, so every result it queues lands in queued.
        DPSAnySdkPlatformBridge.onCreate(null, game, null, view);

        DPSAnySdkPlatformBridge.init();
        assertTrue(DPSAPI.getInstance().getInitState());
        assertEquals(1, view.queued.size());

        DPSAnySdkPlatformBridge.payOff("600 gems", "1490", "gem.60", "1", "s1", "r1", "Hero", "10", 0, 0f, 42);
        // With no login yet, the payment is answered at once with a failure, the second queued
        // result.
        assertEquals("not logged in: failure", 2, view.queued.size());

        // Stores the registered account's token and a facebook login way, so login answers from
        // storage as the third result.
        String token = Sdk.register("ivan2024", "secret123");
        DpsUserInfoManager.getInstance().saveTokenStorage(token);
        DpsUserInfoManager.getInstance().saveLoginWay("facebook_login");
        DPSAnySdkPlatformBridge.login();
        assertTrue(AccountManager.getInstance().getLoginState());
        assertEquals(3, view.queued.size());

        DPSAnySdkPlatformBridge.createRoleInfo("One", "s1", "r1", "Hero", "1", "0", "0", "", "r1", "0");
        StubServer.Account account = server.account("ivan2024");
        Sdk.await(() -> account.roles.size() == 1);
        // Role creation reaches the server but queues nothing: the count stays at 3 once the role
        // is stored.
        assertEquals(3, view.queued.size());

        PlayStoreForTests.addProduct("gem.60", "NT$1,490.00", "TWD");
        PlayStoreForTests.setPaid(true);
        // Maps key "1", the same value payOff passes after the product id, to gem.60; wrapped in a
        // HashMap to fit payInit's parameter type.
        DPSAPI.getInstance().payInit(new HashMap<String, Object>(Collections.singletonMap("1", "gem.60")));
        DPSAnySdkPlatformBridge.payOff("600 gems", "1490", "gem.60", "1", "s1", "r1", "Hero", "10", 0, 0f, 43);
        Sdk.await(() -> view.queued.size() == 4);
        // getEnclosingMethod names the method in which the runnable's class is declared, which
        // identifies the success path.
        assertEquals("handleNativeOnPayOffSuccess", view.queued.get(3).getClass().getEnclosingMethod().getName());
    }
}
