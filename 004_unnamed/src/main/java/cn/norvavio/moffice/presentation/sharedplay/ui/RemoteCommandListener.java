/*
 * Receives remote presentation commands from the shared-play protocol: laser pen strokes,
 * operations, shape animation updates, slide jumps, random transition state and reset. It is given
 * a DisplayCallback through setListener.
 */
package cn.norvavio.moffice.presentation.sharedplay.ui;

import cn.norvavio.moffice.presentation.sharedplay.command.SharedPlayProtocol;

import unnamed.SharedPlayUi;

public interface RemoteCommandListener extends SharedPlayUi {
	void setListener(DisplayCallback displayCallback);

	void onLaserPenDraw(SharedPlayProtocol.LaserPenDrawCmd laserPenDrawCmd);

	void onRemoteOperation(SharedPlayProtocol.RemoteOperation remoteOperation);

	void onShapeAnimUpdate(SharedPlayProtocol.ShapeAnimUpdata shapeAnimUpdata);

	void onReset();

	void onSlideJump(SharedPlayProtocol.SlideJumpCmd slideJumpCmd);

	void onTransitionRandom(SharedPlayProtocol.TransitionRandomState transitionRandomState);
}
