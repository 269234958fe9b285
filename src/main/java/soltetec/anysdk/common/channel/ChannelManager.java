package soltetec.anysdk.common.channel;

import android.content.Context;

import com.google.gson.Gson;

import soltetec.anysdk.common.base.utils.LogUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads the channels named in the channel config (assets/any_channel_config.json): each one is
 * made from its class name, given its bean and its sdkInfo. The config's "channel" is the one in
 * use.
 */
public class ChannelManager {
    public static final String CONFIG_FILE = "any_channel_config.json";
    private static final String TAG = "ChannelManager";
    private static ChannelManager instance;

    private final Context context;
    private final Map<String, Channel> channels = new LinkedHashMap<>();
    private ChannelBeanList config;
    private Channel channel;

    private ChannelManager(Context context) {
        this.context = context;
    }

    public static synchronized ChannelManager init(Context context) {
        instance = new ChannelManager(context);
        return instance;
    }

    public static ChannelManager getInstance() {
        return instance;
    }

    /**
     * A config that cannot be read loads no channel; a channel whose class cannot be made is left
     * out.
     */
    public void loadAllChannels() {
        try (Reader reader = new InputStreamReader(context.getAssets().open(CONFIG_FILE), StandardCharsets.UTF_8)) {
            config = new Gson().fromJson(reader, ChannelBeanList.class);
        } catch (IOException | RuntimeException e) {
            LogUtils.e(TAG, "channel config unreadable: " + e);
            return;
        }
        for (ChannelBeanList.ChannelBean bean : config.getChannels()) {
            try {
                Channel loaded = (Channel) Class.forName(bean.getClassName()).getDeclaredConstructor().newInstance();
                loaded.channelBean = bean;
                loaded.initChannel(bean.getSDKInfo());
                channels.put(bean.getChannelName(), loaded);
            } catch (ReflectiveOperationException | ClassCastException e) {
                LogUtils.e(TAG, "channel " + bean + " not loaded: " + e);
            }
        }
    }

    /**
     * Selects the config's channel; none when the config names no loaded channel.
     */
    public void loadChannel() {
        channel = config == null ? null : channels.get(config.getChannel());
    }

    public Channel getChannel() {
        return channel;
    }

    public Channel getChannel(String channelName) {
        return channels.get(channelName);
    }
}
