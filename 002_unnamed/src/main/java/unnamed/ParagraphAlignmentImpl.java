/*
 * Exposes the direction of a BidirectionalOverride element as a TextDirection. The constructor
 * fills the shared code lookup once, with 0 for LTR and 1 for RTL. A missing value returns null.
 */
package unnamed;

public final class ParagraphAlignmentImpl extends ParagraphStyle4 {
	private BidirectionalOverride source;
	
	public ParagraphAlignmentImpl(BidirectionalOverride source) {
		{
			// Register the serialized codes once
			if (!TextDirection.isInitialized()) {
				TextDirection.initLookup();
				TextDirection.LTR.register(0);
				TextDirection.RTL.register(1);
			}
		}
		this.source = source;
	}
	
	@Override
	public final TextDirection getDirection() {
		BidirectionalOverride resolvedSource = source;
		NamedValue5 value = resolvedSource.getValue();
		return value == null ? null : TextDirection.fromCode(value.code);
	}
}
