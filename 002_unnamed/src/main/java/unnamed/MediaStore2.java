package unnamed;

/** 媒体资源存储接口，媒体资源包括 图片，OLE 对象等 */
public interface MediaStore2 {
	/**
	 * Counts pictures only, while size counts both kinds.
	 */
	int pictureCount();

	int indexOf(String name, MediaKind kind);

	int add(String name, String path, MediaKind kind);

	String pathOf(int index, MediaKind kind);

	/** 获取 path */
	String pathAt(int idx, MediaKind kind);

	/** 释放所有对外部资源的引用 */
	void dispose();

	/** 返回资源总数 */
	int size();
}
