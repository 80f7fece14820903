/*
 * Supplies bitmaps by id and decodes raw bytes for an id, returning a boolean result.
 */
package unnamed;

import android.graphics.Bitmap;

public abstract interface ImageSource
{
	public abstract Bitmap getBitmap(int id);

	public abstract boolean decodeInto(int id, byte[] data);
}
