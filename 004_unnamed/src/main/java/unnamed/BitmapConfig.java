/*
 * Lists the bitmap pixel formats, each tied to a fixed native id.
 */
package unnamed;

public enum BitmapConfig {
	ALPHA_8     (2),
	RGB_565     (4),
	ARGB_4444   (5),
	ARGB_8888   (6);
	
	final int nativeId;
	BitmapConfig(int nativeId) {
		this.nativeId = nativeId;
	}
}
