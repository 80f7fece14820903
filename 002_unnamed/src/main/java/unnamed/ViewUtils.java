/*
 * Gathers static Android helpers for the soft keyboard, the view layer type, hardware
 * acceleration, window and screen sizes, and tablet detection. setLayerType and
 * Canvas.isHardwareAccelerated are reached by reflection behind SDK version checks. Reflection
 * failures are swallowed, so those calls return without effect or with false.
 * isCanvasHardwareAccelerated stores its last successful answer in a static flag that
 * isHardwareAccelerated reads, so the flag stays false until a canvas has been checked. isTablet
 * builds on getScreenWidth, getScreenHeight, getScreenDensity and getScreenLayout.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.ResultReceiver;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ViewUtils
{
	public static void showSoftInput2(View view)
	{
		if (view != null)
		{
			InputMethodManager inputMgr = (InputMethodManager) view.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Flag 0 asks for the keyboard with no extra show options.
			inputMgr.showSoftInput(view, 0);
		}
	}

	public static void hideSoftInput(View view)
	{
		hideSoftInputWithReceiver(view, null);
	}

	public static void setLayerType(View view, Paint paint)
	{
		if(Build.VERSION.SDK_INT<14){
			return;
		}
		// The method is looked up by reflection; if the lookup fails, m stays null and the view is
		// left unchanged.
		Method m = null;
		try
		{
			m = View.class.getMethod("setLayerType", new Class[] { int.class, Paint.class });
			m.setAccessible(true);
		}
		catch (SecurityException e)
		{
			e.printStackTrace();
		}
		catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		}

		if (m != null)
		{
			try
			{
				// 1 = View.LAYER_TYPE_SOFTWARE
				m.invoke(view,
						new Object[] { Integer.valueOf(1), paint });
			}
			catch (IllegalArgumentException e)
			{
			}
			catch (IllegalAccessException e)
			{
			}
			catch (InvocationTargetException e)
			{
			}
		}
	}

	/**
	 * @param resultReceiver
	 *          Provide to receive result information about whether the soft
	 *          input window was shown to the user; may be null.
	 * @see InputMethodManager#hideSoftInputFromWindow
	 */
	public static boolean hideSoftInputWithReceiver(View view, ResultReceiver resultReceiver)
	{
		// 回收软键盘
		if (view != null)
		{
			final InputMethodManager inputMgr = (InputMethodManager) view.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputMgr != null)
			{
				// Returns the manager's answer, while a null view or a missing manager yields
				// false.
				return inputMgr.hideSoftInputFromWindow(view.getWindowToken(), 0,
						resultReceiver);
			}
		}
		return false;
	}

	// - 硬件加速
	private static boolean hardwareAccelerated = false;

	public static final boolean isHardwareAccelerated()
	{
		return ViewUtils.hardwareAccelerated;
	}

	public static boolean isCanvasHardwareAccelerated(Canvas canvas)
	{
		if (android.os.Build.VERSION.SDK_INT < 14)
		{
			return false;
		}
		Method m2 = null;
		try
		{
			m2 = Canvas.class.getMethod("isHardwareAccelerated", (Class[]) null);
			m2.setAccessible(true);
		}
		catch (SecurityException e1)
		{
			e1.printStackTrace();
		}
		catch (NoSuchMethodException e1)
		{
			e1.printStackTrace();
		}
		if (m2 != null)
		{
			try
			{
				// Caches the canvas answer for isHardwareAccelerated; on any failure the cache
				// keeps its previous value and false is returned.
				ViewUtils.hardwareAccelerated = ((Boolean) m2.invoke(canvas,
						(Object[]) null)).booleanValue();
				return ViewUtils.hardwareAccelerated;
			}
			catch (IllegalArgumentException e)
			{
			}
			catch (IllegalAccessException e)
			{
			}
			catch (InvocationTargetException e)
			{
			}
		}
		return false;
	}

	// - StatusBarHeight
	public static float getStatusBarHeight(Activity activity)
	{
		if (activity.getWindow().getDecorView() != null)
		{
			Rect frame = new Rect();
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			int titleBarHeight = frame.top;
			if (titleBarHeight == 0)
			{
				int contentTop = activity.getWindow().getDecorView().getHeight();
				// When top is 0, the screen height minus the decor view height is used, e.g. 1920
				// - 1845 = 75, and a decor height of 0 gives 0.
				titleBarHeight = contentTop != 0 ? getScreenHeight(activity) - contentTop : 0;
			}
			return titleBarHeight;
		}
		return 0;
	}

	public static float getWindowTop(Activity activity)
	{
		if (activity.getWindow().getDecorView() != null)
		{
			Rect frame = new Rect();
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			return frame.top;
		}
		return 0;
	}

	public static float getWindowWidth(Activity activity)
	{
		if (activity.getWindow().getDecorView() != null)
		{
			Rect frame = new Rect();
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			return frame.right - frame.left;
		}
		return 0;
	}

	public static int getScreenWidth(Context context)
	{
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return display.getWidth();
	}

	public static float getWindowHeight(Activity activity)
	{
		if (activity.getWindow().getDecorView() != null)
		{
			Rect frame = new Rect();
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			// This is the height of the visible frame, which starts at frame.top and so leaves out
			// the area above it.
			return frame.bottom - frame.top;
		}
		return 0;
	}

	public static int getScreenHeight(Context context)
	{
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return display.getHeight();
	}

	public static float getWindowBottom(Activity activity)
	{
		if (activity.getWindow().getDecorView() != null)
		{
			int top = 0;
			Rect frame = new Rect();
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			// top is always 0, so this returns frame.bottom.
			return frame.bottom + top;
		}
		return 0;
	}

	/**
	 * 判断屏幕的大小
	 */
	public static int getScreenLayout(Context context)
	{
		int screenLayout = context.getResources().getConfiguration().screenLayout;
		// Masks with 0x0f, the value of Configuration.SCREENLAYOUT_SIZE_MASK, which leaves one of
		// the SCREENLAYOUT_SIZE_* values.
		return screenLayout & 0xf;
	}

	public static float getScreenDensity(Context context)
	{
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		Display d = windowManager.getDefaultDisplay();
		d.getMetrics(dm);
		return dm.density;
	}

	public static boolean isNotTablet(Context context)
	{
		return !isTablet(context);
	}

	public static boolean isTablet(Context context)
	{
		if (android.os.Build.VERSION.SDK_INT < 9)
		{
			// Compares the shorter screen side in pixels with 600 dp converted to pixels: 800x1280
			// at density 1.0 passes (800 >= 600), and at density 2.0 it fails (800 < 1200).
			return (Math.min(getScreenWidth(context), getScreenHeight(context)) >= 600 * getScreenDensity(context));
		}
		else
		{
			// From API 9 on, xlarge layouts are tablets, large layouts count only below
			// DENSITY_HIGH, and every other size returns false.
			if (Configuration.SCREENLAYOUT_SIZE_XLARGE != getScreenLayout(context))
			{
				if (Configuration.SCREENLAYOUT_SIZE_LARGE != getScreenLayout(context))
				{
					return false;
				}

				WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				DisplayMetrics dm = new DisplayMetrics();
				Display d = windowManager.getDefaultDisplay();
				d.getMetrics(dm);
				// Large screens at high density or above are treated as non-tablets, and lower
				// densities fall through to true.
				if (dm.densityDpi >= DisplayMetrics.DENSITY_HIGH)
				{
					return false;
				}
			}
		}
		return true;
	}

	public static boolean isLandscape(Context context)
	{
		return (Configuration.ORIENTATION_LANDSCAPE == context.getResources().getConfiguration().orientation);
	}

	public static void toggleSoftInput2(View view)
	{
		if (view != null)
		{
			InputMethodManager inputMgr = (InputMethodManager) view.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Passes 0 as the show flags and HIDE_NOT_ALWAYS as the hide flags, and the manager
			// applies whichever matches the keyboard's current state.
			inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
