package support;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.android.billingclient.api.PlayStoreForTests;
import com.facebook.AccessToken;
import com.soltetec.mambasdk.api.DpsCallback;
import com.soltetec.mambasdk.api.DpsJsonManager;
import com.soltetec.mambasdk.api.DpsPayInitCallback;
import com.soltetec.mambasdk.api.PayCallback;
import com.soltetec.mambasdk.core.SolteTecCore;
import com.soltetec.mambasdk.model.BaseModel;
import com.soltetec.mambasdk.model.DpsResultModel;
import com.soltetec.mambasdk.netmanager.DpsUrl;
import com.soltetec.mambasdk.netmanager.RetrofitHelper;
import com.soltetec.mambasdk.utils.AES;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StubServer;
import soltetec.anysdk.api.DPSAPI;
import soltetec.anysdk.common.channel.ChannelManager;

/**
 * What the tests share: a fresh SDK state, the stub server on loopback, a game activity, and
 * waiting for answers that come back on the main thread.
 */
public final class Sdk {
    private static final String[][] SINGLETONS = {
            {"com.soltetec.mambasdk.core.SolteTecCore", "instance"},
            {"com.soltetec.mambasdk.userinfo.DpsUserInfoManager", "mInstance"},
            {"com.soltetec.mambasdk.googlepay.BillingUtil", "instance"},
            {"com.soltetec.mambasdk.api.ActivityStackManager", "instance"},
            {"com.soltetec.mambasdk.core.DpsRequstManager", "instance"},
            {"soltetec.anysdk.api.DPSAPI", "INSTANCE"},
            {"soltetec.anysdk.api.account.AccountManager", "INSTANCE"},
            {"soltetec.anysdk.api.bridge.DPSPlatformBridge", "INSTANCE"},
            {"com.google.android.gms.auth.api.signin.GoogleSignIn", "lastSignedIn"},
    };

    private Sdk() {
    }

    /**
     * Robolectric keeps static state between tests: this clears the SDK's singletons and starts
     * the aggregation layer again, as a new process would.
     */
    public static void reset() throws Exception {
        for (String[] singleton : SINGLETONS) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        PlayStoreForTests.reset();
        AccessToken.setCurrentAccessToken(null);
        Application app = RuntimeEnvironment.getApplication();
        DPSAPI.getInstance().onAppAttachBaseContext(app, app.getBaseContext());
        DPSAPI.getInstance().onAppCreate(app);
    }

    /** Starts the stub server and points every address of the SDK at it; runs after reset. */
    public static StubServer startServer() throws Exception {
        StubServer server = StubServer.start(0);
        DpsUrl.base = DpsUrl.debug = DpsUrl.payBase = DpsUrl.paydebug = server.baseUrl();
        DpsUrl.googleToken = server.baseUrl() + "oauth2/v4/token";
        DpsUrl.googleVerify = server.baseUrl() + "any/tw_google_verify";
        ChannelManager.getInstance().getChannel().getChannelBean().getSDKInfo().put("anyBaseUrl", server.baseUrl());
        return server;
    }

    /** Registers an account through the SDK's own request; returns the server's token for it. */
    public static String register(String account, String password) {
        BaseModel answer = RetrofitHelper.getInstance().getServer()
                .doPost(DpsUrl.registPath, DpsJsonManager.getJsonBuilder().buildRegInfo(account, password))
                .blockingFirst();
        return AES.getEncryptionParam(answer.getData()).getString("token");
    }

    public static Activity game() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Records what SolteTecCore answers. */
    public static class Answers implements DpsCallback, PayCallback, DpsPayInitCallback {
        public final List<DpsResultModel> results = new ArrayList<>();
        public final List<String> failures = new ArrayList<>();

        @Override
        public void onSuccess(DpsResultModel result) {
            results.add(result);
        }

        @Override
        public void omFail(int code, String msg) {
            failures.add(code + " " + msg);
        }
    }

    /** SolteTecCore.init on the game activity, as the mamba channel calls it. */
    public static Answers initCore(Activity game) {
        Answers answers = new Answers();
        SolteTecCore.getInstance().init(game, "client-id", "client-secret", "play-key", false, answers, answers);
        return answers;
    }

    /** True while a thread is inside the named method, as one held in Looper.loop() there is. */
    public static boolean threadInside(String method) {
        return Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .anyMatch(frame -> frame.getMethodName().equals(method));
    }

    /** Runs the main looper, delayed tasks too, until the condition holds; fails after 10 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).runToEndOfTasks();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
