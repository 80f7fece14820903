/*
 * ConnectionListener in which every method does nothing. Only onStartPresentation is not final, so
 * it is the one hook a subclass can override.
 */
package cn.norvavio.moffice.presentation.sharedplay.ui;

import unnamed.FileTransferInfo;

public class EmptyConnectionListener implements ConnectionListener {
	@Override
	public void onStartPresentation(
			final FileTransferInfo fileTransferInfo) {
	}

	@Override
	public final void onSendIp() {
	}

	@Override
	public final void onDisconnected() {
	}

	@Override
	public final void onConnectRequest() {
	}

	@Override
	public final void onServerClosed() {
	}

	@Override
	public final void onConnectLost() {
	}
}
