package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * NetUtils.getLocalIpv4Address reads the device's own address from its network interfaces, which
 * under Robolectric are the machine's, not the device's: this answers the address that the device's
 * Wi-Fi reports (WifiManager), as a phone's Wi-Fi interface does. Named by SharedPlayTest's @Config.
 */
@Implements(NetUtils.class)
public class ShadowNetUtils {

    @Implementation
    protected static String getLocalIpv4Address() {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        return NetUtils.intToIpv4Address(wifi.getConnectionInfo().getIpAddress());
    }
}
