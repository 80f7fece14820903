/*
 * Lays out a single text run. createChildElement makes a TextRun when none is cached or an
 * ancestor three levels up is dirty, finds the nearest frame through the start nodes, descends to
 * its last TextLineGroup and adds the run there. readContent reads the run properties and text.
 * resetState measures the text on the presentation canvas inside a push and restore pair. From
 * that it sizes the run, splits it when only part fits, and sets the context state to OK, NotFit
 * or NeedPutOutside. alignInParent does nothing.
 */
package cn.norvavio.moffice.presentation.core.layouter.formatters.text;

import java.text.Bidi;

import unnamed.Orientation;
import unnamed.Frame;
import unnamed.Node2;
import unnamed.OfficeXmlElement;
import unnamed.TextNode;
import unnamed.PackageContext;
import unnamed.ShapeUtil;
import unnamed.LayoutContext;
import unnamed.FormatState;
import unnamed.TextUtil;
import unnamed.RunPropertiesReader;
import unnamed.TextRunStyle;
import unnamed.ShapeGroup;
import unnamed.TextLineGroup;
import unnamed.ShapeStyle3;
import unnamed.TextBodyNode;
import unnamed.BodyProperties;
import unnamed.SubContainerShape;
import unnamed.PictureShape;
import unnamed.TextRun;
import unnamed.BidiUtils;
import unnamed.ConversionException;
import unnamed.Spacing;
import unnamed.TextStyle2;
import unnamed.TextRenderer2;
import unnamed.MapMode;
import unnamed.FloatRectangle;
import unnamed.FloatSize2;
import unnamed.UnitConverter3;

public class TextRunFormatter extends TextUtil {

	@Override
	public LayoutContext createChildElement(PackageContext doc, Node2 start) {
		Frame textNode = start.getTreeCache();
		boolean needsNew = false;

		if (textNode != null) {
			if (textNode.getParent().getParent().getParent().isDirty()) {
				textNode.getParent().getChildren().remove(textNode);
				needsNew = true;
				start.setTreeCache((Frame) null);
			}
		} else {
			needsNew = true;
		}
		if (needsNew) {
			textNode = new TextRun();
			start.setTreeCache(textNode);
			textNode.setPartRef(start);

			Node2 p = start;
			Frame parent = null;

			// Climbs the start nodes until one has a cached frame; at least one ancestor must have
			// one, or this loop will not stop.
			while (parent == null) {
				p = p.getStartNode();
				parent = p.getTreeCache();
			}

			TextLineGroup line = null;
			// Descends through last children until a TextLineGroup is found; each level must have
			// children, as the assert states.
			while (parent != null) {
				int itemCount = parent.getChildren().getItemCount();
				assert itemCount != 0 : "string is error!";
				parent = parent.getChildren().get(itemCount - 1);
				if (parent instanceof TextLineGroup) {
					line = (TextLineGroup) parent;
					break;
				}
			}

			// The initial length comes from the piece node's text, or 0 when the run has none.
			TextNode piece = TextRun.findPieceNode(start);
			((TextRun) textNode).setLength(piece == null ? 0 : piece.getText()
					.length());
			Frame last = line.getChildren().getLast();
			if (PictureShape.class.isInstance(last)) {
				line.getChildren().insertAfter(last, textNode);
			} else {
				line.getChildren().addLast(textNode);
			}
		}

		return LayoutContext.create(doc, (start.getTreeCache()), null);
	}

