/*
 * Keeps FileData2 objects keyed by absolute file path in one shared, eagerly built instance, so
 * later lookups by path reuse a registered object.
 */
package unnamed;

import java.io.File;
import java.util.HashMap;

public final class PictureCache2 {
	private static PictureCache2 instance = new PictureCache2();

	HashMap<String, FileData2> cache = new HashMap<>();

	public static PictureCache2 getInstance() {
		return instance;
	}

	public final void register(FileData2 picture) {
		this.cache.put(picture.getFile().getAbsolutePath(), picture);
	}

	public final void clear() {
		this.cache.clear();
	}

	/**
	 * A miss returns a new FileData2 that is not stored, so two misses for one path give distinct
	 * objects.
	 */
	public final FileData2 getOrCreate(String path) {
		FileData2 picture = this.cache.get(path);
		if (picture == null) {
			picture = new FileData2(new File(path));
		}
		return picture;
	}
}
