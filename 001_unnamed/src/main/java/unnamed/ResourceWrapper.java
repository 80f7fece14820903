package unnamed;

/**
 * Resource over ResourceData2. setId writes the name, not the id, while getId reads the stored id.
 */
public final class ResourceWrapper implements CloudFile {
	
	/** 资源包装. */
	ResourceData2 resource;

	/**
	 * Constructor
	 *
	 */
	public ResourceWrapper() {
		resource = new ResourceData2();
	}

	/**
	 * Constructor
	 *
	 */
	public ResourceWrapper(ResourceData2 oldResource) {
		resource = oldResource;
	}

	/**
	 * 设置内容。
	 * @param content new content
	 */
	public final void setContent(ByteSource content) {
		// Replaces any earlier data with a new record of body, hash and size taken from content.
		ResourceData data = new ResourceData();
		data.setBody(content.getEncodedBytes());
		data.setBodyHash(content.getBytes());
		data.setSize(content.getSize());
		resource.setData(data);
	}

	/**
	 * 设置文件信息。
	 * @param info new information
	 */
	public final void setInfo(FileInfo info) {
		// Replaces all attributes with a fresh set that carries only the file name.
		ResourceAttributesData attr = new ResourceAttributesData();
		attr.setFileName(info.getFileName());
		resource.setAttributes(attr);
	}

	/**
	 * 设置资源名。
	 * @param path new name
	 */
	public final void setId(String path) {
		resource.setName(path);
	}
	
	@Override
	public final String getId() {
		return resource.getId();
	}

	/**
	 * Return the path of the resource.
	 * @return the path
	 */
	public final String getPath() {
		return this.resource.getPath();
	}

	/**
	 * 获取名字。
	 * @return the name
	 */
	@Override
	public final String getName() {
		return this.resource.getName();
	}

	/**
	 * 获取数据。
	 * @return the data
	 */
	@Override
	public final ByteSource getData() {
		// Each call makes a new wrapper over the same underlying data.
		return new ResourceBlobWrapper(this.resource.getData());
	}

	@Override
	public final FileInfo getInfo() {
		return new ResourceAttributesWrapper(this.resource.getAttributes());
	}

}
