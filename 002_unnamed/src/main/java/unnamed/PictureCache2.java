package unnamed;

import java.io.File;
import java.util.HashMap;

/**
 * Process-wide map from absolute path to file data, created eagerly.
 */
public final class PictureCache2 {
	private static PictureCache2 instance = new PictureCache2();

	HashMap<String, FileData2> cache = new HashMap<>();

	public static PictureCache2 getInstance() {
		return instance;
	}

	public final void register(FileData2 paramFileData2) {
		this.cache.put(paramFileData2.getFile().getAbsolutePath(), paramFileData2);
	}

	public final void clear() {
		this.cache.clear();
	}

	public final FileData2 getOrCreate(String paramString) {
		// Looks up the exact string given, so a relative path misses a registered entry. A new
		// instance is not registered, so every miss returns a fresh object.
		FileData2 localFileData2 = this.cache.get(paramString);
		if (localFileData2 == null) {
			localFileData2 = new FileData2(new File(paramString));
		}
		return localFileData2;
	}
}
