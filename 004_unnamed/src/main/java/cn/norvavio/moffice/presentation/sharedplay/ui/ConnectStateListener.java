/*
 * Reports whether a connection attempt succeeded or failed.
 */
package cn.norvavio.moffice.presentation.sharedplay.ui;

import unnamed.SharedPlayUi;

public interface ConnectStateListener extends SharedPlayUi {
    void onConnected();

    void onConnectFailed();
}
