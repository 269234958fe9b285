package soltetec.anysdk.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationLoadsTheMambaChannelFromTheConfig() {
        assertEquals("tw_mamba_android", DPSAPI.getInstance().getChannelID());
        assertEquals("tw_mamba_android", DPSAPI.getInstance().getSdkSource());
    }
}
