/*
 * Exposes one note metadata entry as an Identifiable that carries only its id.
 */
package unnamed;

public final class NoteRefWrapper implements Identifiable {
	
	/** 笔记元数据. */
	private NoteMetadata metadata;

	/**
	 * Constructor
	 *
	 */
	public NoteRefWrapper(NoteMetadata oldMetadata) {
		metadata = oldMetadata;
	}

	/**
	 * 它的标识。
	 * @return its id
	 */
	public final String getId() {
		return metadata.getId();
	}

}
