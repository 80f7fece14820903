/*
 * Converts paragraph formatting held in FormatProperties into numbered slots of a PropertyBuilder,
 * and attaches revision records taken from text-box content. The public writers applyStyleId,
 * applyStyleProps and applyExtendedProps differ only in how they treat slot 151 (a resolved id, a
 * forced 0, or left untouched); each then calls writeParagraphProps, which skips properties that
 * are null. applyDirectOverrides is the companion step: it writes default values for properties
 * that a source set has and a target set lacks. applyParagraph first passes the dated entries to
 * the OoxmlAttributeConverter mark methods, then builds a nested builder for a format-change
 * record when a text box is attached. Every method is static and keeps no state; only the builders
 * passed in are changed.
 */
package unnamed;

import java.util.Arrays;

/**
 * Writes paragraph formatting properties into a {@link PropertyBuilder}.
 */
public final class DocPropertyConverter {

	/**
	 * A null name short-circuits to null without consulting the registry, so callers can chain
	 * lookups and test a single null for "no id".
	 */
	private static Integer resolveId(final String name, final StyleIdRegistry styleLookup) {
		return name == null ? null : styleLookup.get(name);
	}

	/**
	 * Applies the first and second entries of the text box content to the
	 * provided builder.
	 */
	private static void applyBorders(final PropertyBuilder builder, final TextBoxContent textBoxContent, final PageMargins ctx, final TextDocument document, final StyleIdRegistry styleLookup) {
		// Each entry gets a revision id: when the matching margin value is present it goes through
		// trackValue, otherwise insertRandomId supplies one. The first entry is paired with the
		// left margin and passed to markInsertion; the second is paired with the top margin and
		// passed to markDeletion. The styleLookup parameter is not read here.
		final DatedEntry dated0 = textBoxContent.getFirst();
		if (dated0 != null) {
			final Integer displ = ctx.getLeft();
			final int id0 = displ == null ? OoxmlAttributeConverter.insertRandomId(document) : OoxmlAttributeConverter.trackValue(document, displ
					.intValue());
			OoxmlAttributeConverter.markInsertion(builder, dated0, id0);
		}
		final DatedEntry dated1 = textBoxContent.getSecond();
		if (dated1 != null) {
			final Integer displ = ctx.getTop();
			final int id0 = displ == null ? OoxmlAttributeConverter.insertRandomId(document) : OoxmlAttributeConverter.trackValue(document, displ
					.intValue());
			OoxmlAttributeConverter.markDeletion(builder, dated1, id0);
		}
	}

	/**
	 * Entry point that applies paragraph level information and optionally merges
	 * formatting from associated text boxes.
	 */
	public static void applyParagraph(final PropertyBuilder builder, final TextBoxHolder target, final PageMargins ctx,
			final TextDocument document, final StyleIdRegistry styleLookup) {
		// The holder's own dated entries are written first. The text-box branch below can write
		// more marks into the same builder from the nested content.
		applyBorders(builder, target, ctx, document, styleLookup);
		final TextBoxBase textBox = target.getTextBox();
		if (textBox != null) {
			// The format-change record takes its id from the right margin, or from a random id
			// when that margin is null. The same fallback is used for the left and top margins in
			// applyBorders.
			final Integer displ = ctx.getRight();
			final Bookmark2 metadataSection = OoxmlAttributeConverter.markFormatChange(builder, textBox, displ == null ? OoxmlAttributeConverter
					.insertRandomId(document) : OoxmlAttributeConverter.trackValue(document, displ.intValue()));
			// The child builder starts from the kind already stored on the returned record. It is
			// written back at the end, so the record ends up holding the combined properties.
			final PropertyBuilder childBuilder = new PropertyBuilder(metadataSection.getKind());
			// The holder's style goes into the child builder, not the main one, when a text box
			// exists. The else branch is the only path that styles the main builder from the
			// holder.
			StyleApplier.applyWithFont(childBuilder, target, styleLookup);
			final TextBoxContent textBoxContent = textBox.getTextBoxContent();
			if (textBoxContent != null) {
				// The nested content's marks and style are written into the main builder. The
				// merge call on the child then receives that builder, and resetInheritedProperties
				// runs last so it sees the merged result.
				applyBorders(builder, textBoxContent, ctx, document, styleLookup);
				StyleApplier.applyWithFont(builder, textBoxContent, styleLookup);
				childBuilder.merge(builder);
				StyleApplier.resetInheritedProperties(childBuilder, target, textBoxContent);
			}
			metadataSection.setKind(childBuilder.build());
		} else {
			StyleApplier.applyWithFont(builder, target, styleLookup);
		}
	}

	/**
	 * Writes slot 182 only when a rule is given: AUTO gives 0, EXACT gives 1, and any other
	 * constant, such as AT_LEAST, keeps the starting value 2. A null rule writes nothing, which
	 * differs from applyLineSpacing, where null counts as AUTO.
	 */
	private static void applyLineRule(final PropertyBuilder paragraphProps, final FormatProperties.LineSpacingRule heightType0) {
		int value0 = 2;
		if (heightType0 != null) {
			switch (heightType0) {
			case AUTO:
				value0 = 0;
				break;
			case EXACT:
				value0 = 1;
				break;
			}
			paragraphProps.setInt(182, value0);
		}
	}

