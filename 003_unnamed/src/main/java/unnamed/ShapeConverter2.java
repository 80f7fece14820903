/*
 * Builds Item and ItemGroup objects from drawing record containers. convertGroup walks a
 * container's children: a shape record with the first flag bit set configures the group itself,
 * other shape containers become child shapes through convertShape, and containers of type -4093
 * recurse. convertShapeInto fills one item in a fixed order: shape record fields and properties,
 * base style, stroke, text runs, paint, child bounds, geometry values, extra properties,
 * adjustment arguments, and finally picture settings. The static idCounter gives every created
 * item a rising z-order, and the field isLine carries one shape's decision from the property pass
 * to the stroke and picture passes.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;

public class ShapeConverter2 {

	/**
	 * Shared by all instances; each new item takes the current value as its z-order before it is
	 * incremented, so z-order follows creation order.
	 */
	private static int idCounter = 0;

	ShapeBuilder2		baseConverter = null;
	TextRunBuilder 	styleConverter = null;
	/**
	 * Set during the property pass of convertShapeInto; when true, the stroke is skipped and
	 * picture settings are applied. It is reset only when a shape record exists, otherwise it
	 * keeps the previous shape's value.
	 */
	boolean				isLine = false;
	
	public ShapeConverter2() {
		baseConverter = new ShapeBuilder2(null, null);
		styleConverter = new TextRunBuilder();
	}

	/**
	 * Picks a default array for the shape type, then overwrites each slot whose property is
	 * present; e.g. type 61 with adjs[1] = 20000 yields {1350, 20000}. The type must be one of the
	 * listed cases, and adjs must have at least as many slots as the chosen array.
	 */
	private int[] getDefaultAdjustments(IntProperty[] adjs, int type) {
		int[] result = null;

		switch (type) {
			case 41 :
			case 44 :
			case 47 :
			case 50 : {
				result = new int[] { -8280, 24300, -1800, 4050 };

				break;
			}
			case 42 :
			case 45 :
			case 48 :
			case 51 : {
				result = new int[] { -10080, 24300, -3600, 4050, -1800, 4050 };

				break;
			}
			case 43 :
			case 46 :
			case 49 :
			case 52 : {
				result = new int[] { 23400, 24390, 25200, 21600, 25200, 4050, 23400, 4050 };

				break;
			}
			case 61 :
			case 62 :
			case 63 :
			case 106 : {
				result = new int[] { 1350, 25920 };

				break;
			}
			case 178 :
			case 179 :
			case 180 :
			case 181 : {
				result = new int[] { -1800, 22950, -1800, 2700 };

				break;
			}
		}

		for (int i = 0; i < result.length; i++) {
			IntProperty iProp = adjs[i];

			if (iProp != null) {
				result[i] = iProp.getValue();
			}
		}

		return result;
	}
	
	public static void assignId(Item i) 
	{
		i.setZOrder(idCounter);
		idCounter++;
	}
	
	/**
	 * The group gets its z-order and paint before any children, so children created while walking
	 * get higher z-orders than their group.
	 */
	public final ItemGroup convertGroup(ShapeContainer c, ShapeContainer globalStore, ItemGroup parent) {
		ItemGroup group = new GroupShape(null);
		
		group.setZOrder(idCounter);
		idCounter++;
		
		group.setPaint(ObjectPropertyUtil.extractProperties(c));

		Iterator children = c.childIterator();

		while (children.hasNext()) {
			BlipRecord r = (BlipRecord) children.next();

			if (r instanceof ShapeContainer) {
				ShapeContainer x = (ShapeContainer) r;

				switch (x.getRecordType()) {
					case -4092 : {
						ShapeRecord3 o = (ShapeRecord3) x.getRecord((short) -4086);

						if (o != null) {
							// When the flag selected by new BitField(1) is set, the record
							// describes the group itself; otherwise the container holds a single
							// shape.
							if (new BitField(1).getValue(o.getFlags()) != 0) {
								// group

								group.setAlignment(o.getShapeId());
								group.setState(RowFlagsFactory.createRowFlags(o.getFlags()));
								group.setDepth(o.getShapeType());

								BoundsRect rect = new BoundsRect();

								// Without this record the group keeps a default BoundsRect.
								RectangleRecord gb = (RectangleRecord) x.getRecord((short) -4087);

								if (gb != null) {
									rect.left = gb.getLeft();
									rect.top = gb.getTop();
									rect.right = gb.getRight();
									rect.bottom = gb.getBottom();
								}

								// Inset bounds are applied only when the flag from new BitField(4)
								// is clear and the group is a child.
								if (new BitField(4).getValue(o.getFlags()) == 0) {
									if (group.isChild()) {
										// Inset bounds go into the group's geometry, separate from
										// the rect passed to setBounds.
										ShapeInsets inserts = (ShapeInsets) x.getRecord((short) -4081);

										if (inserts != null) {
											ShapeStyle sA = (ShapeStyle) group.getGeometry();
											if (sA == null) {
												sA = new ShapeStyle();
											}

											sA.setBounds(new BoundsRect(inserts.getLeft(), inserts.getTop(), inserts.getRight(), inserts.getBottom()));
											group.setGeometry(sA);

										}

									}
								}
								group.setBounds(rect);
							} else {
								// convert shape
								group.addChild(convertShape(x, globalStore));
							}
						}

						break;
					}
					case -4093 : {
						// recurse
						convertGroup(x, globalStore, group);
					}
				}
			}
		}
		// A group is attached to its parent only when it reports itself as a child; it is returned
		// either way.
		if (parent != null) {
			if (group.isChild()) {
				parent.addChild(group);
			}
		}
		return group;
	}

	public final Item convertShape(ShapeContainer c, ShapeContainer globalStore) {
		ShapeBase2 shape = new ShapeBase2(null);
		assignId(shape);
		
		convertShapeInto(c, globalStore, shape);
		
		return shape;
	}
	
	/**
	 * Does nothing for a null container or item. Later steps depend on earlier ones: isLine must
	 * be known before the stroke pass, and the geometry bounds must be set before adjustments are
	 * scaled for child shapes.
	 */
	public final void convertShapeInto(ShapeContainer c, ShapeContainer globalStore, Item shape) {
		if (c == null || shape == null) {
			return;
		}
		
		// copy shape data

		ShapeRecord3 o = (ShapeRecord3) c.getRecord((short) -4086);
		
		if (o != null) {
			isLine = false;

			shape.setAlignment(o.getShapeId());
			shape.setState(RowFlagsFactory.createRowFlags(o.getFlags()));
			shape.setDepth(o.getShapeType());

			ChangeListener3 props = (ChangeListener3) c.getRecord((short) -4085);
			
			if (props != null) {
				IntProperty iProp = (IntProperty) props.getPropertyValue(CodeTable.CODE_260);
				// For type 75 a present CODE_260 property decides isLine (nonzero means true); in
				// every other case the locked flag decides, and it can only turn isLine on.
				if (iProp != null && shape.getDepth() == 75) {
					isLine = (iProp.getValue() != 0);
				}
				else {
					if (shape.isLockedFlag()) {
						isLine = true;
					}
				}
				
				iProp = (IntProperty) props.getPropertyValue(CodeTable.CODE_4);
				if (iProp != null) {
					ItemGeometry a  = (ItemGeometry) shape.getGeometry();
					
					if (a == null) {
						a = new ShapeStyle();
						shape.setGeometry(a);
					}
					a.setRotationValue(new FixedPoint(iProp.getValue()));
				}
				
				if (ObjectQuery.hasFlag(CodeTable.CODE_954, props)) {
					shape.setDraggable(true);
				}
				if (ObjectQuery.hasFlag(CodeTable.CODE_958, props)) {
					shape.setLoaded(true);
				}

				// A fresh ItemFlags replaces the shape's flags whenever properties exist, even if
				// no flag is found.
				ItemFlags rF = new ItemFlags(); 
				
				if (ObjectQuery.hasFlag(CodeTable.FLAG_A_CODE, props)) {
					rF.setFlagA(true);
					
				}
				if (ObjectQuery.hasFlag(CodeTable.CODE_120, props)) {
					rF.setFlagB(true);
					
				}
				if (ObjectQuery.hasFlag(CodeTable.CODE_124, props)) {
					rF.setFlagD(true);
					
				}
				if (ObjectQuery.hasFlag(CodeTable.CODE_125, props)) {
					rF.setFlagE(true);
					
				}
				if (ObjectQuery.hasFlag(CodeTable.CODE_127, props)) {
					rF.setFlagG(true);
					
				}
				if (ObjectQuery.hasFlag(CodeTable.CODE_121, props)) {
					rF.setFlagC(true);
					
				}
				shape.setFlags(rF);
			}
		}		

		try {
			// apply style information
			baseConverter.applyShapeStyle(c, globalStore, shape, null);
		} catch (IOException e) {
		}

		boolean isStyleSet = isLine;
		
		ChangeListener3 props = (ChangeListener3) c.getRecord((short) -4085);

		if (!isStyleSet) {
			// apply stroke
			// get line fill
			if (ObjectQuery.hasFlag(CodeTable.CODE_380, props) && ObjectQuery.hasFlag(CodeTable.CODE_508, props)) {

				LineFormat lS = new LineFormat(0, 0.0f);

				// get line type
				Integer val = (Integer) ObjectQuery.getValue(CodeTable.CODE_461, props);
				if (val != null) {
					int iVal = val.intValue();
					

					// Out-of-range line types fall back to 0, e.g. 7 becomes 0.
					if (iVal < 0 || iVal >= 5) {
						iVal = 0;
					}

					lS.setType(iVal);
				}

				// get line color
				val = (Integer) ObjectQuery.getValue(CodeTable.CODE_448, props);
				if (val == null) {
					val = (Integer) PropertyDefaults2.getDefault(CodeTable.CODE_448);
				}

				lS.setColor(ColorPalette4.resolveColor(val.intValue()));
				// get line width

				val = (Integer) ObjectQuery.getValue(CodeTable.CODE_459, props);
				if (val != null) {
					// Width is the raw value divided by 12700, e.g. 25400 gives 2.0.
					lS.setWidth((float) val.intValue() / 12700.0f);
				}

				// get joining style
				val = (Integer) ObjectQuery.getValue(CodeTable.CODE_470, props);
				if (val != null) {
					int iVal = val.intValue();
					int rV = 2;
					// 0 maps to 0, 1 to 1, and any other value to 2.
					if (iVal == 0) {
						rV = 0;
					} else if (iVal == 1) {
						rV = 1;
					}

					lS.setJoinStyle(rV);
				}

				// get cap style
				val = (Integer) ObjectQuery.getValue(CodeTable.CODE_471, props);
				if (val != null) {
					int iVal = val.intValue();
					int rV = 0;

					// 1 maps to 1, 2 to 2, and any other value to 0.
					if (iVal == 2) {
						rV = 2;
					} else if (iVal == 1) {
						rV = 1;
					}
					

					lS.setCapStyle(rV);
				}

				// get dashing style
				val = (Integer) ObjectQuery.getValue(CodeTable.CODE_462, props);
				if (val != null) {
					lS.setDashStyle(val.intValue());
				}

				ObjectQuery.decodeFrame(CodeTable.CODE_463, props);

				// get front arrow color
				val = (Integer) ObjectQuery.getValue(CodeTable.CODE_464, props);
				// The CODE_464 value is the red component and also the switch: absent or 0 means
				// no head arrow; missing green and blue fall back to defaults.
				if (val != null && val.intValue() != 0) {
					
					
					int red = val.intValue();

					val = (Integer) ObjectQuery.getValue(CodeTable.CODE_466, props);
					if (val == null) {
						val = (Integer) PropertyDefaults2.getDefault(CodeTable.CODE_466);
					}
					
					
					int green = val.intValue();

					val = (Integer) ObjectQuery.getValue(CodeTable.CODE_467, props);
					if (val == null) {
						val = (Integer) PropertyDefaults2.getDefault(CodeTable.CODE_467);
					}
					
					int blue = val.intValue();
							
					lS.setHeadArrow(ColorFactory.newRgb(red, green, blue));

				}
				
				// -- arrow end (last point) --
				val = (Integer) ObjectQuery.getValue(CodeTable.CODE_465, props);

				// Same scheme for the tail arrow, using CODE_465 as red and gate.
				if (val != null && val.intValue() != 0) {
					int red = val.intValue();

					val = (Integer) ObjectQuery.getValue(CodeTable.CODE_468, props);

					if (val == null) {
						val = (Integer) PropertyDefaults2.getDefault(CodeTable.CODE_468);
					}
					int green = val.intValue();

					val = (Integer) ObjectQuery.getValue(CodeTable.CODE_469, props);

					if (val == null) {
						val = (Integer) PropertyDefaults2.getDefault(CodeTable.CODE_469);
					}
					int blue = val.intValue();

					lS.setTailArrow(ColorFactory.newRgb(red, green, blue));

				}
				
				// --- end arrow
				
				shape.setBorder(lS);
			}
		}

		styleConverter.addTextRun(c, shape);

		
		shape.setPaint(ObjectPropertyUtil.extractProperties(c));
		
		if (shape.isChild()) {
			// parse bounds
			ShapeInsets inserts = (ShapeInsets) c.getRecord((short) -4081);

			if (inserts != null) {
				ItemGeometry a  = (ItemGeometry) shape.getGeometry();
				
				if (a == null) {
					a = new ShapeStyle();
				}
				
				a.setBounds(new BoundsRect(inserts.getLeft(), inserts.getTop(), inserts.getRight(), inserts.getBottom()));
				shape.setGeometry(a);
			}
		}
		
		
		ChangeListener3 props3 = (ChangeListener3) c.getRecord((short) -4085);
		
		if (props3 != null) {
			ItemGeometry a  = (ItemGeometry) shape.getGeometry();
			
			if (a == null) {
				a = new ShapeStyle();
			}

			// The geometry is handed to the shape before the scaled values below are set on the
			// same object.
			shape.setGeometry(a);
							
			Integer rA = (Integer) ObjectQuery.getValue(CodeTable.CODE_900, props3);
			if (rA != null) {
				// Each of these four values is divided by 12700, e.g. 6350 gives 0.5.
				a.setOpacity((float) rA.intValue() / 12700.0f);
			}
			
			Integer sX = (Integer) ObjectQuery.getValue(CodeTable.CODE_902, props3);
			if (sX != null) {
				a.setScaleX((float) sX.intValue() / 12700.0f);
			}
			Integer rot = (Integer) ObjectQuery.getValue(CodeTable.CODE_901, props3);

			if (rot != null) {
				a.setRotation((float) rot.intValue() / 12700.0f);
			}
			
			Integer sY = (Integer) ObjectQuery.getValue(CodeTable.CODE_903, props3);
			
			if (sY != null) {
				a.setScaleY((float) sY.intValue() / 12700.0f);
			}
		}

		// This record's values go onto the geometry, and its three flags are stored as item
		// properties 412, 279 and 413.
		ChangeSink adv = (ChangeSink) c.getRecord((short) -3806);

		if (adv != null) {
			
			ItemGeometry a  = (ItemGeometry) shape.getGeometry();
			
			if (a == null) {
				a = new ShapeStyle();
			}

			{
				Integer blend = ObjectQuery.getValue(CodeTable.CODE_912_ALT, adv);
				if (blend != null) {
					a.setBlendMode(blend);
				}

				Integer order = ObjectQuery.getValue(CodeTable.CODE_911_ALT, adv);
				if (order != null) {
					a.setPriority(order);
				}

				Integer layer = ObjectQuery.getValue(CodeTable.CODE_914_ALT, adv);
				if (layer != null) {
					a.setLayer(layer);
				}

				Integer style = ObjectQuery.getValue(CodeTable.CODE_913_ALT, adv);
				if (style != null) {
					a.setStyleId(style);
				}

				// Here hasFlag yields a Boolean, and null means the flag is absent, leaving the
				// setting untouched.
				Boolean enabled = ObjectQuery.hasFlag(CodeTable.CODE_944, adv);
				if (enabled != null) {
					a.setEnabled(enabled);
				}

				Boolean visible  = ObjectQuery.hasFlag(CodeTable.CODE_950, adv);
				if (visible != null) {
					a.setVisible(visible);
				}

			}
			
			shape.setGeometry(a);
			
			Boolean val = ObjectQuery.hasFlag(CodeTable.CODE_1343_ALT, adv);

			if (val != null) {
				shape.setProperty(412, val);
			}

			val = ObjectQuery.hasFlag(CodeTable.CODE_442, adv);

			if (val != null) {
				shape.setProperty(279, val);
			}

			val = ObjectQuery.hasFlag(CodeTable.CODE_441, adv);

			if (val != null) {
				shape.setProperty(413, val);
			}

		}
		
		
		ChangeListener3 animProps  = (ChangeListener3) c.getRecord((short) -4085);
		
		if (animProps != null) {
			VectorNode cA  = new VectorNode();

			int sType = shape.getDepth();

			// copy shape adjustments
			CommandArgs cArgs = new CommandArgs();

			// Number of consecutive adjustment property codes from CODE_327 through CODE_334.
			int aId = CodeTable.CODE_334 - CodeTable.CODE_327 + 1;
			
			
			{
				assert animProps != null;
				IntProperty[] adjProps = new IntProperty[aId];

				for (int i = 0; i < aId; i++) {
					IntProperty iProp = (IntProperty) animProps.getPropertyValue(CodeTable.CODE_327 + i);
					adjProps[i] = iProp;
				}

				// Curve types merge defaults with the given values; other types copy only the
				// present values at their own slot index, leaving gaps where properties are
				// missing.
				if (CommandArgs.isCurveCommand(sType)) {
					int[] iAdjArray = getDefaultAdjustments(adjProps, sType);
					for (int j = 0; j < iAdjArray.length; j++) {
						int value = iAdjArray[j];
						cArgs.putArg(j + 0, value);
					}
				} else {
					for (int i = 0; i < adjProps.length; i++) {
						IntProperty iProp = adjProps[i];

						if (iProp != null) {
							int value = iProp.getValue();
							cArgs.putArg(i + 0, value);
						}
					}
				}
				
				
				if (shape.isChild()) {
					// Child shapes have their adjustments rescaled by the width-to-height ratio of
					// their bounds.
					BoundsRect bounds = (BoundsRect)shape.getGeometry().getBounds();
					
					cArgs  = ShapeAdjustConverter.convertAdjVML2GSpace(cArgs, sType, (bounds.right-bounds.left) / (bounds.bottom-bounds.top));
				}
			}

			cA.setCommandArgs(cArgs);
			
			
			shape.setAnimation(cA);
		}
		
		
		
		ChangeListener3 imageProps = (ChangeListener3) c.getRecord((short) -4085);

		// Picture settings apply only when properties exist and isLine is true.
		if (imageProps == null ||  !isLine)
		{
			return;
		}
		
		PictureFormat2 i = new PictureFormat2(-1);
		
		shape.setLink(i);
		
		ChangeListener3 imageProps2 = (ChangeListener3) c.getRecord((short) -4085);

		PictureFormat2 imageShape = (PictureFormat2) shape.getLink();
		if (imageProps2 != null && imageShape != null) {
			IntProperty rID = (IntProperty) imageProps2.getPropertyValue(CodeTable.CODE_262);

			if (rID != null) {
				imageShape.setCount(rID.getValue());
			}

			int pictureId = 0;

			// The same CODE_260 property that decided isLine for type 75 is read here as the
			// picture id; values of 0 or below skip the lookup.
			IntProperty b_frame = (IntProperty) imageProps2.getPropertyValue(CodeTable.CODE_260);

			if (b_frame != null) {
				pictureId = b_frame.getValue();
			}

			// lookup picture
			if (pictureId > 0) {
				ShapeContainer c2 = (ShapeContainer) globalStore.getRecord((short) -4095);

				if (c2 != null) {
					// The picture is looked up in the global store's -4095 container, and
					// handlePicture's result is stored as the link's limit.
					imageShape.setLimit(baseConverter.handlePicture(c2, pictureId, shape));
				}
			}
			
			IntProperty iProp = (IntProperty) imageProps2.getPropertyValue(CodeTable.PAGE_INDEX);

			if (iProp != null) {
				imageShape.setPageIndex(iProp.getValue());
			}
		}
		
	
	
		
		IntProperty iProp = (IntProperty) imageProps.getPropertyValue(CodeTable.CODE_258);

		if (iProp != null) {
			// Crop edges pass through FixedPoint to get a float; brightness and contrast below are
			// stored as raw integers.
			i.setCropTop(new FixedPoint(iProp.getValue()).floatValue());
		}
		iProp = (IntProperty) imageProps.getPropertyValue(CodeTable.CODE_256);
		
		if (iProp != null) {
			i.setCropLeft(new FixedPoint(iProp.getValue()).floatValue());
		}
		
		iProp = (IntProperty) imageProps.getPropertyValue(CodeTable.CODE_259);

		if (iProp != null) {
			i.setCropBottom(new FixedPoint(iProp.getValue()).floatValue());
		}
		
		iProp = (IntProperty) imageProps.getPropertyValue(CodeTable.CODE_257);
		if (iProp != null) {
			i.setCropRight(new FixedPoint(iProp.getValue()).floatValue());
		}
		
		iProp = (IntProperty) imageProps.getPropertyValue(CodeTable.CODE_264);

		if (iProp != null) {
			i.setBrightness(iProp.getValue());
		}
		
		iProp = (IntProperty) imageProps.getPropertyValue(CodeTable.CODE_265);
		
		if (iProp != null) {
			i.setContrast(iProp.getValue());
		}

		
	}

}
