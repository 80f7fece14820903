/*
 * Turns an item's fill settings into numbered drawing properties and counts how many property
 * writes succeed. Three sources are read in order: a solid fill (color and opacity), a label style
 * (kind and limit, plus colors for connector shapes) and a gradient fill (kind, angle, scale,
 * anchor and color stops). Value writes go through CharCodeTable with the shared ChangeListener3.
 * Boolean flags go into the caller's int array.
 */
package unnamed;

public final class FillPropertyCounter {

	/**
	 * Returns how many applyIntValue, setGradientProperty and setComplexProperty calls returned
	 * true, or 0 for a null item. When two sources write the same property, such as fillColor from
	 * the solid fill and again from a gradient stop, each successful write is counted.
	 */
	public static int countFillProperties(final Item item, final ChangeListener3 changeListener, final int[] array) {
		int n = 0;
		if (item == null) {
			return 0;
		}
		// The fill style flag is first set from whether an active style exists. Each fill source
		// that is present then sets it to true.
		CharCodeTable.setFlag(CharCodeTable.fillStyleFlag, item.getActiveStyle() != null, array);
		int n2 = 0;
		if (item != null) {
			final SolidFill textStyle = item.getTextStyle();
			if (textStyle != null) {
				CharCodeTable.setFlag(CharCodeTable.fillStyleFlag, true, array);
				int n3;
				// Colors go through swapRedBlue before storage, so the red and blue channels trade
				// places relative to the item's color value.
				if (CharCodeTable.applyIntValue(CharCodeTable.fillColor, ColorUtils.swapRedBlue(textStyle.getColor()), false, changeListener)) {
					n3 = 1;
				} else {
					n3 = 0;
				}
				// Opacity is 1 - alpha in 16.16 fixed point, so alpha 0.25 gives 49152. The alpha is kept as
				// the fill's scale X (ShapePropertyConverter stores 1 - opacity there).
				if (CharCodeTable.applyIntValue(CharCodeTable.fillOpacity, (int) ((1.0f - textStyle.getScaleX()) * 65536.0f), false, changeListener)) {
					++n3;
				}
				n2 = n3;
			}
		}
		n = 0 + n2;
		int n4 = 0;
		if (item != null) {
			final Label imageStyle = item.getImageStyle();
			if (imageStyle != null) {
				// Only connector shapes supply front and back colors; any other label still writes
				// its kind and limit below.
				if (imageStyle instanceof ConnectorShape) {
					final ConnectorShape connectorShape = (ConnectorShape) imageStyle;
					int n5;
					if (CharCodeTable.applyIntValue(CharCodeTable.fillColor, ColorUtils.swapRedBlue(connectorShape.getColor()), false, changeListener)) {
						n5 = 1;
					} else {
						n5 = 0;
					}
					if (CharCodeTable.applyIntValue(CharCodeTable.fillBackColor, ColorUtils.swapRedBlue(connectorShape.getBorderColor()), false, changeListener)) {
						++n5;
					}
					n4 = n5;
				}
				if (CharCodeTable.applyIntValue(CharCodeTable.fillType, imageStyle.getKind(), false, changeListener)) {
					++n4;
				}
				// The limit is stored one higher than the label reports, so 0 is written as 1. It
				// is the only write in this method that passes true as the third argument.
				if (CharCodeTable.applyIntValue(CharCodeTable.fillLimit, imageStyle.getLimit() + 1, true, changeListener)) {
					++n4;
				}
				CharCodeTable.setFlag(CharCodeTable.fillStyleFlag, true, array);
			}
		}
		n += n4;
		int n6 = 0;
		if (item != null) {
			final GradientFill shapeStyle = item.getShapeStyle();
			if (shapeStyle != null) {
				CharCodeTable.setFlag(CharCodeTable.fillStyleFlag, true, array);
				int n7 = 0;
				if (CharCodeTable.applyIntValue(CharCodeTable.fillType, shapeStyle.getKind(), false, changeListener)) {
					n7 = 1;
				}
				// Angle and anchor edges are scaled to 16.16 fixed point, so an angle of 90.0
				// becomes 5898240. The scale is only truncated to an integer.
				if (CharCodeTable.setGradientProperty(CharCodeTable.fillAngle, (int) (shapeStyle.getAngle() * 65536.0f), false, changeListener)) {
					++n7;
				}
				if (CharCodeTable.setGradientProperty(CharCodeTable.fillScale, (int) shapeStyle.getScale(), false, changeListener)) {
					++n7;
				}
				final BoundsRect anchor = shapeStyle.getAnchor();
				if (anchor != null) {
					if (CharCodeTable.setGradientProperty(CharCodeTable.fillRectLeft, (int) (anchor.left * 65536.0f), false, changeListener)) {
						++n7;
					}
					if (CharCodeTable.setGradientProperty(CharCodeTable.fillRectTop, (int) (anchor.top * 65536.0f), false, changeListener)) {
						++n7;
					}
					if (CharCodeTable.setGradientProperty(CharCodeTable.fillRectRight, (int) (anchor.right * 65536.0f), false, changeListener)) {
						++n7;
					}
					if (CharCodeTable.setGradientProperty(CharCodeTable.fillRectBottom, (int) (anchor.bottom * 65536.0f), false, changeListener)) {
						++n7;
					}
				}
				final ColorStops stops = shapeStyle.getStops();
				if (stops != null) {
					final int size = stops.size();
					// The stop layout picks the encoding. A single stop at an end sets only that
					// end's color and opacity, and a single stop elsewhere writes nothing. Exactly
					// two stops running from min to max set both ends directly. Any other layout
					// becomes a packed stop table.
					if (size == 1) {
						final ColorStop stop = stops.getStop(0);
						final float position = stop.getPosition();
						if (position == ColorStop.minPosition) {
							if (CharCodeTable.applyIntValue(CharCodeTable.fillColor, ColorUtils.swapRedBlue(stop.getColor()), false, changeListener)) {
								++n7;
							}
							// Opacity here is alpha / 255 in 16.16, so alpha 128 gives (int)(128 /
							// 255 * 65536) = 32896.
							if (CharCodeTable.applyIntValue(CharCodeTable.fillOpacity, (int) ((ColorUtils.alphaOf(stop.getColor()) / 255.0f) * 65536.0f), false, changeListener)) {
								++n7;
							}
						}
						if (position == ColorStop.maxPosition) {
							if (CharCodeTable.applyIntValue(CharCodeTable.fillBackColor, ColorUtils.swapRedBlue(stop.getColor()), false, changeListener)) {
								++n7;
							}
							if (CharCodeTable.applyIntValue(CharCodeTable.fillBackOpacity, (int) ((ColorUtils.alphaOf(stop.getColor()) / 255.0f) * 65536.0f), false, changeListener)) {
								++n7;
							}
						}
					} else if (size == 2 && stops.getStop(0).getPosition() == ColorStop.minPosition && stops.getStop(1).getPosition() == ColorStop.maxPosition) {
						final ColorStop firstStop = stops.getStop(0);
						final ColorStop lastStop = stops.getStop(1);
						if (CharCodeTable.applyIntValue(CharCodeTable.fillColor, ColorUtils.swapRedBlue(firstStop.getColor()), false, changeListener)) {
							++n7;
						}
						if (CharCodeTable.applyIntValue(CharCodeTable.fillOpacity, (int) ((ColorUtils.alphaOf(firstStop.getColor()) / 255.0f) * 65536.0f), false, changeListener)) {
							++n7;
						}
						if (CharCodeTable.applyIntValue(CharCodeTable.fillBackColor, ColorUtils.swapRedBlue(lastStop.getColor()), false, changeListener)) {
							++n7;
						}
						if (CharCodeTable.applyIntValue(CharCodeTable.fillBackOpacity, (int) ((ColorUtils.alphaOf(lastStop.getColor()) / 255.0f) * 65536.0f), false, changeListener)) {
							++n7;
						}
					} else {
						// stops are packed as (color, position) pairs after a 6-byte header
						final byte[] array2 = new byte[size * 8 + 6];
						// The header holds the stop count twice, then the entry size 8. Three
						// stops give a 30-byte array with entries at 6, 14 and 22. An empty list
						// still writes a six-byte header with count 0.
						ByteUtil.writeShort(array2, 0, (short) size);
						ByteUtil.writeShort(array2, 2, (short) size);
						ByteUtil.writeShort(array2, 4, (short) 8);
						for (int i = 0; i < size; ++i) {
							final ColorStop stop4 = stops.getStop(i);
							ByteUtil.writeInt(array2, i * 2 * 4 + 6, ColorUtils.swapRedBlue(stop4.getColor()));
							// The position follows its stop's color 4 bytes later, in 16.16 fixed
							// point.
							ByteUtil.writeInt(array2, (i * 2 + 1) * 4 + 6, (int) (stop4.getPosition() * 65536.0f));
							// Only the first and last stops also set the front and back opacity;
							// middle stops add just their color and position to the table.
							if (i == 0) {
								if (CharCodeTable.applyIntValue(CharCodeTable.fillOpacity, (int) ((ColorUtils.alphaOf(stop4.getColor()) / 255.0f) * 65536.0f), false, changeListener)) {
									++n7;
								}
							} else if (i == size - 1 && CharCodeTable.applyIntValue(CharCodeTable.fillBackOpacity, (int) ((ColorUtils.alphaOf(stop4.getColor()) / 255.0f) * 65536.0f), false, changeListener)) {
								++n7;
							}
						}
						if (CharCodeTable.setComplexProperty(CharCodeTable.fillColorStops, array2, null, false, changeListener)) {
							++n7;
						}
					}
				}
				n6 = n7;
			}
		}
		return n + n6;
	}
}
