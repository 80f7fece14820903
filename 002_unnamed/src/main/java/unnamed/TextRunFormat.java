/*
 * Adapts a BookmarkStart element to the NamedSpanAnchor accessors without caching. Each Long
 * getter reads a child element again on every call and returns null when that child is absent. The
 * three flags always return false, and getName passes the source's name through.
 */
package unnamed;

public final class TextRunFormat extends NamedSpanAnchor {
	private BookmarkStart source;
	
	public TextRunFormat(BookmarkStart source) {
		this.source = source;
	}
	
	@Override
	public final Long getStartOffset() {
		BookmarkStart resolvedSource = source;
		RawElement startOffset = resolvedSource.getColFirst();
		return startOffset != null ? startOffset.getLongValue() : null;
	}
	
	@Override
	public final Long getEndOffset() {
		BookmarkStart resolvedSource = source;
		RawElement endOffset = resolvedSource.getColLast();
		return endOffset != null ? endOffset.getLongValue() : null;
	}
	
	/**
	 * The value comes from the source's id child.
	 */
	@Override
	public final Long getIndentRight() {
		BookmarkStart resolvedSource = source;
		RawElement indentRight = resolvedSource.getId();
		return indentRight != null ? indentRight.getLongValue() : null;
	}
	
	@Override
	public final boolean isFlagA() {
		return false;
	}
	
	@Override
	public final boolean isFlagB() {
		return false;
	}
	
	@Override
	public final boolean isFlagC() {
		return false;
	}
	
	@Override
	public final String getName() {
		String returnValue;
		
		BookmarkStart resolvedSource = source;
		String name = resolvedSource.getName();
		// Both branches yield name unchanged, so a null name is returned as null.
		returnValue = name == null ? null : name;
		
		return returnValue;
	}
}
