/*
 * Turns a shape's fill properties into a style object on an Item, and loads picture records for
 * picture children. applyShapeStyle reads the property child of a shape container and chooses a
 * path by FILL_TYPE: the two private helpers and the gradient branch each claim their own type
 * codes, and when none claims the type, a solid fill is built instead. handlePicture reads and
 * loads a picture record on demand, using the document's word stream and the shared storage
 * factory, so it needs an instance built with a document. applyShapeStyle uses no instance state.
 */
package unnamed;

import java.io.IOException;
import java.util.UUID;

public final class ShapeBuilder2 {
	private static final String TAG = null;
	WordDocumentFile document = null;

	Object owner = null;
	/**
	 * handlePicture uses this one factory per builder both to read a record at an offset and as an
	 * argument to load.
	 */
	ObjectStorage storage = new DefaultRecordFactory();

	/**
	 * Leaves document null; the loading branch of handlePicture dereferences document, so only
	 * applyShapeStyle is usable on such an instance.
	 */
	public ShapeBuilder2() {
		init(null, null);
	}

	public ShapeBuilder2(WordDocumentFile paramDocument,
			Object paramObject) {
		init(paramDocument, paramObject);
	}

	private void init(WordDocumentFile paramDocument,
			Object paramObject) {
		this.document = paramDocument;
		this.owner = paramObject;

	}

	/**
	 * Handles fill type 1 by building a ConnectorShape with the fill and back colors, a label from
	 * FILL_BLIP_NAME and a limit from FILL_BLIP. Each color takes its alpha from its opacity, or
	 * 1.0 when the opacity is absent. The method returns true whenever the type matches, even if
	 * no style was attached, which stops applyShapeStyle from falling back to a solid fill.
	 */
	private static boolean addEllipseShape(ChangeListener3 shape,
			ShapeContainer paramShapeContainer, int shapeType,
			Item paramItem, ShapeRecord2 paramImageBlock)
			throws IOException {
		// The cast keeps only the low 16 bits, so 65537 also counts as type 1.
		boolean flag = ((short) shapeType == 1);

		boolean bool = false;
		if (flag) {
			ConnectorShape connector = new ConnectorShape(0);
			connector.setKind(shapeType);

			Integer valueInteger = ObjectQuery.getValue(CodeTable.FILL_COLOR, shape);
			if (valueInteger != null) {
				Integer valueInt2 = ObjectQuery.getValue(CodeTable.FILL_OPACITY,
						shape);
				float f = 1.0F;
				if (valueInt2 != null)

					f = NumberUtils.fixedToFloat(valueInt2.intValue());

				connector.setColor(ColorPalette4.resolveColorWithAlpha(
						valueInteger, f));
			}

			valueInteger = ObjectQuery.getValue(CodeTable.FILL_BACK_COLOR, shape);
			if (valueInteger != null) {
				Integer valueInt3 = ObjectQuery.getValue(CodeTable.FILL_BACK_OPACITY,
						shape);
				float f = 1.0F;
				if (valueInt3 != null) {
					f = NumberUtils.fixedToFloat(valueInt3.intValue());
				}

				connector.setBorderColor(ColorPalette4.resolveColorWithAlpha(
						valueInteger, f));
			}

			BinaryProperty byteVa = (BinaryProperty) (shape
					.getProperty(CodeTable.FILL_BLIP_NAME));

			String value7 = null;
			if (byteVa != null)
				try {
					// Blip name bytes are read as UTF-16LE; if decoding fails, the exception is
					// printed, the connector gets no label, and processing continues.
					value7 = new String(
							byteVa.getBytes(), "UTF-16LE");

					connector.setLabel(value7);
				} catch (Exception localException) {
					System.out.println(localException.toString());
				}

			int j = 0;
			Integer value8 = ObjectQuery.getValue(CodeTable.FILL_BLIP, shape);
			if (value8 != null)
				j = value8.intValue();

			// The style is attached only when FILL_BLIP is positive. With a container, that
			// container must also have a child of type -4095; with no container, the image block
			// must be non-null. If both are null, nothing is attached.
			if (j > 0) {
				if (paramShapeContainer != null) {
					ShapeContainer localShapeContainer = (ShapeContainer) paramShapeContainer
							.findChild((short) -4095);

					if (localShapeContainer != null) {
						connector.setLimit(j);
						paramItem.setStyle(connector);
					}
				} else if (paramImageBlock != null) {
					connector.setLimit(j);
					paramItem.setStyle(connector);
				}

			}

			bool = true;
		}
		return bool;
	}

