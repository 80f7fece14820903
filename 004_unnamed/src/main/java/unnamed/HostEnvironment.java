/*
 * Holds per-application host data (platform type, app name, app channel and Android context) plus
 * one process-wide instance slot. Subclasses fill the fields in their constructors, setInstance
 * publishes one object, and getInstance returns whichever was last set.
 */
package unnamed;

import android.content.Context;

public class HostEnvironment {
    /**
     * Static slot that stays null until setInstance is called; no constructor here fills it.
     */
    private static HostEnvironment instance;
    private String appName;
    private String appChannel;
    private Context context;

    /**
     * Written only by subclasses, so it stays null for any instance whose constructor does not
     * assign it.
     */
    protected PlatformType platformType;

    protected HostEnvironment() {

    }

    public static HostEnvironment getInstance() {
        return HostEnvironment.instance;
    }

    public static void setInstance(HostEnvironment instance) {
        HostEnvironment.instance = instance;
    }

    public final PlatformType getPlatformType() {
        return this.platformType;
    }

    public final String getAppName() {
        return this.appName;
    }

    public final String getAppChannel() {
        return this.appChannel;
    }

    public final Context getContext() {
        return context;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public final void setAppName(String appName) {
        this.appName = appName;
    }

    public final void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }
}
