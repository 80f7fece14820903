/*
 * Root frame of the writer screen. It infers from its own height whether the soft keyboard is
 * shown, and tells registered listeners when that changes. It also defers work until its first
 * draw. On that draw it sets a layer type on the edit view group if the canvas is hardware
 * accelerated. After the children are drawn, it runs any queued runnable once.
 */
package cn.norvavio.moffice.writer.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

import unnamed.Environment2;
import unnamed.ViewUtils;

public class WriterFrame extends FrameLayout
{
	private ArrayList<ScreenStateListener> listeners;
	private boolean keyboardShown;
	private boolean drawn;
	private Runnable pendingRunnable;

	public WriterFrame(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);
		keyboardShown = false;
		drawn = false;
		pendingRunnable = null;
	}

	public final boolean isKeyboardShown()
	{
		return this.keyboardShown;
	}

	public final void addListener(ScreenStateListener inputMethodListener)
	{
		// Created lazily; duplicates are not filtered, so a listener added twice is notified
		// twice.
		if (this.listeners == null)
			this.listeners = new ArrayList<ScreenStateListener>();
		this.listeners.add(inputMethodListener);
	}

	public final void removeListener(ScreenStateListener inputMethodListener)
	{
		// Creating the list here means remove never meets null.
		if (this.listeners == null)
			this.listeners = new ArrayList<ScreenStateListener>();
		this.listeners.remove(inputMethodListener);
	}

	protected void dispatchDraw(Canvas canvas)
	{
		if (!this.drawn)
		{
			if (ViewUtils.isCanvasHardwareAccelerated(canvas))
			{
				View editViewGroup = findViewById(Environment2.getStringTable().lookupTitle("writer_editview_group"));
				ViewUtils.setLayerType(editViewGroup, (Paint) null);
			}
			this.drawn = true;
		}
		super.dispatchDraw(canvas);
		// Runs after the children are drawn, then is cleared so it runs only once.
		if (this.pendingRunnable != null)
		{
			this.pendingRunnable.run();
			this.pendingRunnable = null;
		}
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		Activity activity = (Activity)getContext();
		float statusBarHeight = ViewUtils.getStatusBarHeight(activity);
		float screenHeight = ViewUtils.getScreenHeight((Context) activity);
		// The keyboard counts as shown when the frame no longer fills the screen below the status bar
		boolean bool;
		// Uses a 10 px tolerance; e.g. with screen 1920 and status bar 75, height 1845 gives 0 and
		// counts as hidden, while height 1100 gives 745 and counts as shown.
		if (Math.abs(statusBarHeight + h - screenHeight) < 10.0F)
            bool = false;
		else
			bool = true;

		// Listeners hear only real changes, not every resize.
		if (this.keyboardShown != bool)
		{
			this.keyboardShown = bool;
			if (this.listeners != null)
			{
				int size = this.listeners.size();
				for (int i = 0; i < size; ++i)
				{
					this.listeners.get(i).onKeyboardShownChanged(this.keyboardShown);
				}
			}
		}
	}

	public final void runWhenDrawn(final Runnable task)
	{
		// After the first draw the task runs at once on the calling thread; before it, the task
		// waits for dispatchDraw.
		if (this.drawn)
		{
			task.run();
			return;
		}
		// A second call before the first draw runs after the earlier one.
		final Runnable earlier = this.pendingRunnable;
		setRunnableWhenDraw(earlier == null ? task : new Runnable()
		{
			public void run()
			{
				earlier.run();
				task.run();
			}
		});
	}

	public void setRunnableWhenDraw(Runnable r){
		this.pendingRunnable = r;
	}

	public static abstract interface ScreenStateListener
	{
		public abstract void onKeyboardShownChanged(boolean shown);
	}
}