	/**
	 * Uses the same scheme as addEllipseShape for fill types 2 and 3, but builds a Label that
	 * carries only the blip name and limit, with no colors; a decoding failure is ignored without
	 * output.
	 */
	private static boolean addRectShape(ChangeListener3 shape,
			ShapeContainer paramShapeContainer, int shapeType,
			Item paramItem, ShapeRecord2 paramImageBlock)
			throws IOException {
		short typeCode = (short) shapeType;
		boolean bool = (typeCode == 3 || typeCode == 2);
		boolean added = false;
		if (bool) {
			Label label = new Label(0);
			label.setKind(shapeType);

			BinaryProperty byteVa = (BinaryProperty) (shape
					.getProperty(CodeTable.FILL_BLIP_NAME));
			String value8 = null;
			if (byteVa != null)
				try {
					value8 = new String(
							byteVa.getBytes(), "UTF-16LE");

					label.setLabel(value8);
				} catch (Exception e) {
				}
			int j = 0;
			Integer value10 = ObjectQuery.getValue(CodeTable.FILL_BLIP, shape);

			if (value10 != null)
				j = value10.intValue();

			if (j > 0) {
				if (paramShapeContainer != null) {
					ShapeContainer localObject = (ShapeContainer) paramShapeContainer
							.findChild((short) -4095);
					if (localObject != null) {
						label.setLimit(j);
						paramItem.setStyle(label);
					}
				} else if (paramImageBlock != null) {
					label.setLimit(j);
					paramItem.setStyle(label);
				}

			}
			added = true;
		}
		return added;
	}

	/**
	 * Returns -1 if the child at paramInt - 1 is null, and returns paramInt unchanged unless it is
	 * -1. For -1, it loads that child's picture record when the block has none and a positive
	 * size, then returns -1.
	 */
	@Deprecated
	public final int handlePicture(ShapeContainer paramTextBoxSegment,
			int paramInt, Item paramItem) {
		ShapeRecord2 imageBlock = (ShapeRecord2) paramTextBoxSegment
				.getChildAt(paramInt - 1);

		if (imageBlock == null)
			return -1;

		int recType = 0;
		recType = imageBlock.getImageType();

		String value2 = ShapeRecord2.getExtension(imageBlock
				.getImageType());
		byte[] localObject = (byte[]) imageBlock
				.getUid();
		String value8 = null;
		if ((localObject != null) && (localObject.length > 0)) {
			value8 = new String((byte[]) localObject, 0).hashCode() + "."
					+ value2;
		} else {
			value8 = UUID.randomUUID().toString() + '.' + value2;
		}

		if (paramInt == -1) {
			// Image types 2, 3 and 4 read the record through storage at the block's offset, then
			// load it with the extension for the image type; an IOException from load is ignored.
			if ((recType == 2) || (recType == 3) || (recType == 4)) {
				PictureRecord crpPicture = (PictureRecord) imageBlock
						.getPictureRecord();

				if ((crpPicture == null) && (imageBlock.getSize() > 0)) {
					crpPicture = (PictureRecord) storage.readRecord(
							this.document.getWordStream(),
							imageBlock.getOffset());

					try {
						crpPicture.load(
								this.document
										.getWordStream(),
								imageBlock.getOffset(),
								this.storage, "", value2);
					} catch (IOException e) {
					}

				}

				// Only items at depth 75 get geometry. Bounds that are already present are kept;
				// otherwise the picture bounds are divided by 20, so a left of 1440 becomes 72.
				// The scale is reset to 1 in both cases.
				if ((crpPicture != null)
						&& (paramItem.getDepth() == 75)) {
					ItemGeometry shapeStyle = paramItem
							.getGeometry();
					if (shapeStyle == null) {
						shapeStyle = new ShapeStyle();
					}

					PictureRecord.Bounds bounds = crpPicture
							.getBounds();
					if (shapeStyle.getBounds() == null) {
						shapeStyle
								.setBounds(new BoundsRect(
										bounds.left / 20,
										bounds.top / 20,
										bounds.right / 20,
										bounds.bottom / 20));
					}
					shapeStyle.setScaleX(1.0F);
					shapeStyle.setScaleY(1.0F);
				}
			} else {
				PictureRecord anSymbolFontInfo = imageBlock
						.getPictureRecord();
				if ((anSymbolFontInfo == null) && (imageBlock.getSize() > 0)) {
					BlipRecord localObject2 = this.storage
							.readRecord(this.document.getWordStream(),
									imageBlock.getOffset());

					if ((anSymbolFontInfo instanceof PictureRecordSubtype)) {
						anSymbolFontInfo = (PictureRecordSubtype) localObject2;
					} else if ((localObject2 instanceof PictureRecord)) {
						anSymbolFontInfo = (PictureRecord) localObject2;
					}

					try {
						anSymbolFontInfo
								.load(this.document
										.getWordStream(),
										imageBlock
												.getOffset(),
										this.storage, "",
										ShapeRecord2.getExtension(imageBlock.getImageType()));
					} catch (IOException e) {
					}
				}
			}
			return -1;
		}

		return paramInt;
	}

