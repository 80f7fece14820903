/*
 * Marker type with no methods, implemented by SharedPlayDisplay and accepted by
 * RemoteCommandListener.setListener.
 */
package cn.norvavio.moffice.presentation.sharedplay.ui;

public interface DisplayCallback {
}
