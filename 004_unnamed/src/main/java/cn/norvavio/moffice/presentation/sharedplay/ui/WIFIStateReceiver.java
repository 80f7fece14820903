/*
 * Turns connectivity broadcasts into listener calls. A newly connected state reports the device's
 * dotted IPv4 address through onMessage, and a newly disconnected state calls onSharedPlayEnd.
 */
package cn.norvavio.moffice.presentation.sharedplay.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import unnamed.NetUtils;

public class WIFIStateReceiver extends BroadcastReceiver {
	private SharedPlayCallback listener;
	/**
	 * Starts as null, so the first CONNECTIVITY_CHANGE broadcast always passes the change check;
	 * it is updated only inside that check.
	 */
	private NetworkInfo.DetailedState lastState;

	public WIFIStateReceiver(final SharedPlayCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final String action = intent.getAction();
		final NetworkInfo networkInfo = connectivityManager
				.getNetworkInfo(1);
		final NetworkInfo.DetailedState detailedState = networkInfo
				.getDetailedState();
		// Repeated broadcasts with an unchanged detailed state are ignored.
		if (this.lastState != detailedState
				&& action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
			// Any other detailed state triggers no call but is still stored as lastState.
			switch (detailedState) {
			case CONNECTED:
				final String intToIpv4Address = NetUtils
						.intToIpv4Address(((WifiManager) context
								.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()
								.getIpAddress());
				// An empty conversion result is not reported.
				if (!"".equals(intToIpv4Address)) {
					this.listener.onMessage(intToIpv4Address);
				}
				break;
			case DISCONNECTED:
				this.listener.onSharedPlayEnd();
				break;
			}
			this.lastState = detailedState;
		}
	}
}
