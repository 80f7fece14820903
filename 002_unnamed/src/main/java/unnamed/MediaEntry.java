/*
 * Records one media resource's id, name and path. dispose drops the name and path, so later
 * getters return null.
 */
package unnamed;

/** 媒体资源 */
public final class MediaEntry {

	private int id = 0;

	private String name = null;

	private String path = null;

	private MediaKind kind = MediaKind.PICTURE;

	/** 初始化 id, 名称与路径 */
	public MediaEntry(int id, String name, String path) {
		this.id = id;
		this.name = name;
		this.path = path;
	}

	/** 置空名称/路径引用 */
	public final void dispose() {
		name = null;
		path = null;
	}

	public final String getName() {
		return name;
	}

	public final String getPath() {
		return path;
	}
}
