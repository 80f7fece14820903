/*
 * Adapts resource attributes to FileInfo, reading and writing the file name directly on the
 * wrapped record; the no-argument form starts from empty attributes.
 */
package unnamed;

public final class ResourceAttributesWrapper implements FileInfo {

	/** 资源属性数据. */
	private ResourceAttributesData attributes;
	
	/**
	 * Constructor
	 *
	 */
	public ResourceAttributesWrapper() {
		attributes = new ResourceAttributesData();
	}
	
	/**
	 * Constructor
	 *
	 */
	public ResourceAttributesWrapper(ResourceAttributesData attr) {
		attributes = attr;
	}

	/**
	 * 设置文件名。
	 * @param fileName new name
	 */
	public final void setFileName(String fileName) {
		attributes.setFileName(fileName);
	}
	
	@Override
	public final String getFileName() {
		return attributes.getFileName();
	}

}
