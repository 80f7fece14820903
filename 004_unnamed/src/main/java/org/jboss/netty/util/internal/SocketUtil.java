/*
 * Returns a copy of an IPv6 link-local socket address with everything from "%" on removed from its
 * host text, but only when DetectionUtil reports a Java version below 7; the port is kept and
 * every other address comes back as the same object.
 */
package org.jboss.netty.util.internal;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * <p>
 * 特殊socket操作工具类,这里只有1个方法，用来在JDK7以下的版本中去掉IPv6链路本地地址中的区域ID
 */
public final class SocketUtil {
    //区域ID分隔符
    private static final String ZONE_ID_SEPARATOR = "%";

    public static InetSocketAddress stripZoneId(InetSocketAddress addr) {
		if(DetectionUtil.javaVersion() < 7){
			InetAddress address = addr.getAddress();
			if(address instanceof java.net.Inet6Address && ((Inet6Address)address).isLinkLocalAddress()){
				Inet6Address ipV6 = (Inet6Address) address;

				// -1 means the host text has no zone part, so the address is returned unchanged.
				int idx = ipV6.getHostAddress().indexOf(ZONE_ID_SEPARATOR);
				if(idx != -1){
					String hostAddress = ipV6.getHostAddress().substring(0,idx);
					return new InetSocketAddress(hostAddress, addr.getPort());
				}
			}
		}

		return addr;
    }

    private SocketUtil() { }
}
