/*
 * Picks the writer for a time node from its timing record's right value. 0 gives par and 1 gives
 * seq; 3 gives a behavior writer chosen by the target's concrete class. Behavior writers are
 * created only when matchesTarget accepts the target's range. Otherwise, and for any other value,
 * the result is null, which ChildListWriter skips.
 */
package unnamed;

/**
 * Factory class provide various NodeWriter object by {@link TimingBox} timing and {@link PptRecord} target.
 * {@link NodeWriterFactory}
 * {@link NodeWriter}
 */
public final class NodeWriterFactory {
	public static NodeWriter createWriter(TimingBox timing, PptRecord target, NodeTree doc,
			ShapeIdAllocator shapeIdHelper) {
		int value = timing.getRightValue();
		NodeWriter writer = null;

		String docType = doc.getDocument().getContentType();
		// Selection state for this document's content type, consulted by matchesTarget.
		SelectionState2 state = doc.getRelations().getEmbeddedInfo().getRecord(docType);
		switch (value) {
		case 0:
			writer = new ParWriter(doc, shapeIdHelper);
			break;

		case 1:
			writer = new SeqWriter(doc, shapeIdHelper);
			break;

		case 3:
			// Target classes are tested in order and the first match wins; any other target class
			// leaves the writer null.
			if (target instanceof FormatContainerBox) {
				FormatContainerBox atom = (FormatContainerBox) target;
				if (matchesTarget(atom.getHeader(), state)) {
					writer = new AnimScaleWriter(doc, shapeIdHelper);
				}
			} else if (target instanceof NamedAttributeBox) {
				NamedAttributeBox atom2 = (NamedAttributeBox) target;
				if (matchesTarget(atom2.getHeader(), state)) {
					writer = new SetWriter(doc, shapeIdHelper);
				}
			} else if (target instanceof MetadataBox) {
				MetadataBox atom3 = (MetadataBox) target;
				if (matchesTarget(atom3.getHeader(), state)) {
					writer = new AnimEffectWriter(doc, shapeIdHelper);
				}
			} else if (target instanceof TextStyleContainer) {
				TextStyleContainer box = (TextStyleContainer) target;
				if (matchesTarget(box.getRuler(), state)) {
					writer = new AnimWriter(doc, shapeIdHelper);
				}
			} else if (target instanceof StyledMetadataBox) {
				StyledMetadataBox box = (StyledMetadataBox) target;
				if (matchesTarget(box.getHeader(), state)) {
					writer = new AnimMotionWriter(doc, shapeIdHelper);
				}
			} else if (target instanceof StyleContainer) {
				StyleContainer box = (StyleContainer) target;
				if (matchesTarget(box.getParagraphGroup(), state)) {
					writer = new AnimColorWriter(doc, shapeIdHelper);
				}
			} else if (target instanceof GridContainerBox) {
				GridContainerBox box = (GridContainerBox) target;
				if (matchesTarget(box.getHeader(), state)) {
					writer = new AnimRotWriter(doc, shapeIdHelper);
				}
			} else if (target instanceof ShapeTextContainer) {
				ShapeTextContainer box = (ShapeTextContainer) target;
				if (matchesTarget(box.getParagraphGroup(), state)) {
					writer = new CommandWriter(doc, shapeIdHelper);
				}
			}
			break;
		}
		return writer;
	}

	/**
	 * When the range count equals FLAG_LOW, returns whether the offset is selected, so offset 1025
	 * matches only if state.isSelected(1025); a missing range or any other count always matches.
	 */
	private static boolean matchesTarget(ParagraphGroup parGroup, SelectionState2 state) {
		RangeRecord2 rangeAtom = parGroup.getCharStyle().getRange();
		if (rangeAtom != null && rangeAtom.getCount() == RangeRecord2.FLAG_LOW) {
			return state.isSelected((int) rangeAtom.getOffset());
		}

		return true;
	}
}
