/*
 * Checks, under Robolectric, that starting the app leaves DPSAPI reporting the mamba value as both
 * its channel ID and its SDK source, and that DPSApplication's instance is the running Robolectric
 * Application itself.
 */
package soltetec.anysdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.soltetec.mambasdk.api.DPSApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationLoadsTheMambaChannelFromTheConfig() {
        assertEquals("tw_mamba_android", DPSAPI.getInstance().getChannelID());
        assertEquals("tw_mamba_android", DPSAPI.getInstance().getSdkSource());
        assertSame(RuntimeEnvironment.getApplication(), DPSApplication.getInstance());
    }
}
