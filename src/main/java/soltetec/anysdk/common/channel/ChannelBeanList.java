package soltetec.anysdk.common.channel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The channel config in assets: every channel the app ships and the name of the one it uses.
 */
public class ChannelBeanList {
    private String channel;
    private List<ChannelBean> channels = new ArrayList<>();

    public String getChannel() {
        return channel;
    }

    public List<ChannelBean> getChannels() {
        return channels;
    }

    /**
     * One channel: its name, the class that implements it, the aggregation server's ids for it and
     * its own settings (sdkInfo).
     */
    public static class ChannelBean {
        private String channelName;
        private String className;
        private String any_sdk_id;
        private String any_app_id;
        private String any_merchant_id;
        @SerializedName("sdkInfo")
        private HashMap<String, String> sdkInfo = new HashMap<>();

        public String getChannelName() {
            return channelName;
        }

        public String getClassName() {
            return className;
        }

        public String getAny_sdk_id() {
            return any_sdk_id;
        }

        public String getAny_app_id() {
            return any_app_id;
        }

        public String getAny_merchant_id() {
            return any_merchant_id;
        }

        public HashMap<String, String> getSDKInfo() {
            return sdkInfo;
        }

        @Override
        public String toString() {
            return "ChannelBean{channelName=" + channelName + ", className=" + className + "}";
        }
    }
}
