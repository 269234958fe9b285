/*
 * Runs the game side of a local demo. It starts a stub server, points every SDK address at it and
 * initialises the SDK through DPSPlatformBridge. It then replays a commands file through the
 * bridge, posted to the main looper half a second apart, and prints each bridge event and each
 * screen the SDK launches. onDestroy stops the server, so the server lives as long as the
 * activity.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.soltetec.mambasdk.netmanager.DpsUrl;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import server.StubServer;
import soltetec.anysdk.api.DPSAPI;
import soltetec.anysdk.api.bridge.DPSPlatformBridge;
import soltetec.anysdk.common.channel.ChannelManager;

/**
 * The game's part, and no more: points the SDK at the stub server, inits it through the bridge,
 * then sends the commands of a commands file (example/commands.txt, or -Dexample.commands=PATH)
 * one every half second, printing each event and each SDK screen that opens.
 */
public class ExampleGame extends Activity {
    private StubServer server;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> commands;
        try {
            // The port comes from -Dstub.port and is passed as 0 when that property is unset. The
            // server and the command list must both load before anything else, so an IOException
            // from either aborts onCreate.
            server = StubServer.start(Integer.getInteger("stub.port", 0));
            commands = Files.readAllLines(Paths.get(System.getProperty("example.commands", "example/commands.txt")),
                    StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String url = server.baseUrl();
        // Every address is overwritten before init, because RetrofitHelper reads DpsUrl.debug or
        // DpsUrl.base again on each getServer call.
        DpsUrl.base = DpsUrl.debug = DpsUrl.payBase = DpsUrl.paydebug = url;
        DpsUrl.googleToken = url + "oauth2/v4/token";
        DpsUrl.googleVerify = url + "any/tw_google_verify";
        ChannelManager.getInstance().getChannel().getChannelBean().getSDKInfo().put("anyBaseUrl", url);
        System.out.println("stub server at " + url);

        // The listener is registered before init so that events raised during init are printed
        // too.
        DPSPlatformBridge.getInstance().setBridgeListener(result -> System.out.println("event " + result));
        DPSPlatformBridge.getInstance().init(this);
        System.out.println("init " + (DPSAPI.getInstance().getInitState() ? "succeeded" : "failed")
                + ", channel " + DPSAPI.getInstance().getChannelID());

        Handler handler = new Handler();
        int sent = 0;
        for (String line : commands) {
            final String command = line.trim();
            if (command.isEmpty() || command.startsWith("#")) {
                continue;
            }
            // sent counts only real commands, so blank and # lines add no gap: three commands run
            // at 0, 500 and 1000 ms. The line "pay a b" calls commandAPI("pay", "a b"), and a
            // command with no argument gets "".
            handler.postDelayed(() -> {
                String[] parts = command.split("\\s+", 2);
                System.out.println("> " + command);
                DPSPlatformBridge.getInstance().commandAPI(parts[0], parts.length > 1 ? parts[1] : "");
            }, 500L * sent++);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        System.out.println("screen opens: " + intent.getComponent().getClassName());
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onDestroy() {
        server.stop();
        super.onDestroy();
    }
}
