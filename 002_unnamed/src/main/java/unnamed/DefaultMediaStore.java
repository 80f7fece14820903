/*
 * Keeps pictures and OLE objects in two separate lists, where each entry's id is its position in
 * its own list. getInstance lazily creates one shared store, while create() returns an independent
 * store. The constructor makes sure the primary directory exists. dispose releases every entry,
 * drops both lists and clears the shared instance, so the next getInstance builds a fresh store.
 */
package unnamed;

import java.io.File;
import java.util.Vector;

/** 默认媒体资源存储实例 */
public final class DefaultMediaStore implements MediaStore2 {

	/**
	 * Shared store returned by getInstance; dispose resets it to null.
	 */
	static MediaStore2 instance = null;

	/** 图片 */
	Vector<MediaEntry> pictures = new Vector<MediaEntry>();

	Vector<MediaEntry> oleObjects = new Vector<MediaEntry>();

	String directory = null;

	private DefaultMediaStore() {
		directory = Environment2.getPrimaryDir();
		// mkdirs creates any missing parent directories as well; its result is not checked.
		File dir = new File(directory);
		if (!dir.exists()) dir.mkdirs();
	}

	public static MediaStore2 create() {
		return new DefaultMediaStore();
	}

	public static MediaStore2 getInstance() {
		if (instance == null) instance = new DefaultMediaStore();
		return instance;
	}

	@Override
	public final int pictureCount() {
		return pictures.size();
	}

	/** 查找对应资源的索引，未找到返回 -1 */
	@Override
	public final int indexOf(String name, MediaKind type) {
		// Linear scan that returns the first entry whose name matches, so a duplicated name
		// resolves to its lowest id. A kind that is neither PICTURE nor OLE yields -1.
		int count = 0;
		if (type == MediaKind.PICTURE) {
			count = pictures.size();
			for (int i = 0; i < count; ++i) {
				if (pictures.elementAt(i).getName().equals(name))
					return i;
			}
		} else if (type == MediaKind.OLE) {
			count = oleObjects.size();
			for (int i = 0; i < count; ++i) {
				if (oleObjects.elementAt(i).getName().equals(name))
					return i;
			}
		}
		return -1;
	}

	/** 添加一个对象资源 */
	@Override
	public final int add(String name, String path, MediaKind type) {
		MediaEntry entry = null;
		// The id is the list size before the append, so it equals the new entry's position. The
		// first picture gets 0 and the next gets 1. Adding an existing name again creates a second
		// entry with a new id.
		int id = 0;
		if (type == MediaKind.PICTURE) {
			id = pictures.size();
			entry = new MediaEntry(id, name, path);
			pictures.add(entry);
		} else if (type == MediaKind.OLE) {
			id = oleObjects.size();
			entry = new MediaEntry(id, name, path);
			oleObjects.add(entry);
		}
		return id;
	}

	/** 获取对应资源路径 */
	@Override
	public final String pathOf(int id, MediaKind type) {
		String val = null;
		// Unlike pathAt, this returns null instead of throwing for a negative or too-large id.
		if (id >= 0) {
			if (type == MediaKind.PICTURE) {
				if (id < pictures.size()) {
					val = pictures.elementAt(id).getPath();
				}
			} else if (type == MediaKind.OLE) {
				if (id < oleObjects.size()) {
					val = oleObjects.elementAt(id).getPath();
				}
			}
		}
		return val;
	}

	@Override
	public final String pathAt(int id, MediaKind type) {
		// No bounds check: an out-of-range id makes Vector.get throw
		// ArrayIndexOutOfBoundsException.
		return type == MediaKind.PICTURE ? pictures.get(id).getPath() : (type == MediaKind.OLE ? oleObjects.get(id).getPath() : null);
	}

	/** 释放 */
	@Override
	public final void dispose() {
		MediaEntry entry;
		int count = pictures.size();
		for (int i = 0; i < count; ++i) {
			entry = pictures.get(i);
			if (entry != null) entry.dispose();
		}
		count = oleObjects.size();
		for (int i = 0; i < count; ++i) {
			entry = oleObjects.get(i);
			if (entry != null) entry.dispose();
		}
		// After this point the lists are null, so any further call on this store that touches them
		// throws NullPointerException.
		pictures = null;
		oleObjects = null;
		directory = null;
		instance = null;
		PathDataLoader.dispose();
	}

	@Override
	public final int size() {
		return pictures.size() + oleObjects.size();
	}
}
