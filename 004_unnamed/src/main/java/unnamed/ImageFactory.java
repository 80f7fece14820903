/*
 * Platform abstraction for decoding streams, wrapping native images, encoding to a stream,
 * creating blank bitmaps, and loading sized images from files or named resources. ImageFacade
 * forwards to one installed instance.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

public interface ImageFactory {
	public BaseBitmap decode(InputStream inputStream);

	public BaseBitmap wrap(Object object);

	public boolean encode(BaseBitmap baseBitmap, OutputStream outputStream);

	public BaseBitmap createBlank(int width, int height, BitmapConfig config);

	public BaseBitmap loadFile(String filePath, int width, int height, boolean allowStretch);

	public BaseBitmap loadResource(String resourcePath, int width, int height, boolean allowStretch);
}
