/*
 * Checks how ChannelManager chooses the channel named in the config, and that an unreadable config
 * leaves it with no channel instead of failing.
 */
package soltetec.anysdk.common.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.soltetec.mambasdk.core.SolteTecCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import soltetec.anysdk.channel.mambaSDK;
import support.Sdk;

@RunWith(RobolectricTestRunner.class)
public class ChannelManagerTest {

    @Test
    public void theConfigsChannelIsMadeGivenItsSettingsAndSelected() throws Exception {
        Sdk.reset();
        // After reset the selected channel is a mambaSDK. Looking it up by the name mamba returns
        // that same instance, and an unknown name returns null.
        Channel channel = ChannelManager.getInstance().getChannel();
        assertEquals(mambaSDK.class, channel.getClass());
        assertSame(channel, ChannelManager.getInstance().getChannel("mamba"));
        assertNull(ChannelManager.getInstance().getChannel("strawberry_cloud"));
        assertEquals("10001", channel.getChannelBean().getAny_app_id());

        // Init with null arguments must still copy the Google login key from the channel's
        // settings into SolteTecCore's systems model.
        channel.init(Sdk.game(), null, null, null);
        assertEquals("YOUR_GOOGLE_CLIENT_ID", SolteTecCore.getInstance().getSystemsModel().getGoogleloginkey());
    }

    @Test
    public void anUnreadableConfigLoadsNoChannel() {
        // Hands the manager the system's assets instead of the app's, so the app's config asset
        // cannot be found.
        ChannelManager manager = ChannelManager.init(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        });
        // Both loads are expected to return normally and leave getChannel null.
        manager.loadAllChannels();
        manager.loadChannel();
        assertNull(manager.getChannel());
    }
}
