/*
 * Network helpers. One finds the first non-loopback IPv4 address across the machine's interfaces;
 * the other formats a packed int as dotted IPv4 text. Both swallow errors and return null or an
 * empty string respectively.
 */
package unnamed;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class NetUtils
{
    public static String getLocalIpv4Address()
    {
        try
        {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                 en.hasMoreElements();)
            {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                     enumIpAddr.hasMoreElements(); )
                {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Interfaces and addresses are scanned in enumeration order, the first match
                    // wins, and IPv6 addresses are skipped.
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address))
                    {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        }
        catch (SocketException ex)
        {
            // ignored
        }

        // Null when no interface has such an address or the enumeration threw SocketException.
        return null;
    }
    public static String intToIpv4Address(int i) {
        String ip = "";
        try
        {
            // The least significant byte becomes the first octet, so 0x0100A8C0 gives 192.168.0.1.
            byte[] addressBytes = {
                    (byte) ((i) & 0xff),
                    (byte) (((i) & 0xff00) >> 8 ),
                    (byte) (((i) & 0xff0000) >> 16 ),
                    (byte) (((i) & 0xff000000) >> 24 )};
            ip = Inet4Address.getByAddress(addressBytes).getHostAddress();
        }
        catch (Exception ex)
        { }
        return ip;
    }
}
