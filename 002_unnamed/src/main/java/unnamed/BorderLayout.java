/*
 * Lays out a LineFormat3 child as a fill-converted shape. layoutBorder stores the element, runs
 * the shared style pass, then inserts the field code. computeBounds turns the element's decoration
 * and arrow lengths into points to build the shape's BoundsRect. finishShape sets a depth of 20
 * only when paragraphProperties has no data yet.
 */
package unnamed;

final class BorderLayout extends AbstractFillConverter {
	/**
	 * Dereferenced by computeBounds. layoutBorder assigns it before the style pass, and it stays
	 * null until layoutBorder runs.
	 */
	private LineFormat3 border = null;

	public BorderLayout() {}

	/**
	 * A null unit, or a length convertToPoints cannot convert, yields 0.0.
	 */
	private static float resolveMinSize(final LineFormat3.LineUnit unit) {
		Float result = null;
		if (unit != null) {
			result = convertToPoints(unit);
		}
		if (result != null) {
			result = (float)result;
		} else {
			result = 0.0f;
		}
		return result;
	}

	/**
	 * Like resolveMinSize but falls back to 50.0. For example, a LineUnit of 2 IN gives 144.0,
	 * while a null unit or an unhandled unit type gives 50.0.
	 */
	private static float resolveDefaultSize(final LineFormat3.LineUnit unit) {
		Float floatUnit = 50.0f;
		if (unit != null) {
			floatUnit = convertToPoints(unit);
		}
		if (floatUnit != null) {
			floatUnit = floatUnit;
		} else {
			floatUnit = 50.0f;
		}
		return floatUnit;
	}

	/**
	 * Returns null when the value or the unit type is missing, or when the type is not PT, IN or
	 * PX. PT and PX pass through unchanged, and IN is multiplied by 72, the number of points per
	 * inch.
	 */
	private static Float convertToPoints(final LineFormat3.LineUnit unit) {
		Float floatValue = null;
		final LineFormat3.LineUnit.LineUnitType unitType = unit.unit;
		final Float value = unit.numericValue;

		if (unit.numericValue != null && unit.unit != null) {
			switch (unit.unit) {
				case PT: {
					floatValue = unit.numericValue;
					break;
				}
				case IN: {
					floatValue = unit.numericValue * 72.0f;
					break;
				}
				case PX: {
					floatValue = unit.numericValue;
					break;
				}
				default: {
					break;
				}
			}
		}
		return floatValue;
	}

	/**
	 * This overload and the next differ only in whether a propertyContainer is passed on to the
	 * style pass.
	 */
	public final void layoutBorder(final TextDocument documentModel, final LineFormat3 pgBorders, final ItemGroup propertyContainer, final ExtendedRunStyle attributeSet, final StyleIdRegistry styleLookupTable, final DocumentPartType marksContainer, final TableGridSpacing tabStopTable, final Converter paletteSection) {
		border = pgBorders;
		super.applyStyles(documentModel, pgBorders, propertyContainer, attributeSet, styleLookupTable, null, marksContainer, tabStopTable, paletteSection);
		insertFieldCode();
	}

	public final void layoutBorder(final TextDocument documentModel, final LineFormat3 pgBorders, final ExtendedRunStyle attributeSet, final StyleIdRegistry styleLookupTable, final DocumentPartType marksContainer, final TableGridSpacing tabStopTable, final Converter paletteSection) {
		border = pgBorders;
		super.applyStyles(documentModel, pgBorders, null, attributeSet, styleLookupTable, null, marksContainer, tabStopTable, paletteSection);
		insertFieldCode();
	}

	@Override
	protected final void finishShape() {
		if (paragraphProperties.getData() == null) {
			paragraphProperties.setDepth(20);
		}
	}

	@Override
	protected final BoundsRect computeBounds(final boolean doHeight) {
		final Float marginLeft = 0.0f;
		TextStyle3.Length rightSide = null;
		final LineFormat3.LineDecorations decoration = border.getDecorations();
		final LineFormat3.LineArrows arrows = border.getArrows();
		LineFormat3.LineUnit top = (decoration == null) ? null : decoration.start;
		LineFormat3.LineUnit bottom = (decoration == null) ? null : decoration.end;
		LineFormat3.LineUnit left = (arrows == null) ? null : arrows.start;
		LineFormat3.LineUnit right = (arrows == null) ? null : arrows.end;
		// Decoration ends default to 0 and arrow ends default to 50; the values go to the
		// BoundsRect constructor in the order top, bottom, left, right.
		final BoundsRect result = new BoundsRect(resolveMinSize(top), resolveMinSize(bottom), resolveDefaultSize(left), resolveDefaultSize(right));
		// Margins are added only when doHeight is false, and a missing positionSpec or margin adds
		// 0.
		if (!doHeight) {
			final TextStyle3.Length leftSide = (positionSpec != null) ? positionSpec.getMarginRight() : null;
			if (positionSpec != null) {
				rightSide = positionSpec.getMarginLeft();
			}
			result.left += ((leftSide == null) ? 0.0f : OoxmlAttributeConverter.toPoints(leftSide));
			result.top += ((rightSide != null) ? OoxmlAttributeConverter.toPoints(rightSide) : marginLeft);
		}
		return result;
	}
}