	/**
	 * The rule decides both the slot and the scale. For example, 360 under AUTO writes 360/240 =
	 * 1.5 to slot 181. 240 under EXACT writes -(240/20) = -12.0 to slot 180, the sign marking
	 * "exact". 240 under AT_LEAST writes +12.0 to the same slot 180.
	 */
	private static void applyLineSpacing(final PropertyBuilder paragraphProps, final FormatProperties.LineSpacingRule heightType0, final Long lineSpacing) {
		if (lineSpacing != null) {
			// The value is narrowed to int before conversion. A null rule is AUTO, the file
			// format's default, and any rule other than the three listed writes nothing.
			final float tmpVal0 = lineSpacing.intValue();
			switch (heightType0 == null ? FormatProperties.LineSpacingRule.AUTO : heightType0) {
			case AUTO:
				paragraphProps.setFloat(181, (tmpVal0 / 240f));
				break;
			case EXACT:
				paragraphProps.setFloat(180, -Math.abs((tmpVal0 / 20f)));
				break;
			case AT_LEAST:
				paragraphProps.setFloat(180, tmpVal0 / 20f);
				break;
			}
		}
	}

	/**
	 * Writes the paragraph properties with the style id set to 0.
	 */
	public static void applyStyleProps(final PropertyBuilder paragraphProps, final FormatProperties props, final Converter converter) {
		// Slot 151 is fixed at 0 before the shared writer runs. writeParagraphProps never writes
		// slot 151, so this value stays.
		paragraphProps.setInt(151, 0);
		writeParagraphProps(paragraphProps, props, converter);
	}

