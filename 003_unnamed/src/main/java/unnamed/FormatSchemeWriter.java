/*
 * Writes a theme's DrawingML format scheme (a:fmtScheme) to an XML writer. The constructor takes
 * the scheme from the workbook's macro store. writeFormatScheme then emits, in order, the fill
 * style list, the line style list, the effect style list and the background fill style list. It
 * reuses writeFillList for both fill lists, and writeGradientFill for gradient fills and line
 * gradients. Colors everywhere pass through writeColorList, which hands each entry to
 * ColorSchemeWriter2. Image fills consult the relationship ids from setRelationshipIds; while that
 * list is unset or empty, blips are written without r:embed.
 */
package unnamed;

import java.util.List;

public final class FormatSchemeWriter {

	public FormatSchemeWriter(SharedStringTable workbook) {
		// A null scheme is accepted here; writeFormatScheme then writes nothing.
		this.theme = workbook.book.getMacroStore().getFormatScheme();
	}
	
	/** Theme */
	private ThemeRoot theme;
	
	/**
	 * Writes the fill style list.
	 * @param fillGroup The fill style list.
	 * @param xmlWriter The output writer.
	 */
	private void writeFillList(ElementGroup fillGroup, XmlVisitor xmlWriter) {
		// Fills are written grouped by kind: all solid fills first, then all gradient fills, then
		// all image fills. The written order therefore follows the kind, not the position of an
		// entry within the group.
		for (ColorStyleRef fillColor : fillGroup.getSections()) {
			writeSolidFill(fillColor, xmlWriter);
		}
		for (Object noFill : fillGroup.styles) {
		}
		for (Object patternFill : fillGroup.names) {
		}
		for (Object groupFill : fillGroup.ids) {
		}
		for (LayoutSpec gradientFill : fillGroup.getLayouts()) {
			writeGradientFill(gradientFill, xmlWriter);
		}
		for (PageProps imageFill : fillGroup.getGraphics()) {
			// Each image fill becomes an a:blipFill carrying dpi and rotWithShape, followed by
			// optional blip, tile and stretch children.
			xmlWriter.startTag("a", "blipFill");
			xmlWriter.writeAttribute("dpi", imageFill.title);
			xmlWriter.writeAttribute("rotWithShape", imageFill.subject);
			if (imageFill.printMode != null) {
				xmlWriter.startTag("a", "blip");
				ColorModeSettings blipSettings = imageFill.printMode;
				if (blipSettings.colorMode != null) {
					xmlWriter.writeAttribute("cstate", blipSettings.colorMode.name());
				}
				// r:embed is written only when relationship ids exist and the blip has a label.
				// The label is used if it is in the list; otherwise the first id is used. For
				// example, with ids [rId3, rId5], a label rId5 gives embed=rId5, while a label
				// rId9 falls back to rId3.
				if (relationshipIds != null && relationshipIds.size() != 0) {
					// The relationships namespace is declared on the blip element itself, so the r
					// prefix resolves even where the enclosing document does not declare it.
					xmlWriter.writeNamespace("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
					if (blipSettings.label != null) {
						if (relationshipIds.contains(blipSettings.label)) {
							xmlWriter.writeAttributeRaw("r", "embed", blipSettings.label);
						}
						else {
							xmlWriter.writeAttributeRaw("r", "embed", relationshipIds.get(0));
						}
					}
				}
				ColorChoiceList dotSet = blipSettings.getColorList();
				// A duotone element is written for every blip, even when its color list is empty.
				xmlWriter.startTag("a", "duotone");
				writeColorList(dotSet.getChoices(), xmlWriter);
				xmlWriter.endTag("a", "duotone");
				xmlWriter.endTag("a", "blip");
			}
			if (imageFill.footer != null) {
				// Tile offsets and scales are copied as strings; flip and algn are added only when
				// their enums are set.
				xmlWriter.startTag("a", "tile");
				PageProps.LabelBox imageTile = imageFill.footer;
				xmlWriter.writeAttribute("tx", imageTile.format);
				xmlWriter.writeAttribute("ty", imageTile.separator);
				xmlWriter.writeAttribute("sx", imageTile.prefix);
				xmlWriter.writeAttribute("sy", imageTile.suffix);
				if (imageTile.axisMode != null) {
					xmlWriter.writeAttribute("flip", imageTile.axisMode.name());
				}
				if (imageTile.labelAlign != null) {
					xmlWriter.writeAttribute("algn", imageTile.labelAlign.name());
				}
				xmlWriter.endTag("a", "tile");
			}
			if (imageFill.header != null) {
				xmlWriter.startTag("a", "stretch");
				// stretch is written whenever a header exists. fillRect appears inside it only
				// when headingRef is set; otherwise stretch is empty.
				PageProps.DocMeta sourceRect = imageFill.header.headingRef;
				if (sourceRect != null) {
					xmlWriter.startTag("a", "fillRect");
					xmlWriter.writeAttribute("b", sourceRect.author);
					xmlWriter.writeAttribute("l", sourceRect.comments);
					xmlWriter.writeAttribute("r", sourceRect.company);
					xmlWriter.writeAttribute("t", sourceRect.manager);
					xmlWriter.endTag("a", "fillRect");
				}
				xmlWriter.endTag("a", "stretch");
			}
			xmlWriter.endTag("a", "blipFill");
		}
	}

	/**
	 * Writes the given gradient fill.
	 * @param gradientFill The gradient fill.
	 * @param xmlWriter The output writer.
	 */
	private void writeGradientFill(LayoutSpec gradientFill, XmlVisitor xmlWriter) {
		xmlWriter.startTag("a", "gradFill");
		// flip is optional, while rotWithShape is always written from the integer index.
		if (gradientFill.axisMode != null) {
			xmlWriter.writeAttribute("flip", gradientFill.axisMode.name());
		}
		xmlWriter.writeIntAttribute("rotWithShape", gradientFill.index);
		List<StyleColorGroup> gradientList = gradientFill.getItems();
		// gsLst is omitted when there are no stops. Each stop writes its pos and then its colors.
		if (gradientList.size() != 0) {
			xmlWriter.startTag("a", "gsLst");
			for (StyleColorGroup gradientStop : gradientList) {
				xmlWriter.startTag("a", "gs");
				xmlWriter.writeAttribute("pos", gradientStop.styleName);
				writeColorList(gradientStop.getChoices(), xmlWriter);
				xmlWriter.endTag("a", "gs");
			}
			xmlWriter.endTag("a", "gsLst");
		}
		// A path shade is written when a shape is present, with an optional path kind and an
		// optional fillToRect carrying the l, t, r and b values.
		if (gradientFill.shape != null) {
			LayoutSpec.LayoutShape fillShape = gradientFill.shape;
			xmlWriter.startTag("a", "path");
			if (fillShape.kind != null) {
				xmlWriter.writeAttribute("path", fillShape.kind.name());
			}
			if (fillShape.ref != null) {
				xmlWriter.startTag("a", "fillToRect");
				xmlWriter.writeAttribute("l", fillShape.ref.format);
				xmlWriter.writeAttribute("t", fillShape.ref.unit);
				xmlWriter.writeAttribute("r", fillShape.ref.label);
				xmlWriter.writeAttribute("b", fillShape.ref.value);
				xmlWriter.endTag("a", "fillToRect");
			}
			xmlWriter.endTag("a", "path");
		}
		// A linear shade is written when an extent exists: its width becomes ang and its height
		// becomes scaled.
		if (gradientFill.getExtent() != null) {
			xmlWriter.startTag("a", "lin");
			xmlWriter.writeAttribute("ang", gradientFill.getExtent().width);
			xmlWriter.writeAttribute("scaled", gradientFill.getExtent().height);
			xmlWriter.endTag("a", "lin");
		}
		LayoutSpec.LayoutPlaceholder tileRect = gradientFill.placeholder;
		xmlWriter.endTag("a", "gradFill");
	}
	
	/**
	 * Writes the given solid fill element.
	 * @param fillColor The fill color.
	 * @param xmlWriter The output writer.
	 */
	private static void writeSolidFill(ColorStyleRef fillColor, XmlVisitor xmlWriter) {
		// A solid fill is just its color list wrapped in a:solidFill, and is shared by the fill
		// lists and the line styles.
		xmlWriter.startTag("a", "solidFill");
		writeColorList(fillColor.getChoices(), xmlWriter);
		xmlWriter.endTag("a", "solidFill");
	}

	/**
	 * Writes a list of colors.
	 * @param colorList The list of colors.
	 * @param xmlWriter The output writer.
	 */
	private static void writeColorList(List<ColorChoice> colorList, XmlVisitor xmlWriter) {
		// Each entry is dispatched by runtime type to the matching ColorSchemeWriter2 method. An
		// entry of any other type is skipped without writing anything.
		for (ColorChoice colorEntry : colorList) {
			if (colorEntry instanceof SystemColorValue) {
				ColorSchemeWriter2.writeSysColor((SystemColorValue)colorEntry, xmlWriter);
			}
			else if (colorEntry instanceof LiteralColorChoice) {
				ColorSchemeWriter2.writeSchemeColor((LiteralColorChoice)colorEntry, xmlWriter);
			}
			else if (colorEntry instanceof SrgbColorValue) {
				ColorSchemeWriter2.writeSrgbColor((SrgbColorValue)colorEntry, xmlWriter);
			}
		}
	}
	
	/** Relationship ids */
	private List<String> relationshipIds;

	/**
	 * Sets the relationship ids of the images.
	 * @param relationshipIds The relationship ids.
	 */
	public final void setRelationshipIds(List<String> relationshipIds) {
		// The list is kept by reference; it is read each time an image fill is written.
		this.relationshipIds = relationshipIds;
	}

	/**
	 * Writes the format scheme.
	 * @param xmlWriter The output writer.
	 */
	public final void writeFormatScheme(XmlVisitor xmlWriter) {
		// When the scheme is null, not even the fmtScheme element is written.
		if (theme != null) {
			xmlWriter.startTag("a", "fmtScheme");
			xmlWriter.writeAttribute("name", theme.name);
			// The fill style list comes from the major group, and the background list at the end
			// comes from the minor group.
			ElementGroup fillList = theme.getMajorGroup();
			xmlWriter.startTag("a", "fillStyleLst");
			writeFillList(fillList, xmlWriter);
			xmlWriter.endTag("a", "fillStyleLst");
			ThemeRoot lineList = theme;
			xmlWriter.startTag("a", "lnStyleLst");
			// Line styles are read by index from 0 to getStyleCount minus 1, and each one becomes
			// an a:ln.
			int lineCount = lineList.getStyleCount();
			LineStyle3 lineStyle;
			for (int i = 0; i < lineCount; i++) {
				lineStyle = lineList.getStyleItem(i);
				xmlWriter.startTag("a", "ln");
				// The width comes from getHeadEnd. cap, cmpd and algn are written only when their
				// enums are non-null.
				xmlWriter.writeAttribute("w", lineStyle.getHeadEnd());
				if (lineStyle.getCap() != null) {
					xmlWriter.writeAttribute("cap", lineStyle.getCap().name());
				}
				if (lineStyle.getCompound() != null) {
					xmlWriter.writeAttribute("cmpd", lineStyle.getCompound().name());
				}
				if (lineStyle.getAlign() != null) {
					xmlWriter.writeAttribute("algn", lineStyle.getAlign().name());
				}
				if (lineStyle.getColorRef() != null) {
					// The children follow a fixed order: solidFill, bevel, round, noFill,
					// prstDash, gradFill, miter. Each is written only when its source value is
					// non-null. bevel, round and noFill carry that value as text content rather
					// than as attributes.
					writeSolidFill(lineStyle.getColorRef(), xmlWriter);
				}
				if (lineStyle.tailEnd != null) {
					xmlWriter.startTag("a", "bevel");
					xmlWriter.writeText(lineStyle.tailEnd);
					xmlWriter.endTag("a", "bevel");
				}
				if (lineStyle.label != null) {
					xmlWriter.startTag("a", "round");
					xmlWriter.writeText(lineStyle.label);
					xmlWriter.endTag("a", "round");
				}
				if (lineStyle.effectName != null) {
					xmlWriter.startTag("a", "noFill");
					xmlWriter.writeText(lineStyle.effectName);
					xmlWriter.endTag("a", "noFill");
				}
				if (lineStyle.dashType != null) {
					xmlWriter.startTag("a", "prstDash");
					xmlWriter.writeAttribute("val", lineStyle.dashType.name());
					xmlWriter.endTag("a", "prstDash");
				}
				lineStyle.hasDashStops();
				if (lineStyle.layout != null) {
					writeGradientFill(lineStyle.layout, xmlWriter);
				}
				if (lineStyle.fillName != null) {
					xmlWriter.startTag("a", "miter");
					xmlWriter.writeAttribute("lim", lineStyle.fillName);
					xmlWriter.endTag("a", "miter");
				}
				if (lineStyle.colorPair != null) {
					ColorPair endMarker = lineStyle.colorPair;
				}
				xmlWriter.endTag("a", "ln");
			}
			xmlWriter.endTag("a", "lnStyleLst");
			ThemeRoot effectList = theme;
			xmlWriter.startTag("a", "effectStyleLst");
			// Effect styles are read by index up to getEntryCount, and each becomes an
			// a:effectStyle that may hold effectLst, scene3d and sp3d in that order.
			int effectCount = effectList.getEntryCount();
			for (int i = 0; i < effectCount; i++) {
				ThemeEntry effectStyle = effectList.getEntry(i);
				xmlWriter.startTag("a", "effectStyle");
				// effectLst is written only when the entry has an element. Inside it, glow depends
				// on colorSpec, outerShdw on hasBody, and softEdge on name.
				if (effectStyle.getElement() != null) {
					ShapeElement3 effectList3 = effectStyle.getElement();
					xmlWriter.startTag("a", "effectLst");
					if (effectList3.colorSpec != null) {
						ColorSpec glowEffect = effectList3.colorSpec;
						xmlWriter.startTag("a", "glow");
						xmlWriter.writeAttribute("rad", glowEffect.label);
						writeColorList(glowEffect.getChoices(), xmlWriter);
						xmlWriter.endTag("a", "glow");
					}
					if (effectList3.hasBody()) {
						TextLabel shadowProps = effectList3.getBody();
						// The shadow alignment is optional; the blur, direction, distance, skew,
						// rotation and scale attributes are always written, followed by the shadow
						// colors.
						xmlWriter.startTag("a", "outerShdw");
						if (shadowProps.getAlign() != null) {
							xmlWriter.writeAttribute("algn", shadowProps.getAlign().name());
						}
						xmlWriter.writeAttribute("blurRad", shadowProps.getAltText());
						xmlWriter.writeAttribute("dir", shadowProps.getLabel());
						xmlWriter.writeAttribute("dist", shadowProps.getDescription());
						xmlWriter.writeAttribute("kx", shadowProps.hint);
						xmlWriter.writeAttribute("ky", shadowProps.note);
						xmlWriter.writeAttribute("rotWithShape", shadowProps.getValue());
						xmlWriter.writeAttribute("sx", shadowProps.caption);
						xmlWriter.writeAttribute("sy", shadowProps.tooltip);
						writeColorList(shadowProps.getChoices(), xmlWriter);
						xmlWriter.endTag("a", "outerShdw");
					}
					if (effectList3.name != null) {
						String softRad = effectList3.name;
						xmlWriter.startTag("a", "softEdge");
						xmlWriter.writeAttribute("rad", softRad);
						xmlWriter.endTag("a", "softEdge");
					}
					xmlWriter.endTag("a", "effectLst");
				}
				if (effectStyle.getEffectSet() != null) {
					ThemeEffectSet scene3dProps = effectStyle.getEffectSet();
					// scene3d holds a camera when a scene is present and a lightRig when a spec is
					// present. Each rot child is written only when its rotation object is set.
					xmlWriter.startTag("a", "scene3d");
					if (scene3dProps.getThreeDScene() != null) {
						ThreeDScene camera3d = scene3dProps.getThreeDScene();
						xmlWriter.startTag("a", "camera");
						if (camera3d.cameraPreset != null) {
							xmlWriter.writeAttribute("prst", camera3d.cameraPreset.name());
						}
						xmlWriter.writeAttribute("fov", camera3d.title);
						xmlWriter.writeAttribute("zoom", camera3d.caption);
						if (camera3d.lightRig != null) {
							ThreeDScene.CameraRotation cameraRot = camera3d.lightRig;
							xmlWriter.startTag("a", "rot");
							xmlWriter.writeAttribute("lat", cameraRot.latitude);
							xmlWriter.writeAttribute("lon", cameraRot.longitude);
							xmlWriter.writeAttribute("rev", cameraRot.revolution);
							xmlWriter.endTag("a", "rot");
						}
						xmlWriter.endTag("a", "camera");
					}
					if (scene3dProps.getThreeDSpec() != null) {
						ThreeDSpec threeDProps = scene3dProps.getThreeDSpec();
						xmlWriter.startTag("a", "lightRig");
						if (threeDProps.edge != null) {
							xmlWriter.writeAttribute("dir", threeDProps.edge.name());
						}
						if (threeDProps.lightRig != null) {
							xmlWriter.writeAttribute("rig", threeDProps.lightRig.name());
						}
						if (threeDProps.rotation != null) {
							ThreeDSpec.BevelRotation lightRot = threeDProps.rotation;
							xmlWriter.startTag("a", "rot");
							xmlWriter.writeAttribute("lat", lightRot.latitude);
							xmlWriter.writeAttribute("lon", lightRot.longitude);
							xmlWriter.writeAttribute("rev", lightRot.revolution);
							xmlWriter.endTag("a", "rot");
						}
						xmlWriter.endTag("a", "lightRig");
					}
					scene3dProps.getFontSelection();
					xmlWriter.endTag("a", "scene3d");
				}
				if (effectStyle.getVariant() != null) {
					ColorScheme3 shape3dProps = effectStyle.getVariant();
					// sp3d always writes z, extrusionH and contourW. prstMaterial, bevelT and
					// bevelB are written only when their sources are set.
					xmlWriter.startTag("a", "sp3d");
					xmlWriter.writeAttribute("z", shape3dProps.getSchemeName());
					xmlWriter.writeAttribute("extrusionH", shape3dProps.getSecondaryColor());
					xmlWriter.writeAttribute("contourW", shape3dProps.getPrimaryColor());
					if (shape3dProps.material != null) {
						xmlWriter.writeAttribute("prstMaterial", shape3dProps.material.name());
					}
					if (shape3dProps.bottomEdge != null) {
						ColorScheme3.BottomEdge topBevel = shape3dProps.bottomEdge;
						xmlWriter.startTag("a", "bevelT");
						if (topBevel.bevelType != null) {
							xmlWriter.writeAttribute("prst", topBevel.bevelType.name());
						}
						xmlWriter.writeAttribute("h", topBevel.value);
						xmlWriter.writeAttribute("w", topBevel.label);
						xmlWriter.endTag("a", "bevelT");
					}
					if (shape3dProps.topEdge != null) {
						ColorScheme3.TopEdge bottomBevel = shape3dProps.topEdge;
						xmlWriter.startTag("a", "bevelB");
						if (bottomBevel.bevelType != null) {
							xmlWriter.writeAttribute("prst", bottomBevel.bevelType.name());
						}
						xmlWriter.writeAttribute("h", bottomBevel.value);
						xmlWriter.writeAttribute("w", bottomBevel.label);
						xmlWriter.endTag("a", "bevelB");
					}
					// contourClr is omitted when the color list is empty.
					if (shape3dProps.getLeftEntries().size() != 0) {
						xmlWriter.startTag("a", "contourClr");
						writeColorList(shape3dProps.getLeftEntries(), xmlWriter);
						xmlWriter.endTag("a", "contourClr");
					}
					xmlWriter.endTag("a", "sp3d");
				}
				xmlWriter.endTag("a", "effectStyle");
			}
			xmlWriter.endTag("a", "effectStyleLst");
			ElementGroup backgroundList = theme.getMinorGroup();
			xmlWriter.startTag("a", "bgFillStyleLst");
			// The background list goes through the same writeFillList as fillStyleLst, so it
			// follows the same grouping by kind.
			writeFillList(backgroundList, xmlWriter);
			xmlWriter.endTag("a", "bgFillStyleLst");
			xmlWriter.endTag("a", "fmtScheme");
		}
	}

}
