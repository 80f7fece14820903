/*
 * A surface view that registers itself as its own holder callback and records whether its drawing
 * surface currently exists. The listener set is only read when the surface size changes.
 */
package cn.norvavio.moffice.presentation._test;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.norvavio.moffice.common.beans.ActivityController;

import java.util.HashSet;

public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	private HashSet<ActivityController.OrientationListener> callbacks = new HashSet<ActivityController.OrientationListener>();

	public MySurfaceView(Context context) {
		super(context);
		// Registering in the constructor means the first surfaceCreated call already reaches this
		// view.
		getHolder().addCallback(this);
	}

	/**
	 * True from surfaceCreated until surfaceDestroyed.
	 */
	private boolean surfaceReady = false;

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		callbacks.toArray();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
	}
}