	/**
	 * Resets properties that are set on the source but not on the target to
	 * their default values.
	 */
	public static void applyDirectOverrides(final PropertyBuilder paragraphProps, final FormatProperties stylePropTarget, final FormatProperties resPropsSrc) {
		// Each block below compares a property in the source with the same property in the target.
		// A reset value is written only when the source has the property and the target has none.
		// Some blocks also require a non-default source value, for example keep-lines only when it
		// is false, or grid column only when it is non-zero.
		final Boolean suppressLineBreak = resPropsSrc.isKeepLines();
		final Boolean suppressLineBreakTarget = stylePropTarget.isKeepLines();
		if (suppressLineBreak != null && true != suppressLineBreak.booleanValue() && suppressLineBreakTarget == null) {
			paragraphProps.setBoolean(161, true);
		}
		final FormatProperties.JustificationType justification = resPropsSrc.getJustification();
		final FormatProperties.JustificationType justificationTarget = stylePropTarget.getJustification();
		if (justification != null && justificationTarget == null) {
			paragraphProps.setInt(153, 3);
		}
		final Long horAdjust = resPropsSrc.getGridCol();
		final Long horAdjustTarget = stylePropTarget.getGridCol();
		if (horAdjust != null && 0f != horAdjust.longValue() && horAdjustTarget == null) {
			paragraphProps.setFloat(177, 0f);
		}
		final Long lineHeight = resPropsSrc.getRowSpan();
		final Long lineHeightTarget = stylePropTarget.getRowSpan();
		if (lineHeight != null && 0 != lineHeight.longValue() && lineHeightTarget == null) {
			paragraphProps.setFloat(178, 0f);
		}
		final Boolean noTypographicSpacing = resPropsSrc.isAutoSpacing();
		final Boolean noTypographicSpacingTarget = stylePropTarget.isAutoSpacing();
		if (noTypographicSpacing != null && noTypographicSpacing && noTypographicSpacingTarget == null) {
			paragraphProps.setBoolean(179, false);
		}
		final Long indentBottom = resPropsSrc.getBottomPadding();
		final Long indentBottomTarget = stylePropTarget.getBottomPadding();
		if (indentBottom != null && 0f != indentBottom.longValue() && indentBottomTarget == null) {
			paragraphProps.setFloat(174, 0f);
		}
		final Long indentTop = resPropsSrc.getTopPadding();
		final Long indentTopTarget = stylePropTarget.getTopPadding();
		if (indentTop != null && 0 != indentTop.longValue() && indentTopTarget == null) {
			paragraphProps.setFloat(175, 0f);
		}
		final Boolean tableHeader = resPropsSrc.isTableHeader();
		final Boolean tableHeaderTarget = stylePropTarget.isTableHeader();
		if (tableHeader != null && tableHeader && tableHeaderTarget == null) {
			paragraphProps.setBoolean(176, false);
		}
		// Missing target rules are treated as AUTO, which writes 0 to slot 182. The local is
		// reassigned so the left-padding block below uses AUTO instead of null when the source
		// supplied a rule.
		final FormatProperties.LineSpacingRule heightType0 = resPropsSrc.getLineSpacingRule();
		FormatProperties.LineSpacingRule heightType0Target = stylePropTarget.getLineSpacingRule();
		if (heightType0 != null && heightType0Target == null) {
			heightType0Target = FormatProperties.LineSpacingRule.AUTO;
			applyLineRule(paragraphProps, heightType0Target);
		}
		// Resetting with a value of 0 writes 0/240 = 0 to slot 181 under AUTO or a null rule.
		// Under EXACT it writes -0.0, and under AT_LEAST 0.0, both to slot 180.
		final Long heightVal0 = resPropsSrc.getLeftPadding();
		final Long heightVal0Target = stylePropTarget.getLeftPadding();
		if (heightVal0 != null && heightVal0Target == null) {
			applyLineSpacing(paragraphProps, heightType0Target, Long.valueOf(0));
		}
		final EdgeSet border0 = resPropsSrc.getFrameProperties();
		final EdgeSet border0Target = stylePropTarget.getFrameProperties();
		// Only source edges whose line style is not NONE are reset, and only when the target lacks
		// the whole edge set or that edge. A fresh BorderLine is written to the same slot that
		// writeParagraphProps uses for that edge.
		if (border0 != null) {
			final BorderEdge inset0 = border0.getTopEdge();
			final BorderEdge insetTarget0 = border0Target == null ? null : border0Target.getTopEdge();
			if (inset0 != null && inset0.getLineStyle() != BorderEdge.LineStyle.NONE && insetTarget0 == null) {
				paragraphProps.setObject(189, new BorderLine());
			}
			final BorderEdge inset1 = border0.getBottomEdge();
			final BorderEdge insetTarget1 = border0Target == null ? null : border0Target.getBottomEdge();
			if (inset1 != null && inset1.getLineStyle() != BorderEdge.LineStyle.NONE && insetTarget1 == null) {
				paragraphProps.setObject(190, new BorderLine());
			}
			final BorderEdge inset2 = border0.getLeftEdge();
			final BorderEdge insetTarget2 = border0Target == null ? null : border0Target.getLeftEdge();
			if (inset2 != null && inset2.getLineStyle() != BorderEdge.LineStyle.NONE && insetTarget2 == null) {
				paragraphProps.setObject(191, new BorderLine());
			}
			final BorderEdge inset3 = border0.getRightEdge();
			final BorderEdge insetTarget3 = border0Target == null ? null : border0Target.getRightEdge();
			if (inset3 != null && inset3.getLineStyle() != BorderEdge.LineStyle.NONE && insetTarget3 == null) {
				paragraphProps.setObject(192, new BorderLine());
			}
			final BorderEdge inset0_0 = border0.getInnerEdge();
			final BorderEdge insetTarget0_0 = border0Target == null ? null : border0Target.getInnerEdge();
			if (inset0_0 != null && inset0_0.getLineStyle() != BorderEdge.LineStyle.NONE && insetTarget0_0 == null) {
				paragraphProps.setObject(215, new BorderLine());
			}
			final BorderEdge inset0_1 = border0.getOuterEdge();
			final BorderEdge insetTarget0_1 = border0Target == null ? null : border0Target.getOuterEdge();
			if (inset0_1 != null && inset0_1.getLineStyle() != BorderEdge.LineStyle.NONE && insetTarget0_1 == null) {
				paragraphProps.setObject(193, new BorderLine());
			}
		}
		// Visibility is reset to true only when the source hides the paragraph, that is, when the
		// source value is false.
		final Boolean show = resPropsSrc.isVisible();
		final Boolean showTarget = stylePropTarget.isVisible();
		if (show != null && !show.booleanValue() && showTarget == null) {
			paragraphProps.setBoolean(156, true);
		}
		final ShadingProperties shading0 = resPropsSrc.getShading();
		final ShadingProperties shading0Target = stylePropTarget.getShading();
		if (shading0 != null && shading0Target == null) {
			paragraphProps.setObject(188, new CellPlacement());
		}
		final Boolean required0 = resPropsSrc.isRequired();
		final Boolean required0Target = stylePropTarget.isRequired();
		if (required0 != null && required0Target == null) {
			paragraphProps.setBoolean(159, false);
		}
		final Boolean printed0 = resPropsSrc.isPrinted();
		final Boolean printed0Target = stylePropTarget.isPrinted();
		if (printed0 != null && printed0Target == null) {
			paragraphProps.setBoolean(158, false);
		}
		final Boolean keepWithNext0 = resPropsSrc.isPageBreakBefore();
		final Boolean keepWithNext0Target = stylePropTarget.isPageBreakBefore();
		if (keepWithNext0 != null && keepWithNext0Target == null) {
			paragraphProps.setBoolean(160, false);
		}
		final Boolean paragraphIsHeading0 = resPropsSrc.isWidowControl();
		final Boolean paragraphIsHeading0Target = stylePropTarget.isWidowControl();
		if (paragraphIsHeading0 != null && paragraphIsHeading0Target == null) {
			paragraphProps.setBoolean(163, true);
		}
		final Boolean stateOrProvinceName = resPropsSrc.isKeepNext();
		final Boolean stateOrProvinceNameTarget = stylePropTarget.isKeepNext();
		if (stateOrProvinceName != null && stateOrProvinceNameTarget == null) {
			paragraphProps.setBoolean(164, false);
		}
		final Boolean streetOrThoroughfare = resPropsSrc.isContextualSpacing();
		final Boolean streetOrThoroughfareTarget = stylePropTarget.isContextualSpacing();
		if (streetOrThoroughfare != null && streetOrThoroughfareTarget == null) {
			paragraphProps.setBoolean(157, false);
		}
		final Boolean vertAlign = resPropsSrc.isAutoSpaceDE();
		final Boolean vertAlignTarget = stylePropTarget.isAutoSpaceDE();
		if (vertAlign != null && vertAlignTarget == null) {
			paragraphProps.setBoolean(162, true);
		}
		final Boolean widthAttr0 = resPropsSrc.isAutoSpaceDN();
		final Boolean widthAttr0Target = stylePropTarget.isAutoSpaceDN();
		if (widthAttr0 != null && widthAttr0Target == null) {
			paragraphProps.setBoolean(165, true);
		}
		final Boolean force0 = resPropsSrc.isBidi();
		final Boolean force0Target = stylePropTarget.isBidi();
		if (force0 != null && force0Target == null) {
			paragraphProps.setBoolean(166, true);
		}
		final Boolean smartDash = resPropsSrc.isSuppressAutoHyphens();
		final Boolean smartDashTarget = stylePropTarget.isSuppressAutoHyphens();
		if (smartDash != null && smartDashTarget == null) {
			paragraphProps.setBoolean(222, false);
		}
		final Boolean adjustAttr = resPropsSrc.isAdjustRightInd();
		final Boolean adjustAttrTarget = stylePropTarget.isAdjustRightInd();
		if (adjustAttr != null && adjustAttrTarget == null) {
			paragraphProps.setBoolean(214, false);
		}
		final Boolean gridAdjust = resPropsSrc.isSnapToGrid();
		final Boolean gridAdjustTarget = stylePropTarget.isSnapToGrid();
		if (gridAdjust != null && gridAdjustTarget == null) {
			paragraphProps.setBoolean(213, false);
		}
		// Line-span mode and text direction reset to code 0, the value writeParagraphProps gives
		// NONE. Text direction goes through a StyleFlags(0) object, the same type
		// writeParagraphProps uses for slot 206.
		final FormatProperties.LineSpanMode mode = resPropsSrc.getLineSpanMode();
		final FormatProperties.LineSpanMode modeTarget = stylePropTarget.getLineSpanMode();
		if (mode != null && modeTarget == null) {
			paragraphProps.setInt(223, 0);
		}
		final FormatRegistries.TextDirection textFlow = resPropsSrc.getBorderStyle();
		final FormatRegistries.TextDirection textFlowTarget = stylePropTarget.getBorderStyle();
		if (textFlow != null && textFlowTarget == null) {
			paragraphProps.setObject(206, new StyleFlags(0));
		}
		final Boolean suppressLineNums = resPropsSrc.isSuppressLineNumbers();
		final Boolean suppressLineNumsTarget = stylePropTarget.isSuppressLineNumbers();
		if (suppressLineNums != null && suppressLineNumsTarget == null) {
			paragraphProps.setBoolean(209, false);
		}
		final Boolean overlap = resPropsSrc.isSuppressOverlap();
		final Boolean overlapTarget = stylePropTarget.isSuppressOverlap();
		// The same pattern as keep-lines at the top: only a source value of false triggers the
		// reset, and the reset writes true to slot 155.
		if (overlap != null && true != overlap.booleanValue() && overlapTarget == null) {
			paragraphProps.setBoolean(155, true);
		}

	}

