package unnamed;

import android.graphics.Bitmap;

/**
 * Wraps a bitmap with an ownership flag. Only an owned bitmap is ever recycled by this holder.
 */
public final class BitmapHolder {

	private Bitmap bitmap;
	private boolean owned;

	/**
	 * Initializes a new instance of <code> BitmapHolder </code> class.
	 */
	public BitmapHolder(Bitmap bitmap, boolean owned) {
		this.bitmap = bitmap;
		this.owned = owned;
	}


	/**
	 * Gets value indicating whether the image is owned.
	 * 
	 * @return Value indicating whether the image is owned.
	 */
	public final boolean isOwned() {
		return this.owned;
	}

	/**
	 * Gets the source bitmap instance.
	 * 
	 * @return Source bitmap instance.
	 */
	public final Bitmap getBitmap() {
		return this.bitmap;
	}

	/**
	 * Gets value indicating whether the image is recycled.
	 * 
	 * @return Value indicating whether the image is recycled.
	 */
	public final boolean isRecycled() {
		// A holder without a bitmap reports false.
		return (this.bitmap != null ? this.bitmap.isRecycled() : false);
	}


	/**
	 * Recycles this instance.
	 */
	public final void recycle() {
		// Null, unowned or already recycled bitmaps are skipped, so repeated calls have no further
		// effect.
		if (this.bitmap != null && this.owned && !this.bitmap.isRecycled()) {
			this.bitmap.recycle();
		}
	}

}
