/*
 * Receives shared-play events: a text message and the end of a session.
 */
package cn.norvavio.moffice.presentation.sharedplay.ui;

public interface SharedPlayCallback {
    void onMessage(String str);

    void onSharedPlayEnd();
}
