/*
 * Lays out a ShapeNode5 child as a fill-converted shape. Each layoutLine overload runs the shared
 * style pass, stores the element and inserts the field code. The overloads differ only in whether
 * a propertyContainer and a parent style sheet are supplied, and null is passed for whichever is
 * missing. finishShape sets a depth of 75 only when paragraphProperties has no data yet.
 */
package unnamed;

final class LineLayout6 extends AbstractFillConverter {
	/**
	 * Assigned after the style pass in every overload, so it holds the previous element while that
	 * pass runs.
	 */
	private ShapeNode5 line = null;

	/**
	 * Takes both a propertyContainer and a parentGroup; GroupLayout calls this overload when a
	 * table style context exists.
	 */
	public final void layoutLine(final TextDocument documentModel, final ShapeNode5 shapeElement, final ItemGroup propertyContainer, final ExtendedRunStyle attributeSet, final StyleIdRegistry styleLookupTable, final StyleSheet4 parentGroup, final DocumentPartType marksContainer, final TableGridSpacing tabStopTable, final Converter paletteSection) {
		super.applyStyles(documentModel, shapeElement, propertyContainer, attributeSet, styleLookupTable, parentGroup, marksContainer, tabStopTable, paletteSection);
		line = shapeElement;
		insertFieldCode();
	}

	/**
	 * Takes a propertyContainer but no parent style sheet, so null is passed in its place.
	 */
	public final void layoutLine(final TextDocument documentModel, final ShapeNode5 shapeElement, final ItemGroup propertyContainer, final ExtendedRunStyle attributeSet, final StyleIdRegistry styleLookupTable, final DocumentPartType marksContainer, final TableGridSpacing tabStopTable, final Converter paletteSection) {
		super.applyStyles(documentModel, shapeElement, propertyContainer, attributeSet, styleLookupTable, null, marksContainer, tabStopTable, paletteSection);
		line = shapeElement;
		insertFieldCode();
	}

	/**
	 * Takes a parent style sheet but no propertyContainer, so null is passed for the container.
	 */
	public final void layoutLine(final TextDocument documentModel, final ShapeNode5 shapeElement, final ExtendedRunStyle attributeSet, final StyleIdRegistry styleLookupTable, final StyleSheet4 parentGroup, final DocumentPartType marksContainer, final TableGridSpacing tabStopTable, final Converter paletteSection) {
		super.applyStyles(documentModel, shapeElement, null, attributeSet, styleLookupTable, parentGroup, marksContainer, tabStopTable, paletteSection);
		line = shapeElement;
		insertFieldCode();
	}

	/**
	 * Passes null for both the container and the parent style sheet.
	 */
	public final void layoutLine(final TextDocument documentModel, final ShapeNode5 shapeElement, final ExtendedRunStyle attributeSet, final StyleIdRegistry styleLookupTable, final DocumentPartType marksContainer, final TableGridSpacing tabStopTable, final Converter paletteSection) {
		super.applyStyles(documentModel, shapeElement, null, attributeSet, styleLookupTable, null, marksContainer, tabStopTable, paletteSection);
		line = shapeElement;
		insertFieldCode();
	}

	@Override
	protected final void finishShape() {
		// An existing data value leaves the depth as the style pass set it.
		if (paragraphProperties.getData() == null) {
			paragraphProperties.setDepth(75);
		}
	}
}
