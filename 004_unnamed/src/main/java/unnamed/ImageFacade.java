/*
 * Static entry point that forwards each image call to the one ImageFactory installed with
 * setFactory. Because mApi starts null, any call before setFactory throws NullPointerException. A
 * later setFactory call replaces the factory for all subsequent calls.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

public final class ImageFacade {
	private static ImageFactory mApi;

	public static BaseBitmap wrap(Object nativeImage) {
		return mApi.wrap(nativeImage);
	}

	/**
	 * width, height and allowStretch are not passed on, so the stream decodes at its own size.
	 */
	public static BaseBitmap decode(InputStream inputStream, int width, int height, boolean allowStretch) {
		return mApi.decode(inputStream);
	}

	public static void setFactory(ImageFactory imageFactory) {
		mApi = imageFactory;
	}

	public static BaseBitmap loadFile(String filePath, int width, int height, boolean allowStretch) {
		return mApi.loadFile(filePath, width, height, allowStretch);
	}
	public static BaseBitmap loadResource(String resourceName, int width, int height, boolean allowStretch) {
		return mApi.loadResource(resourceName, width, height, allowStretch);
	}
	public static BaseBitmap createBlank(int width, int height, BitmapConfig config) {
		return mApi.createBlank(width, height, config);
	}
	public static boolean encode(BaseBitmap image, OutputStream fout) {return mApi.encode(image, fout);}

}
