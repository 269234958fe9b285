/*
 * Drives ExampleGame through its lifecycle under Robolectric and keeps the main looper running
 * long enough for the queued commands to fire.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * Runs ExampleGame under Robolectric, with AnyApplication as the application, for
 * -Dexample.seconds (default 5) of main-looper time, then closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws InterruptedException {
        ActivityController<ExampleGame> game = Robolectric.buildActivity(ExampleGame.class).setup();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Each 50 ms step advances looper time and also sleeps for real time, so work on other
        // threads can post its answers back; the default of 5 s gives 100 steps.
        for (long waited = 0; waited < Long.getLong("example.seconds", 5) * 1000; waited += 50) {
            looper.idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        game.destroy();
    }
}
