/*
 * Lays out a ShapeFormat child as a fill-converted shape. Each layoutShape overload runs the
 * shared style pass, stores the element and inserts the field code. The overloads differ only in
 * whether a propertyContainer and a parent style sheet are supplied, and null stands in for the
 * missing ones. finishShape sets a depth of 3 only when paragraphProperties has no data yet.
 */
package unnamed;

final class ShapeLayout extends AbstractFillConverter {
	/**
	 * Assigned after the style pass in every overload.
	 */
	private ShapeFormat shapeNode = null;

	public ShapeLayout() {}

	/**
	 * Takes both a propertyContainer and a parentGroup; GroupLayout calls this overload when
	 * styleContext is set.
	 */
	public final void layoutShape(final TextDocument documentModel, final ShapeFormat wsps, final ItemGroup propertyContainer, final ExtendedRunStyle attributeSet, final StyleIdRegistry styleLookupTable, final StyleSheet4 parentGroup, final DocumentPartType marksContainer, final TableGridSpacing tabStopTable, final Converter paletteSection) {
		super.applyStyles(documentModel, wsps, propertyContainer, attributeSet, styleLookupTable, parentGroup, marksContainer, tabStopTable, paletteSection);
		shapeNode = wsps;
		insertFieldCode();
	}

	/**
	 * Takes a propertyContainer but passes null for the parent style sheet.
	 */
	public final void layoutShape(final TextDocument documentModel, final ShapeFormat wsps, final ItemGroup propertyContainer, final ExtendedRunStyle attributeSet, final StyleIdRegistry styleLookupTable, final DocumentPartType marksContainer, final TableGridSpacing tabStopTable, final Converter paletteSection) {
		super.applyStyles(documentModel, wsps, propertyContainer, attributeSet, styleLookupTable, null, marksContainer, tabStopTable, paletteSection);
		shapeNode = wsps;
		insertFieldCode();
	}

	/**
	 * Takes a parent style sheet but passes null for the container.
	 */
	public final void layoutShape(final TextDocument documentModel, final ShapeFormat wsps, final ExtendedRunStyle attributeSet, final StyleIdRegistry styleLookupTable, final StyleSheet4 parentGroup, final DocumentPartType marksContainer, final TableGridSpacing tabStopTable, final Converter paletteSection) {
		super.applyStyles(documentModel, wsps, null, attributeSet, styleLookupTable, parentGroup, marksContainer, tabStopTable, paletteSection);
		shapeNode = wsps;
		insertFieldCode();
	}

	/**
	 * Passes null for both the container and the parent style sheet.
	 */
	public final void layoutShape(final TextDocument documentModel, final ShapeFormat wsps, final ExtendedRunStyle attributeSet, final StyleIdRegistry styleLookupTable, final DocumentPartType marksContainer, final TableGridSpacing tabStopTable, final Converter paletteSection) {
		super.applyStyles(documentModel, wsps, null, attributeSet, styleLookupTable, null, marksContainer, tabStopTable, paletteSection);
		shapeNode = wsps;
		insertFieldCode();
	}

	@Override
	protected final void finishShape() {
		// An existing data value keeps whatever depth the style pass set.
		if (paragraphProperties.getData() == null) {
			paragraphProperties.setDepth(3);
		}
	}
}
