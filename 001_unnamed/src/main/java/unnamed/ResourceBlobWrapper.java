/*
 * Adapts resource data to ByteSource: getSize is the stored size, getBytes returns the body hash
 * and getEncodedBytes the body, matching how EvernoteCore.loadContent fills them.
 */
package unnamed;

public final class ResourceBlobWrapper implements ByteSource {

	/** Evernote资源数据. */
	ResourceData data;
	
	/**
	 * Constructor
	 *
	 */
	public ResourceBlobWrapper() {
		data = new ResourceData();
	}

	/**
	 * Constructor
	 *
	 */
	public ResourceBlobWrapper(ResourceData oldData) {
		data = oldData;
	}

	@Override
	public final int getSize() {
		return data.getSize();
	}

	@Override
	public final byte[] getBytes() {
		return data.getBodyHash();
	}

	@Override
	public final byte[] getEncodedBytes() {
		return data.getBody();
	}

}
