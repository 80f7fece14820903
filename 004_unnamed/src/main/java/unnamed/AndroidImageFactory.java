/*
 * Android implementation of ImageFactory: decoding goes through BitmapFactory, in-memory images go
 * to SerializableBitmap, named resources go to CachedBitmap, and encoding always writes PNG. The
 * decoded bitmap is wrapped through ImageFacade, so ImageFacade.setFactory must have been called
 * first.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.io.OutputStream;

public final class AndroidImageFactory implements ImageFactory {

	@Override
	public final BaseBitmap decode(InputStream inputStream) {
		// ImageFacade.wrap calls back into whichever factory is installed, which is this one when
		// it was registered, ending in SerializableBitmap.wrap.
		return ImageFacade.wrap(BitmapFactory.decodeStream(inputStream));
	}

	@Override
	public final BaseBitmap wrap(Object nativeImage) {
		return SerializableBitmap.wrap(nativeImage);
	}


	@Override
	public final boolean encode(BaseBitmap baseBitmap, OutputStream outputStream) {
		// toNative must return an android Bitmap or the cast fails. PNG is lossless, so the
		// quality value 80 does not change the output.
		return ((Bitmap)baseBitmap.toNative()).compress(Bitmap.CompressFormat.PNG, 80, outputStream);
	}

	@Override
	public final BaseBitmap createBlank(int width, int height, BitmapConfig config) {
		return SerializableBitmap.create(width, height, config);
	}

	@Override
	public final BaseBitmap loadFile(String filePath, int width, int height, boolean allowStretch) {
		return SerializableBitmap.decodeFile(filePath, width, height, allowStretch);
	}

	@Override
	public final BaseBitmap loadResource(String resourcePath, int width, int height, boolean allowStretch) {
		// Resources are obtained through CachedBitmap, unlike files, which are decoded fresh by
		// SerializableBitmap.
		return CachedBitmap.obtain(resourcePath, width, height, allowStretch);
	}
}