	/**
	 * Styles paramItem from the fill properties of paramShapeContainer1's child -4085;
	 * paramShapeContainer2 and imageBlock only decide whether the blip helpers attach their style.
	 */
	public final void applyShapeStyle(
			ShapeContainer paramShapeContainer1,
			ShapeContainer paramShapeContainer2,
			Item paramItem, ShapeRecord2 imageBlock) throws IOException {
		ChangeListener3 shape = (ChangeListener3) paramShapeContainer1
				.findChild((short) -4085);

		if (!ObjectQuery.hasFlag(CodeTable.FILLED, shape)) {
			return;
		}

		if (!ObjectQuery.hasFlag(CodeTable.FILL_OK, shape)) {
			return;
		}

		boolean allowFillFlag = false;
		boolean lineFlag = false;

		boolean fixedPos = false;
		Integer shapeType = ObjectQuery.getValue(CodeTable.FILL_TYPE, shape);

		if (shapeType != null) {
			// Both helpers run for every type and test it themselves. Their codes (1, then 2 or 3)
			// and the gradient codes 4 to 8 are disjoint, so at most one of the three flags ends
			// up true.
			allowFillFlag = addEllipseShape(shape,
					paramShapeContainer2, shapeType.intValue(),
					paramItem, imageBlock);

			lineFlag = addRectShape(shape,
					paramShapeContainer2, shapeType.intValue(),
					paramItem, imageBlock);

			short typeCode = (short) shapeType.intValue();
			boolean bool1 = (typeCode == 4 || typeCode == 6
					|| typeCode == 5 || typeCode == 7 || typeCode == 8);
			if (bool1) {
				GradientFill shapeEffect = new GradientFill();

				shapeEffect.setKind(shapeType.intValue());
				Integer value9 = ObjectQuery.getValue(CodeTable.FILL_ANGLE, shape);
				if (value9 != null)
					shapeEffect.setAngle(NumberUtils
							.fixedToFloat(value9.intValue()));
				value9 = ObjectQuery.getValue(CodeTable.FILL_FOCUS, shape);
				if (value9 != null)
					shapeEffect.setScale(value9.intValue());
				value9 = ObjectQuery.getValue(CodeTable.FILL_OPACITY, shape);
				Integer localObject4 = ObjectQuery.getValue(CodeTable.FILL_BACK_OPACITY,
						shape);
				// With no decoded FILL_SHADE_COLORS table, the gradient is built from the fill
				// color at minPosition and the back color at maxPosition.
				GradientStops gradientStops = ObjectQuery.decodeFrame(
						CodeTable.FILL_SHADE_COLORS, shape);
				ColorStops colorStops = new ColorStops();
				float f3;
				if (gradientStops == null) {
					boolean bool2 = false;
					Integer fillColor = ObjectQuery.getValue(CodeTable.FILL_COLOR, shape);
					int i1 = 0;
					if (fillColor != null) {
						ColorStop localObject8 = new ColorStop();

						localObject8.setPosition(ColorStop.minPosition);

						f3 = 1.0F;
						if (value9 != null)
							f3 = NumberUtils
									.fixedToFloat(value9
											.intValue());

						i1 = ColorPalette4
								.resolveColorWithAlpha(fillColor, f3);

						((ColorStop) localObject8)
								.setColor(i1);
						colorStops
								.addStop((ColorStop) localObject8);

						bool2 = true;
					}

					Integer backColor = ObjectQuery.getValue(CodeTable.FILL_BACK_COLOR, shape);
					if (backColor != null) {
						ColorStop localObject8 = new ColorStop();

						((ColorStop) localObject8)
								.setPosition(ColorStop.maxPosition);

						f3 = 1.0F;
						if (localObject4 != null)
							f3 = NumberUtils
									.fixedToFloat(localObject4
											.intValue());

						int i3 = ColorPalette4
								.resolveColorWithAlpha(backColor, f3);
						// a back color flagged 0x10 in its high byte is resolved against the fill color
						if ((i3 & 0xFF000000) == 268435456) {
							i3 = ColorPalette4
									.shadeColor(i3,
											i1, f3);
						}

						((ColorStop) localObject8)
								.setColor(i3);
						colorStops
								.addStop((ColorStop) localObject8);
					} else if (bool2) {
						ColorStop localObject8 = new ColorStop();

						((ColorStop) localObject8)
								.setPosition(ColorStop.maxPosition);
						((ColorStop) localObject8)
								.setColor(ColorPalette4
										.resolveColor(PropertyDefaults2.white));

						colorStops
								.addStop((ColorStop) localObject8);
					}
				} else {
					// Opacity is interpolated linearly across the table, from the fill opacity f2
					// to the back opacity f1. With 3 stops, f2 = 1.0 and f1 = 0.0, stops 0, 1 and
					// 2 get 1.0, 0.5 and 0.0. A single stop uses f2 and skips the division by
					// count - 1.
					float f2 = 0.0F;
					if (value9 == null) {
						f2 = 1.0F;
					} else {
						f2 = NumberUtils.fixedToFloat(value9);
					}

					float f1 = 1.0F;
					if (localObject4 != null) {
						f1 = NumberUtils
								.fixedToFloat(localObject4.intValue());
					}
					int j = 0;
					// Stop j's color is the int at byte stride * j, and its position is the int 4
					// bytes later; with stride 8, stop 2 reads its color at byte 16 and its
					// position at byte 20.
					while (j < gradientStops.count) {
						ColorStop localObject8 = new ColorStop();

						((ColorStop) localObject8)
								.setColor(ColorPalette4
										.resolveColorWithAlpha(ByteUtil
												.readInt(
														gradientStops.data,
														gradientStops.stride
																* j),
												f2
														+ (gradientStops.count > 1
																? (f1 - f2) * j
																		/ (gradientStops.count - 1)
																: 0)));

						((ColorStop) localObject8)
								.setPosition(NumberUtils
										.fixedToFloat(ByteUtil
												.readInt(
														gradientStops.data,
														gradientStops.stride
																* j
																+ 4)));

						colorStops
								.addStop((ColorStop) localObject8);

						j++;
					}

				}

				shapeEffect.setStops(colorStops);
				Object localObject7 = ObjectQuery.getValue(
						CodeTable.FILL_TO_LEFT, shape);
				Integer localObject8 = ObjectQuery.getValue(
						CodeTable.FILL_TO_TOP, shape);
				Integer marshal = ObjectQuery.getValue(
						CodeTable.FILL_TO_RIGHT, shape);
				Integer mapping = ObjectQuery.getValue(
						CodeTable.FILL_TO_BOTTOM, shape);

				BoundsRect boundsRect = null;
				// The anchor is built only when all four FILL_TO values exist; otherwise setAnchor
				// receives null.
				if ((localObject7 != null) && (localObject8 != null)
						&& (marshal != null)
						&& (mapping != null)) {
					f3 = 0.0F;

					f3 = NumberUtils
							.fixedToFloat(((Integer) localObject7)
									.intValue());
					float f5 = NumberUtils
							.fixedToFloat(localObject8.intValue());
					float f6 = NumberUtils
							.fixedToFloat(marshal.intValue());
					float f4 = NumberUtils
							.fixedToFloat(mapping.intValue());
					boundsRect = new BoundsRect(f3, f5,
							f6, f4);
				}

				shapeEffect.setAnchor(boundsRect);

				paramItem.setStyle(shapeEffect);
				fixedPos = true;
			}

		}

		// When a fill path claimed the type, the movable flag comes from FILL_ROTATE_WITH_SHAPE in
		// child -3806; it is left untouched if that child or flag is missing.
		if ((allowFillFlag) || (lineFlag) || (fixedPos)) {
			ChangeSink value1 = (ChangeSink) (paramShapeContainer1
					.findChild((short) -3806));

			if (value1 != null) {
				Boolean vailable = ObjectQuery.hasFlag(
						CodeTable.FILL_ROTATE_WITH_SHAPE, value1);
				if (vailable != null)
					paramItem.setMovable(vailable);
			}
		} else {
			// Otherwise a solid fill is built with the color resolved without alpha and the
			// opacity stored inverted in scaleX, so an opacity that converts to 0.25 stores 0.75.
			// The style is set only if at least one of the two was present.
			SolidFill solidFill = new SolidFill();

			allowFillFlag = false;
			Integer value2 = ObjectQuery.getValue(CodeTable.FILL_COLOR, shape);
			if (value2 != null) {
				solidFill.setColor(ColorPalette4
						.resolveColor(value2));
				allowFillFlag = true;
			}
			value2 = ObjectQuery.getValue(CodeTable.FILL_OPACITY, shape);
			if (value2 != null) {
				solidFill.setScaleX(1.0F - NumberUtils
						.fixedToFloat(value2));
				allowFillFlag = true;
			}
			if (allowFillFlag)
				paramItem.setStyle(solidFill);
		}
	}
}
