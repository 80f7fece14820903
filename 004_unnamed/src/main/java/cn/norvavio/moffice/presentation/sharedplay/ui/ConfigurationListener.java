/*
 * Callbacks for a shared-play session's start, the protocol configuration it receives, and its
 * end.
 */
package cn.norvavio.moffice.presentation.sharedplay.ui;

import cn.norvavio.moffice.presentation.sharedplay.command.SharedPlayProtocol;

import unnamed.SharedPlayUi;

public interface ConfigurationListener extends SharedPlayUi {
	void onSessionStart();

	void onConfigure(SharedPlayProtocol.Configuration configuration);

	void onSessionEnd();
}
