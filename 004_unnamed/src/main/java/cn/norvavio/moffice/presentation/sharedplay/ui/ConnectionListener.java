/*
 * Callbacks for the connection lifecycle; SharedPlayConnect.ConnectionEventHandler handles each
 * one to drive connecting, file transfer and recovery.
 */
package cn.norvavio.moffice.presentation.sharedplay.ui;

import unnamed.FileTransferInfo;
import unnamed.SharedPlayUi;

public interface ConnectionListener extends SharedPlayUi {
	void onConnectRequest();

	void onStartPresentation(FileTransferInfo fileTransferInfo);

	void onServerClosed();

	void onDisconnected();

	void onSendIp();
	
	void onConnectLost();
}
