/*
 * An activity that shows a MySurfaceView as its whole content. Its global-layout callback
 * registers the activity on the decor view's tree observer each time it runs.
 */
package cn.norvavio.moffice.presentation._test;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewTreeObserver;

public class TestActivityUsingSurfaceView extends Activity implements
		ViewTreeObserver.OnGlobalLayoutListener {

	private String TAG = "TestActivityUsingSurfaceView";

	private MySurfaceView surfaceView;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		surfaceView = new MySurfaceView(this);

		setContentView(surfaceView);
	}

	@Override
	public void onGlobalLayout() {
		// The null check skips registration when the activity has no window yet.
		if (null != this.getWindow()) {
			ViewTreeObserver vto = this.getWindow().getDecorView()
					.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(this);
		}
	}

}