	@Override
	public void readContent(LayoutContext ctx) {
		TextRun textNode = (TextRun) ctx.frame;
		ctx.reader.moveNextNode();// Skip run start node!
		TextRunStyle shapeStyle = RunPropertiesReader.readRunProperties(ctx);

		if (shapeStyle == null)
			shapeStyle = new TextRunStyle();

		// The run's base style is the paragraph style of the TextBodyNode three levels up.
		shapeStyle.setBaseStyle(((TextBodyNode) textNode.getParent()
				.getParent().getParent()).getTextBody());
		textNode.setRunProps(shapeStyle);

		assert ctx.reader.getNode().getNodeType() == OfficeXmlElement.A2006_T;
		ctx.reader.moveNextNode();// Skip string start node!
		if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.P2006_PIECE) {
			TextNode pieceNode = (TextNode) ctx.reader.getNode();
			TextRun textRun = (TextRun) ctx.frame;
			// Text is taken from the piece only while the run is empty, so text the run already
			// holds is kept.
			if (textRun.getText2().length() == 0) {
				textRun.setText(pieceNode.getText());
				textRun.setLength(pieceNode.getText().length());
			}
			ctx.reader.moveNextNode();
		}
		ctx.reader.moveNextNode();// Skip string end node!
		ctx.reader.moveNextNode();// Skip r end node!
	}

	@Override
	public final void resetState(LayoutContext ctx) {
		TextRun textNode = (TextRun) ctx.frame;
		StringBuffer text = textNode.getText2();

		// Every exit path below restores the canvas after this push: the empty-text return and
		// both branch ends.
		TextRenderer2 tr = ctx.presentation.getCanvas();
		tr.push();
		TextStyle2 ts = tr.getTextStyle();
		ts.setFontFamily("Arial");

		ShapeStyle3 ss = (ShapeStyle3) ShapeUtil
				.findAncestor(textNode, ShapeStyle3.class);

		if (ss != null) {
			// With an ancestor shadow color, the fill is the run's line fill when one is set, and
			// the shadow color otherwise.
			if (ss.getShadowColor() != null) {
				if (textNode.getRunProps().getLineFill() == null) {
					textNode.getRunProps().setFill(ss.getShadowColor());
				} else {
					textNode.getRunProps().setFill(
							textNode.getRunProps().getLineFill());
				}
			}

		}

		TextNode field = TextRun.findPieceNode(textNode.getPartRef());
		// Full measurement runs only for runs with piece text or field nodes; other runs take
		// sizes from the text body or a sibling.
		if (field != null
				|| textNode.getPartRef().getNodeType() == OfficeXmlElement.A2006_FLD) {

			// The size is font size minus ticks, floored at the Latin index. Font 18 with 4 ticks
			// gives 14; with 8 ticks it gives 10, so 12 is used and the body properties four
			// levels up are hidden, as they also are on a tie.
			int mw = textNode.getLatinIndex();
			int w = textNode.getFontSize() - textNode.getTicks();
			textNode.resetTicks();

			if (w > mw) {
				ts.setSize(w);
				textNode.setCachedWidth(w);
			} else {
				ts.setSize(mw);
				textNode.setCachedWidth(mw);
				((BodyProperties) textNode.getParent().getParent().getParent()
						.getParent()).setHidden(true);
			}

			ts.setUnderline(textNode.getRunProps().getFillMode());
			ts.setFontStyle(textNode.getFontStyle());
			ts.setFontWeight(textNode.getFontWeight());

			// Empty text gets zero width and the height of a space; it must go outside unless it
			// is mergeable.
			if (text.length() == 0) {

				textNode.setOffset(0, tr.measureFontWidth(" "));

				if (!textNode.isMergeable()) {
					ctx.state = FormatState.FormatStateType_NeedPutOutside;
				}

				tr.restore();
				return;
			}

			Spacing lineWidth = new Spacing();
			Spacing charSpacing = new Spacing();

			boolean canShrink = true;
			boolean vertical = false;
			Orientation textDirection = textNode.getParent().getTextDirection();
			if (textDirection == Orientation.VERT_UTD) {
				vertical = true;
			} else if (textDirection == Orientation.HORZ_LTR) {
				vertical = false;
			}
			int start = 0;
			StringBuffer value = text;
			// Mixed-direction text is split at the end of its first bidi run, so this run holds
			// one direction.
			if (BidiUtils.requiresBidi(text.toString())) {
				Bidi bidi = BidiUtils.createBidi(text.toString());
				if (bidi.getRunCount() > 1) {
					textNode.splitAt(bidi.getRunLimit(0), true);
					value = textNode.getText2();
				}
			}
			// Right-to-left text is laid out with its prefix and suffix around it, starting after
			// the prefix.
			if (BidiUtils.isRightToLeft2(value.toString())) {
				StringBuffer prefixText = textNode.getPrefixText();
				start = prefixText.length();
				text = prefixText.append(value);
				text.append(textNode.getSuffixText());
			}

			while (true) {
				float avalWidth = vertical ? ctx.inBounds.getHeight()
						: ctx.inBounds.getWidth();

				FloatSize2 lineSize = new FloatSize2();

				float spacingFloat = 0;
				try {
					spacingFloat = UnitConverter3
							.convert(MapMode.MAP_EMU,
									MapMode.MAP_100TH_POINT,
									textNode.getRunProps().getSpacing());
				} catch (ConversionException e) {
					e.printStackTrace();
				}

				// The branches below read the result as follows: 0 means everything fits, a
				// positive index is a split point, and -1 means nothing fits.
				int index = tr.layoutText(text.toString(), start, value.length(),
						avalWidth, canShrink, true, spacingFloat,
						lineWidth, charSpacing, vertical);

				if (vertical) {
					lineSize.setHeight(lineWidth.getSpacing());
					lineSize.setWidth(tr.measureFontHeight(value.toString()));
				} else {
					lineSize.setHeight(tr.measureFontWidth(value.toString()));
					lineSize.setWidth(lineWidth.getSpacing());
				}

				Frame prevFrame = null;
				if (textNode.getPrevious() instanceof Frame) {
					prevFrame = textNode.getPrevious();
				}

				FloatRectangle prevGeo = new FloatRectangle();

				if (prevFrame != null) {
					prevFrame.copyGeometryTo(prevGeo);
				}

				// Fitted text that differs in height from its previous sibling, or cannot merge,
				// is sized and then sent outside.
				if (index == 0 && prevFrame != null
						&& (prevGeo.getHeight() != lineSize.getHeight()
								|| !textNode.isMergeable())) {

					textNode.setOffset(lineSize.getWidth(),
							lineSize.getHeight());
					textNode.setCharSpacing(charSpacing.getSpacing());

					ctx.state = FormatState.FormatStateType_NeedPutOutside;

					break;
				}

				if (index == 0) {

					// Only height decides the fit; a line wider than the slot is clamped to the
					// slot width.
					boolean fit = (ctx.inBounds.getHeight() >= lineSize.getHeight());

					if (fit) {
						textNode.setOffset(lineSize.getWidth(),
								lineSize.getHeight());
						textNode.setCharSpacing(charSpacing.getSpacing());

						if (lineSize.getWidth() > ctx.inBounds.getWidth()) {
							textNode.setWidth(ctx.inBounds.getWidth());
						}

						ctx.state = FormatState.FormatStateType_OK;
					} else {
						ctx.state = FormatState.FormatStateType_NotFit;
					}
					break;
				} else if (index > 0) {
					// Keeps the part up to index and lays it out again in the same slot.
					textNode.splitAt(index, true);
					value = textNode.getText2();
					continue;
				} else if (index == -1) {

					ctx.state = FormatState.FormatStateType_NotFit;
					// Vertical text gets one retry without shrinking where the slot is the paragraph's
					// whole column (a word longer than a column); elsewhere the word moves on whole.
					if (canShrink && vertical && avalWidth >= textNode.getParent().getParent().getHeight()) {
						canShrink = false;
						continue;
					}

					// check whether the run spans the whole width inside its expandable ancestor
					float availableHeight = ctx.inBounds.getWidth();
					float pageHeight = 0;
					int textLength = 0;
					float thePrevW = 0;
					Frame frame = ctx.frame;
					while (frame != null) {
						if (frame.isExpandable()) {
							FloatRectangle bounds = new FloatRectangle();
							frame.copyGeometryTo(bounds);

							pageHeight = bounds.getWidth();
							break;
						}
						if (frame.getClass().equals(ShapeGroup.class)) {
							if (frame.getChildren().getFirst() != null) {
								Frame children = frame.getChildren()
										.getFirst().getChildren().getFirst();
								if (children != null
										&& children.getClass().equals(
												SubContainerShape.class)) {

									thePrevW = children.getWidth();
								} else {
									thePrevW = 0;
								}
							} else {
								thePrevW = 0;
							}
						}
						frame = frame.getParent();
						if (frame != null) {
							textLength += frame.getMarginLeft()
									+ frame.getMarginRight()
									+ frame.getRightPadding()
									+ frame.getLeftPadding();
						}
					}
					boolean abnormalCondition = pageHeight == thePrevW
							+ (textLength + availableHeight) ? true : false;

					// Otherwise, or for vertical text, the state stays NotFit.
					if (!abnormalCondition || vertical) {
						break;
					}

					if (canShrink) {
						canShrink = false;
						continue;
					}

					TextRun thisTextRun = (TextRun) ctx.frame;

					int leftTextLength = thisTextRun.getText2().length();
					Frame prevW = thisTextRun.getPrevious();
					// After the retry, a run longer than one character hands the slot width to a
					// non-empty previous sibling and stays NotFit; otherwise the run takes the
					// whole slot and is OK.
					boolean tooSmall = (leftTextLength > 1 && prevW != null && prevW
							.getWidth() != 0);
					if (tooSmall) {
						prevW.setWidth(
								prevW.getWidth() + ctx.inBounds.getWidth());
						break;
					} else {
						FloatRectangle avalBounds = ctx.inBounds;
						textNode.setOffset(avalBounds.getWidth(),
								lineSize.getHeight());
						textNode.setCharSpacing(charSpacing.getSpacing());
						ctx.state = FormatState.FormatStateType_OK;
						break;
					}
				}
				// The loop repeats only through the continue statements above.
				break;
			}

			tr.restore();
		} else {
			// A run without piece or field text uses the text body's maximum width for its first
			// run; later runs copy the previous sibling's width when vertical, or its height
			// otherwise.
			Orientation textDirection = textNode.getParent().getTextDirection();
			switch (textDirection) {
			case VERT_UTD:
				if (textNode.getPrevious() == null) {
					ts.setSize(((TextBodyNode) textNode.getParent().getParent()
							.getParent()).getTextBody().getShapeStyle()
							.getMaxWidth());
					textNode.setOffset(tr.measureFontHeight(text.toString()), 0);
					break;
				}
				textNode.setOffset(textNode.getPrevious().getWidth(), 0);
				break;
			default:
				if (textNode.getPrevious() == null) {
					ts.setSize(((TextBodyNode) textNode.getParent().getParent()
							.getParent()).getTextBody().getShapeStyle()
							.getMaxWidth());
					textNode.setOffset(0, tr.measureFontWidth(" "));
					break;
				}
				textNode.setOffset(0, textNode.getPrevious().getHeight());
				break;
			}

			tr.restore();
		}
	}

	/**
	 * Empty, so the base class alignment is never applied to runs.
	 */
	@Override
	public final void alignInParent(LayoutContext ctx) {
	}

}
