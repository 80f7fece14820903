/*
 * Stateless helpers for Android bitmaps. getEntrySize gives the byte estimates BitmapCache3 uses
 * to account memory, and toBitmapConfig maps the library's BitmapConfig onto Bitmap.Config. The
 * rest copy bitmaps, mask them with gradient alpha over paths and rectangles, build Camera-based
 * 3D rotation matrices, and offer small geometry and shuffling aids. Every method works only on
 * its arguments.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;

import java.util.Random;

public final class BitmapUtils
{
	/**
	 * Bytes per pixel are 4 for ARGB_8888, 2 for ARGB_4444 and RGB_565, and 1 for null or any
	 * other config; e.g. 100x50 at ARGB_8888 gives 20000. The int product can overflow for very
	 * large sizes.
	 */
	public static synchronized int computeBitmapBytes(Bitmap.Config config, int width, int height)
	{
		if (config == null)
			return width * height;
		
		else if (config.equals(Bitmap.Config.ARGB_8888)) 
			return width * height * 4;
		
		else if (config.equals(Bitmap.Config.ARGB_4444)) 
			return width * height * 2;
		
		else if (config.equals(Bitmap.Config.RGB_565)) 
			return width * height * 2;
		
		else 
			return width * height;
	}
	
	/**
	 * Any value besides the three named falls back to ARGB_4444; a null config throws
	 * NullPointerException at the switch.
	 */
	public static Bitmap.Config toBitmapConfig(BitmapConfig config)
	{
		switch (config)
		{
			case RGB_565:
				return Bitmap.Config.RGB_565;
				
			case ARGB_4444:
				return Bitmap.Config.ARGB_4444;
				
			case ARGB_8888:
				return Bitmap.Config.ARGB_8888;
				
			default:
				return Bitmap.Config.ARGB_4444;
		}
	}
	
	/**
	 * Uses the same per-pixel table as computeBitmapBytes, read from the native bitmap's config. A
	 * bitmap with no native object or no config counts 1 byte per pixel, and null counts 0.
	 */
	public static synchronized int getEntrySize(BaseBitmap bitmap)
	{
		if (bitmap == null)
			return 0;
		
		if (bitmap.toNative() == null || ((Bitmap) bitmap.toNative()).getConfig() == null)
			return bitmap.getWidth() * bitmap.getHeight();
		
		else if (((Bitmap) bitmap.toNative()).getConfig().equals(Bitmap.Config.ARGB_8888)) 
			return bitmap.getWidth() * bitmap.getHeight() * 4;
		
		else if (((Bitmap) bitmap.toNative()).getConfig().equals(Bitmap.Config.ARGB_4444)) 
			return bitmap.getWidth() * bitmap.getHeight() * 2;
		
		else if (((Bitmap) bitmap.toNative()).getConfig().equals(Bitmap.Config.RGB_565)) 
			return bitmap.getWidth() * bitmap.getHeight() * 2;
		
		else 
			return bitmap.getWidth() * bitmap.getHeight();

	}

	private static final int WHITE = 0xffffff;

	/**
	 * Redraws source unscaled into a new bitmap of the requested config, then recycles source, so
	 * the caller must not use source after this call.
	 */
	public static Bitmap copyBitmap(Bitmap source, Bitmap.Config config) {
		Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), config);
		Canvas canvas = new Canvas(output);
		Rect from = new Rect(0, 0, source.getWidth(), source.getHeight());
		Rect to = new Rect(0, 0, source.getWidth(), source.getHeight());
		canvas.drawBitmap(source, from, to, new Paint());
		source.recycle();
		return output;
	}

	/**
	 * Needs at least one vertex; the outline is left open, with no closing segment back to the
	 * first point.
	 */
	public static Path toPath(PointF[] vertices) {
		Path p = new Path();
		p.moveTo(vertices[0].x, vertices[0].y);
		for (int i = 1; i < vertices.length; i++) {
			p.lineTo(vertices[i].x, vertices[i].y);
		}
		return p;
	}

	/**
	 * DST_IN keeps the bitmap's existing pixels under the path and scales their alpha by the
	 * gradient, fading from alpha1 at (x1,y1) to alpha2 at (x2,y2); pixels outside the path are
	 * untouched.
	 */
	public static void drawGradientPath(Bitmap bmp, int alpha1, int alpha2, Path p, float x1,
			float y1, float x2, float y2) {
		Canvas canvas = new Canvas(bmp);
		Paint paint = new Paint();
		// Alpha goes into the top byte over white, so 128 gives 0x80FFFFFF; only the low 8 bits of
		// the alpha survive the shift.
		int startColor = alpha1 << 24 | WHITE;
		int endColor = alpha2 << 24 | WHITE;
		LinearGradient gradient = new LinearGradient(x1, y1, x2, y2, startColor, endColor,
				Shader.TileMode.CLAMP);
		paint.setShader(gradient);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawPath(p, paint);
	}

	public static void drawGradientRect(Bitmap bmp, int alpha1, int alpha2, Rect rect,
			boolean horizontal) {
		Canvas canvas = new Canvas(bmp);
		Paint paint = new Paint();
		int startColor = alpha1 << 24 | WHITE;
		int endColor = alpha2 << 24 | WHITE;
		LinearGradient gradient;
		// Horizontal varies the gradient along x from left to right; otherwise it varies along y
		// from top to bottom.
		if (horizontal) {
			gradient = new LinearGradient(rect.left, 0, rect.right, 0, startColor, endColor,
					Shader.TileMode.CLAMP);
		} else {
			gradient = new LinearGradient(0, rect.top, 0, rect.bottom, startColor, endColor,
					Shader.TileMode.CLAMP);
		}
		paint.setShader(gradient);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(rect, paint);
	}

	public static void rotateYMatrix(Camera camera, Matrix matrix, float degree, float px,
			float py, float pz) {
		// save and restore leave the camera's own state unchanged, so the same Camera can be
		// reused for the next call.
		camera.save();
		camera.translate(0f, 0f, px + pz);
		camera.rotateY(degree);
		camera.translate(0f, 0f, -px);
		camera.getMatrix(matrix);
		camera.restore();
		// Shifting by -px,-py before the rotation and by +px,+py after makes (px, py) its pivot.
		matrix.preTranslate(-px, -py);
		matrix.postTranslate(px, py);
	}

	public static float hypot(int a, int b) {
		// a * a + b * b is computed in int, so it overflows once the sum passes Integer.MAX_VALUE,
		// e.g. when both sides exceed 32767.
		return (float) Math.sqrt(a * a + b * b);
	}

	public static void rotateXMatrix(Camera camera, Matrix matrix, float degree, float px,
			float py, float pz) {
		camera.save();
		camera.translate(0f, 0f, py + pz);
		camera.rotateX(degree);
		camera.translate(0f, 0f, -py);
		camera.getMatrix(matrix);
		camera.restore();
		matrix.preTranslate(-px, -py);
		matrix.postTranslate(px, py);
	}

	/**
	 * Each slot i is swapped with a random slot anywhere in the array, so the result is always a
	 * permutation of 0..len-1; len 0 gives an empty array.
	 */
	public static int[] shuffledIndices(int len) {
		int[] a = new int[len];
		for (int i = 0; i < len; i++)
			a[i] = i;
		Random r = new Random();
		for (int i = 0; i < len; i++) {
			int j = r.nextInt(len);
			int t = a[i];
			a[i] = a[j];
			a[j] = t;
		}
		return a;
	}

	/**
	 * Intersects y = k·x + b with y = x1·x + y1, reading x1 and y1 as the second line's slope and
	 * intercept; e.g. k 2, b 0, x1 1, y1 3 gives (3, 6). Equal slopes divide by zero and give
	 * infinite or NaN coordinates.
	 */
	public static PointF lineIntersection(float k, float b, float x1, float y1) {
		PointF point = new PointF();
		point.x = (y1 - b) / (k - x1);
		point.y = point.x * k + b;
		return point;
	}
}