	/**
	 * Resolves the style id of the properties, falling back to the paragraph
	 * style of the style sheet, and writes the paragraph properties.
	 */
	public static void applyStyleId(final PropertyBuilder paragraphProps, final FormatProperties props, final StyleSheet4 styles,
			final StyleIdRegistry styleLookup, final Converter converter) {
		// The id is looked up by the font name of the properties. If that fails, the id of the
		// style sheet's paragraph-type style is used, and if that also fails, 0. For example, an
		// unregistered name with an unregistered default style writes 0 to slot 151.
		final Integer mappedId = resolveId(props.getFontName(), styleLookup);
		int styleId;
		if (mappedId == null) {
			final StyleDefinition definition = styles.getStyleByType(StyleDefinition.StyleType.PARAGRAPH);
			final Integer mappedDefaultStyleId = definition == null ? null : resolveId(definition.getId(), styleLookup);
			styleId = mappedDefaultStyleId == null ? 0 : mappedDefaultStyleId.intValue();
		} else {
			styleId = mappedId.intValue();
		}
		paragraphProps.setInt(151, styleId);
		writeParagraphProps(paragraphProps, props, converter);
	}

	/**
	 * Writes the paragraph properties without setting a style id.
	 */
	public static void applyExtendedProps(final PropertyBuilder paragraphProps, final FormatProperties props, final Converter converter) {
		// Slot 151 is left as the caller set it, unlike the two sibling writers.
		writeParagraphProps(paragraphProps, props, converter);
	}

