/*
 * Replacement for AndroidAutoSize's settings (not served here): the design size comes from the
 * application's meta-data design_width_in_dp / design_height_in_dp; the flags are set by code.
 */
package me.jessyan.autosize;

public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private boolean customFragment;
    private boolean useDeviceSize;
    private boolean baseOnWidth = true;

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    /** Whether fragments may adapt on their own; this project has none, so it is only kept. */
    public AutoSizeConfig setCustomFragment(boolean customFragment) {
        this.customFragment = customFragment;
        return this;
    }

    /** true measures the whole screen, false leaves out the status bar. */
    public AutoSizeConfig setUseDeviceSize(boolean useDeviceSize) {
        this.useDeviceSize = useDeviceSize;
        return this;
    }

    /** true scales by the screen width against the design width, false by the heights. */
    public AutoSizeConfig setBaseOnWidth(boolean baseOnWidth) {
        this.baseOnWidth = baseOnWidth;
        return this;
    }

    boolean isUseDeviceSize() {
        return useDeviceSize;
    }

    boolean isBaseOnWidth() {
        return baseOnWidth;
    }
}
