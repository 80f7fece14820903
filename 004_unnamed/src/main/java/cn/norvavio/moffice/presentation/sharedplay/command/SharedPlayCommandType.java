/*
 * Lists seven shared-play command kinds, from connecting a channel to exiting the app.
 */
package cn.norvavio.moffice.presentation.sharedplay.command;

public enum SharedPlayCommandType {
    shapeAnimRestore, channelConnect, changeLaserpenState, changePlayState, viewshow, thumblistshow, exitApp;
}
