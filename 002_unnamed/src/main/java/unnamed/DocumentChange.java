/*
 * ChangeRecord holding the type, offset, length and document given at construction. Of these, only
 * the length can be changed later, through setLength.
 */
package unnamed;

public final class DocumentChange implements ChangeRecord {
	private int changeType;
	private int length;
	private int offset;
	private DocumentView document;

	public DocumentChange(DocumentView document, int offset, int length, int changeType) {
		super();
		// These defaults are overwritten at once by the arguments.
		this.offset = -1;
		this.length = 0;
		this.changeType = 0;
		this.offset = offset;
		this.length = length;
		this.changeType = changeType;
		this.document = document;
	}
	
	/**
	 * Takes the offset from range.start and the length from range.getLength().
	 */
	public DocumentChange(final DocumentView document, final Span range, final int changeType) {
		this(document, range.start, range.getLength(), changeType);
	}

	@Override
	public final DocumentView getDocument() {
		return this.document;
	}

	@Override
	public final int getLength() {
		return this.length;
	}

	@Override
	public final int getOffset() {
		return this.offset;
	}

	@Override
	public final int getType() {
		return this.changeType;
	}

	@Override
	public final void setLength(final int length) {
		this.length = length;
	}
	
	@Override
	public final String toString() {
		// Shows only the document's type and the offset; a null document makes it throw.
		final StringBuilder sb = new StringBuilder();
		sb.append("documentType == ").append(this.document.getType()).append("\n");
		sb.append("offset == ").append(this.offset);
		return sb.toString();
	}
}