	/**
	 * Every property is written only when non-null. Where two properties share a slot, the first
	 * one found wins through an if/else, so the fallback is read only when the primary is null.
	 */
	private static void writeParagraphProps(final PropertyBuilder paragraphProps, final FormatProperties props, final Converter converter) {
		final Boolean suppressLineBreak = props.isKeepLines();
		if (suppressLineBreak != null) {
			paragraphProps.setBoolean(161, suppressLineBreak);
		}
		final FormatProperties.VerticalAlignment verticalAlign = props.getVerticalAlignment();
		if (verticalAlign != null) {
			// TOP through AUTO map to 0 through 4. Any other constant keeps the starting value 2,
			// the same code as BASELINE.
			int value0 = 2;
			switch (verticalAlign) {
			case TOP:
				value0 = 0;
				break;
			case CENTER:
				value0 = 1;
				break;
			case BASELINE:
				value0 = 2;
				break;
			case BOTTOM:
				value0 = 3;
				break;
			case AUTO:
				value0 = 4;
				break;
			}
			paragraphProps.setInt(167, value0);
		}
		final FormatProperties.JustificationType justification = props.getJustification();
		if (justification != null) {
			// Several alignments collapse to one code. LEFT, START, END, NUM_TAB and the three
			// kashida variants give 0, CENTER gives 1, RIGHT gives 2, BOTH gives 3, and DISTRIBUTE
			// and THAI_DISTRIBUTE give 4.
			int justificationValue0 = 0;
			switch (justification) {
			case START:
				justificationValue0 = 0;
				break;
			case DISTRIBUTE:
				justificationValue0 = 4;
				break;
			case BOTH:
				justificationValue0 = 3;
				break;
			case THAI_DISTRIBUTE:
				justificationValue0 = 4;
				break;
			case LEFT:
				justificationValue0 = 0;
				break;
			case CENTER:
				justificationValue0 = 1;
				break;
			case END:
				justificationValue0 = 0;
				break;
			case HIGH_KASHIDA:
			case LOW_KASHIDA:
			case MEDIUM_KASHIDA:
			case NUM_TAB:
				justificationValue0 = 0;
				break;
			case RIGHT:
				justificationValue0 = 2;
				break;
			}
			paragraphProps.setInt(153, justificationValue0);
		}
		final Long indentLeft0 = props.getIndentLeft();
		if (indentLeft0 != null) {
			paragraphProps.setFloat(168, ((indentLeft0.floatValue() / 20f)));
		}
		final Long indentRight0 = props.getIndentRight();
		if (indentRight0 != null) {
			paragraphProps.setInt(169, indentRight0.intValue());
		}
		final Long margin0 = props.getIndentFirstLine();
		if (margin0 != null) {
			paragraphProps.setFloat(168, -((margin0.floatValue() / 20f)));
		}
		final Long indentListLabel0 = props.getSpacingAfter();
		if (indentListLabel0 != null) {
			paragraphProps.setInt(169, -indentListLabel0.intValue());
		}
		// The hanging indent takes precedence and the width is used only when it is null. Either
		// value is divided by 20, so 360 becomes 18.0 in slot 170.
		final Long heightFloat = props.getHangingIndent();
		if (heightFloat != null) {
			paragraphProps.setFloat(170, (heightFloat.floatValue() / 20f));
		} else {
			final Long heightVal0 = props.getWidth();
			if (heightVal0 != null) {
				paragraphProps.setFloat(170, (heightVal0.floatValue() / 20f));
			}
		}
		// Line spacing and outline level share slot 171 as a raw int, with line spacing first.
		// minHeight/columnSpan (slot 172, divided by 20) and height/maxHeight (slot 173, raw int)
		// follow the same pattern.
		final Long heightValue0 = props.getLineSpacing();
		if (heightValue0 != null) {
			paragraphProps.setInt(171, heightValue0.intValue());
		} else {
			final Long outlineNum0 = props.getOutlineLevel();
			if (outlineNum0 != null) {
				paragraphProps.setInt(171, outlineNum0.intValue());
			}
		}
		final Long minHeight0 = props.getMinHeight();
		if (minHeight0 != null) {
			paragraphProps.setFloat(172, (minHeight0.floatValue() / 20f));
		} else {
			final Long height0 = props.getColumnSpan();
			if (height0 != null) {
				paragraphProps.setFloat(172, (height0.floatValue() / 20f));
			}
		}
		final Long height = props.getHeight();
		if (height != null) {
			paragraphProps.setInt(173, height.intValue());
		} else {
			final Long maxHeight0 = props.getMaxHeight();
			if (maxHeight0 != null) {
				paragraphProps.setInt(173, maxHeight0.intValue());
			}
		}
		final FormatProperties.LineSpanMode mode = props.getLineSpanMode();
		if (mode != null) {
			int value0 = 0;
			switch (mode) {
			case NONE:
				value0 = 0;
				break;
			case ALLLINES:
				value0 = 1;
				break;
			case FIRSTANDLASTLINE:
				value0 = 2;
				break;
			case FIRSTLINEONLY:
				value0 = 3;
				break;
			case LASTLINEONLY:
				value0 = 4;
				break;
			}
			paragraphProps.setInt(223, value0);
		}
		final FormatRegistries.TextDirection textFlow = props.getBorderStyle();
		if (textFlow != null) {
			final int textFlowCode = OoxmlAttributeConverter.textDirectionToCode(textFlow);
			paragraphProps.setObject(206, new StyleFlags(textFlowCode));
		}
		final Boolean tableHeader = props.isTableHeader();
		if (tableHeader != null) {
			paragraphProps.setBoolean(176, tableHeader);
		}
		final Long padding0 = props.getTopPadding();
		if (padding0 != null) {
			// The Long is narrowed to int before the range test, so the test applies to the
			// narrowed value. Top padding must lie in 1..32766 and is written unscaled. For
			// example, 400 writes 400 to slot 175, while 0 writes nothing.
			final int paddingVal0 = padding0.intValue();
			if (paddingVal0 > 0 && paddingVal0 <= 32766) {
				paragraphProps.setInt(175, paddingVal0);
			}
		}
		final Long padding1 = props.getBottomPadding();
		if (padding1 != null) {
			// Bottom padding accepts 0..32766 and is scaled by 1/20, so 400 writes 20.0 to slot
			// 174. This differs from top padding, which excludes 0 and is not scaled.
			final int paddingVal0 = padding1.intValue();
			if (paddingVal0 >= 0 && paddingVal0 <= 32766) {
				paragraphProps.setFloat(174, paddingVal0 / 20f);
			}
		}
		final Boolean noTypographicSpacing = props.isAutoSpacing();
		if (noTypographicSpacing != null) {
			paragraphProps.setBoolean(179, noTypographicSpacing);
		}
		final Long lineHeight0 = props.getRowSpan();
		if (lineHeight0 != null) {
			// Row span writes an unscaled int in 1..32766. Grid column, below, accepts 0..32766
			// and is divided by 20, so 100 becomes 5.0.
			final int heightVal0 = lineHeight0.intValue();
			if (heightVal0 > 0 && heightVal0 <= 32766) {
				paragraphProps.setInt(178, heightVal0);
			}
		}
		final Long adjustData = props.getGridCol();
		if (adjustData != null) {
			final int horAdjust0 = adjustData.intValue();
			if (horAdjust0 >= 0 && horAdjust0 <= 32766) {
				paragraphProps.setFloat(177, horAdjust0 / 20f);
			}
		}
		final FormatProperties.LineSpacingRule lineSpacingRule = props.getLineSpacingRule();
		// The rule is written on its own, then reused to choose the slot and scale for the
		// left-padding value passed to applyLineSpacing. With a null rule, slot 182 is skipped but
		// the value is still scaled as AUTO.
		applyLineRule(paragraphProps, lineSpacingRule);
		final Long paddingLeft0 = props.getLeftPadding();
		applyLineSpacing(paragraphProps, lineSpacingRule, paddingLeft0);
		final EdgeSet border0 = props.getFrameProperties();
		if (border0 != null) {
			final BorderEdge border0Top = border0.getTopEdge();
			if (border0Top != null) {
				paragraphProps.setObject(189, OoxmlAttributeConverter.createBorder(border0Top));
			}
			final BorderEdge border0Bottom = border0.getBottomEdge();
			if (border0Bottom != null) {
				paragraphProps.setObject(190, OoxmlAttributeConverter.createBorder(border0Bottom));
			}
			final BorderEdge border0Left = border0.getLeftEdge();
			if (border0Left != null) {
				paragraphProps.setObject(191, OoxmlAttributeConverter.createBorder(border0Left));
			}
			final BorderEdge border0Right = border0.getRightEdge();
			if (border0Right != null) {
				paragraphProps.setObject(192, OoxmlAttributeConverter.createBorder(border0Right));
			}
			final BorderEdge border0Hor = border0.getInnerEdge();
			if (border0Hor != null) {
				paragraphProps.setObject(215, OoxmlAttributeConverter.createBorder(border0Hor));
			}
			final BorderEdge border0Ver = border0.getOuterEdge();
			if (border0Ver != null) {
				paragraphProps.setObject(193, OoxmlAttributeConverter.createBorder(border0Ver));
			}
		}
		final Long paddingRight0 = props.getRightPadding();
		if (paddingRight0 != null) {
			paragraphProps.setInt(194, paddingRight0.intValue());
		}
		final Long indentListLabel1 = props.getSpacingPixels();
		if (indentListLabel1 != null) {
			// A value of 0 is written as-is without touching the converter. Any other value is
			// first looked up with getMappedId, and mapId is called only when that returns null.
			final int pixelValue0 = indentListLabel1.intValue();
			Integer indentValue0 = Integer.valueOf(0);
			if (pixelValue0 != Integer.valueOf(0).intValue()) {
				indentValue0 = converter.getMappedId(pixelValue0);
				if (indentValue0 == null) {
					indentValue0 = converter.mapId(pixelValue0);
				}
			}
			paragraphProps.setInt(195, indentValue0);
		}
		// Every wrap-related slot below depends on the TextWrap object; when it is null, none of
		// them is written.
		final TextWrap wrap0 = props.getTabs();
		if (wrap0 != null) {
			final NumberingInfo dropCap0 = OoxmlAttributeConverter.createDropCap(wrap0);
			if (dropCap0 != null) {
				paragraphProps.setObject(216, dropCap0);
			}
			final Long height1 = wrap0.getLineId();
			if (height1 != null) {
				paragraphProps.setFloat(204, (height1.floatValue() / 20f));
			}
			final ValueWithFlag valueWithFlag = OoxmlAttributeConverter.createLineSpacing(wrap0);
			if (valueWithFlag != null) {
				paragraphProps.setObject(205, valueWithFlag);
			}
			final Long widthVal0 = wrap0.getWrapTop();
			if (widthVal0 != null) {
				paragraphProps.setFloat(207, (widthVal0.floatValue() / 20f));
			}
			final Long height0 = wrap0.getWrapRight();
			if (height0 != null) {
				paragraphProps.setFloat(208, (height0.floatValue() / 20f));
			}
			final TextWrap.WrapType wrapType = wrap0.getWrapType();
			if (wrapType != null) {
				int value0 = 0;
				// Each wrap type gets its own code: AUTO 0, NOTBESIDE 1, AROUND 2, NONE 3, TIGHT
				// 4, THROUGH 5. Any unlisted constant keeps 0.
				switch (wrapType) {
				case AUTO:
					value0 = 0;
					break;
				case AROUND:
					value0 = 2;
					break;
				case THROUGH:
					value0 = 5;
					break;
				case TIGHT:
					value0 = 4;
					break;
				case NONE:
					value0 = 3;
					break;
				case NOTBESIDE:
					value0 = 1;
					break;
				}
				paragraphProps.setInt(203, value0);
			}
			final WrapSettings.WrapAnchor anchorType = wrap0.getWrapAnchor();
			final WrapSettings.WrapRelative wrapRel = wrap0.getWrapPlacement();
			// Anchor and relation are combined into one object, written when either one is
			// present, so createAnchor may receive a single null argument. The horizontal and
			// vertical offsets below follow the same either-present rule.
			if (anchorType != null || wrapRel != null) {
				paragraphProps.setObject(200, Converters.createAnchor(anchorType, wrapRel));
			}
			final Long widthVal0_0 = wrap0.getWrapDistance();
			final WrapSettings.WrapHorizontal horAlign0 = wrap0.getWrapHorizontal();
			if (widthVal0_0 != null || horAlign0 != null) {
				paragraphProps.setInt(201, OoxmlAttributeConverter.horizontalAlignOffset(widthVal0_0, horAlign0));
			}
			final Long widthVal0_1 = wrap0.getWrapDistanceTop();
			final WrapSettings.WrapPlacement vertAlign0 = wrap0.getWrapRelativeVertical();
			if (widthVal0_1 != null || vertAlign0 != null) {
				paragraphProps.setInt(202, OoxmlAttributeConverter.verticalAlignOffset(widthVal0_1, vertAlign0));
			}
			final Boolean tableCentering0 = wrap0.isWrapAnchorLocked();
			if (tableCentering0 != null) {
				paragraphProps.setBoolean(210, tableCentering0);
			}
		}
		final Boolean on0 = props.isLocked();
		if (on0 != null) {
			paragraphProps.setBoolean(212, on0);
		}
		final Boolean show = props.isVisible();
		if (show != null) {
			paragraphProps.setBoolean(156, show);
		}
		final ShadingProperties shading = props.getShading();
		if (shading != null) {
			paragraphProps.setObject(188, Converters.createPattern(shading));
		}
		final TableGridHolder tab0 = props.getCellMargins();
		if (tab0 != null) {
			final TabStop[] stops = tab0.getGridColumns();
			RangeTable rangeTable = null;
			// Slot 196 receives null when the holder exists but has no stops, or an empty array.
			// The table is built only for at least one stop.
			if (stops != null && stops.length != 0) {
				rangeTable = new RangeTable();
				rangeTable.capacity = 0;
				// The first pass counts CLEAR stops so the arrays can be sized exactly. Cleared
				// positions go into starts and ends, and the remaining stops into keys and values.
				// For example, stops CLEAR@720, LEFT@1440 and CENTER@2880 give capacity 1 and
				// count 2.
				final int len = stops.length;
				for (int i = 0; i < len; ++i) {
					final TabStop.TabAlignment align = stops[i].getAlignment();
					if (TabStop.TabAlignment.CLEAR == align) {
						++rangeTable.capacity;
					}
				}
				rangeTable.count = stops.length - rangeTable.capacity;
				rangeTable.starts = new int[rangeTable.capacity];
				rangeTable.ends = new int[rangeTable.capacity];
				rangeTable.keys = new int[rangeTable.count];
				rangeTable.values = new IntPair2[rangeTable.count];
				// cleared stops and set stops are indexed separately
				int clearIndex = 0;
				int stopIndex = 0;
				for (int i = 0; i < len; ++i) {
					final TabStop.TabAlignment align = stops[i].getAlignment();
					Long pos = stops[i].getPosition();
					// A stop without a position is treated as position 0, for both cleared and set
					// stops.
					if (pos == null) {
						pos = 0L;
					}

					if (TabStop.TabAlignment.CLEAR == align) {
						rangeTable.starts[clearIndex] = rangeTable.ends[clearIndex] = pos.intValue();
						++clearIndex;
					} else {
						final int position = pos.intValue();
						final TabStop stop0 = stops[i];
						final IntPair2 values = new IntPair2();
						int tabType = 0;
						// A null alignment on a set stop leaves tab type 0, the same as LEFT or
						// NUM. A null leader likewise leaves 0, the same as NONE.
						if (align != null) {
							switch (align) {
							case LEFT:
								tabType = 0;
								break;
							case CENTER:
								tabType = 1;
								break;
							case RIGHT:
								tabType = 2;
								break;
							case DECIMAL:
								tabType = 3;
								break;
							case BAR:
								tabType = 4;
								break;
							case NUM:
								tabType = 0;
								break;
							}
						}
						values.first = tabType;
						int tabLeaderType = 0;
						final TabStop.TabLeader leaderState = stop0.getLeader();
						if (leaderState != null) {
							switch (leaderState) {
							case NONE:
								tabLeaderType = 0;
								break;
							case DOT:
								tabLeaderType = 1;
								break;
							case HYPHEN:
								tabLeaderType = 2;
								break;
							case UNDERSCORE:
								tabLeaderType = 3;
								break;
							case HEAVY:
								tabLeaderType = 4;
								break;
							case MIDDLE_DOT:
								tabLeaderType = 5;
								break;
							}
						}
						values.second = tabLeaderType;
						// stopIndex advances only for set stops, so it runs 0..count-1 in input
						// order while insertSorted places each position. For the example above,
						// 1440 is inserted with index 0 and 2880 with index 1.
						rangeTable.insertSorted(position, values, stopIndex++);
					}
				}
				// Each cleared stop wrote the same position to starts and ends. Sorting both
				// arrays separately therefore keeps them equal, and leaves them ordered by
				// position regardless of input order.
				Arrays.sort(rangeTable.starts);
				Arrays.sort(rangeTable.ends);
			}
			paragraphProps.setObject(196, rangeTable);
		}
		final Boolean on0_0 = props.isEnabled();
		if (on0_0 != null) {
			paragraphProps.setBoolean(211, on0_0);
		}
		final Boolean required0 = props.isRequired();
		if (required0 != null) {
			paragraphProps.setBoolean(159, required0);
		}
		final Boolean printed0 = props.isPrinted();
		if (printed0 != null) {
			paragraphProps.setBoolean(158, printed0);
		}
		final Boolean pageBreakBefore0 = props.isPageBreakBefore();
		if (pageBreakBefore0 != null) {
			paragraphProps.setBoolean(160, pageBreakBefore0);
		}
		final Boolean widowControl0 = props.isWidowControl();
		if (widowControl0 != null) {
			paragraphProps.setBoolean(163, widowControl0);
		}
		final Boolean keepNext0 = props.isKeepNext();
		if (keepNext0 != null) {
			paragraphProps.setBoolean(164, keepNext0);
		}
		final Boolean contextualSpacing0 = props.isContextualSpacing();
		if (contextualSpacing0 != null) {
			paragraphProps.setBoolean(157, contextualSpacing0);
		}
		final Boolean autoSpaceDE0 = props.isAutoSpaceDE();
		if (autoSpaceDE0 != null) {
			paragraphProps.setBoolean(162, autoSpaceDE0);
		}
		final Boolean autoSpaceDN0 = props.isAutoSpaceDN();
		if (autoSpaceDN0 != null) {
			paragraphProps.setBoolean(165, autoSpaceDN0);
		}
		final Boolean bidi0 = props.isBidi();
		if (bidi0 != null) {
			paragraphProps.setBoolean(166, bidi0);
		}
		final Boolean suppressAutoHyphens0 = props.isSuppressAutoHyphens();
		if (suppressAutoHyphens0 != null) {
			paragraphProps.setBoolean(222, suppressAutoHyphens0);
		}
		// Spacing-before goes unscaled into slot 154. The boolean flags around it share their slot
		// numbers with the matching reset blocks in applyDirectOverrides, so the two methods must
		// be changed together.
		final Long margin0_0 = props.getSpacingBefore();
		if (margin0_0 != null) {
			paragraphProps.setInt(154, margin0_0.intValue());
		}
		final Boolean adjustRightInd0 = props.isAdjustRightInd();
		if (adjustRightInd0 != null) {
			paragraphProps.setBoolean(214, adjustRightInd0);
		}
		final Boolean snapToGrid0 = props.isSnapToGrid();
		if (snapToGrid0 != null) {
			paragraphProps.setBoolean(213, snapToGrid0);
		}
		final Boolean suppressLineNumbers = props.isSuppressLineNumbers();
		if (suppressLineNumbers != null) {
			paragraphProps.setBoolean(209, suppressLineNumbers);
		}
		final Boolean overlap0 = props.isSuppressOverlap();
		if (overlap0 != null) {
			paragraphProps.setBoolean(155, overlap0);
		}

	}
}
