/*
 * Lays out one paragraph as a text body frame. createChildElement reuses the frame cached on the
 * scope node, or rebuilds it when an ancestor is dirty; on a rebuild it has the line, bullet and
 * char formatters from RenderManager build the line frame and its two column frames. readContent
 * parses the paragraph properties and hands each run, break and field child to formatChildNode.
 * resetState picks this frame's state from the parent context's state. alignInParent then adjusts
 * geometry by text direction, using the spacing helpers below.
 */
package cn.norvavio.moffice.presentation.core.layouter.formatters.text;

import android.util.Pair;

import unnamed.Orientation;
import unnamed.Frame;
import unnamed.Node2;
import unnamed.OfficeXmlElement;
import unnamed.PackageContext;
import unnamed.RenderManager;
import unnamed.LayoutContext;
import unnamed.FormatState;
import unnamed.BaseShapeImporter;
import unnamed.ListStyleParser;
import unnamed.TextBodyNode;
import unnamed.BodyProperties;
import unnamed.TableShape;
import unnamed.BulletProps;
import unnamed.TextRunStyle;
import unnamed.ParagraphStyle;
import unnamed.ConversionException;
import unnamed.ShapeGroup;
import unnamed.MapMode;
import unnamed.UnitConverter3;

public final class TextColumnFormatter extends BaseShapeImporter {

	@Override
	public final Frame createFrame() {
		return new TextBodyNode();
	}

	@Override
	public final LayoutContext createChildElement(PackageContext doc, Node2 scope) {
		Frame tree = scope.getTreeCache();

		// A cached frame whose grandparent is dirty is detached and the cache is cleared, so the
		// super call below must build a new one.
		if (tree != null && tree.getParent().getParent().isDirty()) {
			tree.getParent().getChildren().remove(tree);
			scope.setTreeCache((Frame) null);
		}
		LayoutContext lctx = super.createChildElement(doc, scope);

		// The cache is read again because it may have been cleared above; the next line
		// dereferences it without a check, so super must leave a frame there.
		tree = scope.getTreeCache();

		// After a rebuild, the bullet frame is appended to the line frame before the char frame,
		// so it becomes the first column.
		if (tree.getParent().getParent().isDirty()) {
			RenderManager mgr = RenderManager.getInstance();
			mgr.getJustifyFormatter().createChildElement(doc, scope);
			Frame parent = mgr.getLineFormatter().createChildElement(doc, scope)
					.frame;

			Frame firstCol = mgr.getBulletFormatter().createChildElement(doc, scope).frame;
			parent.getChildren().addLast(firstCol);
			Frame secondCol = mgr.getCharFormatter().createChildElement(doc, scope).frame;
			parent.getChildren().addLast(secondCol);
		}

		return lctx;
	}

	@Override
	public final void readContent(LayoutContext ctx) {
		// Only paragraph nodes are parsed; any other node type leaves the reader where it was.
		if ((ctx.frame.getPartRef()).getNodeType() == OfficeXmlElement.A2006_P) {
			// Steps past the paragraph start node so the property parser sees the properties; 1000
			// is passed through unchanged.
			ctx.reader.moveNextNode();
			ParagraphStyle pstyle = ListStyleParser.parseParagraphProperties(
					ctx, 1000);

			// These defaults give later steps a paragraph style, a bullet format and a run style
			// that are never null or DEFAULT.
			if (pstyle == null)
				pstyle = new ParagraphStyle();

			if (pstyle.getBulletFormat() == BulletProps.DEFAULT)
				pstyle.setBulletFormat(new BulletProps());

			if (pstyle.getShapeStyle() == null)
				pstyle.setShapeStyle(new TextRunStyle());

			// The parent frame must be a BodyProperties, whose default run properties become the
			// owner of this style.
			pstyle.setOwner(((BodyProperties) ctx.frame.getParent())
					.getDefaultRunProps());
			((TextBodyNode) ctx.frame).setTextBody(pstyle);

			// Consumes consecutive run, break and field nodes; formatChildNode must advance the
			// reader, or this loop would not end.
			while (ctx.reader.getNode().getNodeType() == OfficeXmlElement.A2006_R
					|| ctx.reader.getNode().getNodeType() == OfficeXmlElement.A2006_BR
					|| ctx.reader.getNode().getNodeType() == OfficeXmlElement.A2006_FLD) {
				switch (ctx.reader.getNode().getNodeType()) {
				case A2006_R:
				case A2006_BR:
				case A2006_FLD:
					formatChildNode(ctx);
					break;
				default:
					break;
				}
			}

			// When the paragraph's end run properties follow, the reader climbs back up and steps
			// past them before the final step.
			if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.A2006_ENDPARARPR) {
				ctx.reader.toParent();
				ctx.reader.moveNextNode();
			}
			ctx.reader.moveNextNode();
		}
	}

	@Override
	public final void applyInBounds(LayoutContext ctx) {
		super.applyInBounds(ctx);
		TextBodyNode tbody = (TextBodyNode) ctx.frame;
		if (tbody.getParent().getTextDirection() == Orientation.HORZ_RTL) {
			tbody.setTextDirection(Orientation.HORZ_RTL);
		}
		// A negative indent reduces the margin: margin 20 with indent -5 gives 15, while margin 10
		// with indent -15 gives -5 and no margin is set.
		float ind = tbody.getTextBody().getIndent();
		float mar = tbody.getTextBody().getLeftMargin();

		if (ind < 0) {
			mar = mar + ind;
		}
		// RTL stores the margin as a top margin; VERT_UTD uses the right margin for empty text and
		// the left otherwise; other directions set nothing.
		if (mar > 0) {
			if (tbody.getTextDirection() == Orientation.HORZ_RTL) {
				tbody.setMarginTop(mar);
			} else if (tbody.getTextDirection() == Orientation.VERT_UTD) {
				if (tbody.isTextEmpty()) {
					tbody.setMarginRight(mar);
				} else {
					tbody.setMarginLeft(mar);
				}
			}
		}
	}

	@Override
	public final void resetState(LayoutContext ctx) {
		TextBodyNode node = (TextBodyNode) ctx.frame;
		Frame lastChild = ctx.parent.frame;
		FormatState state = ctx.parent.state;

		// OK copies the last child's extra Y into the top inset. NotFit assumes lastChild is
		// non-null and becomes Splitted only if it has a previous sibling. Any other parent state
		// leaves ctx.state unchanged.
		if (FormatState.FormatStateType_OK == state) {
			if (lastChild != null)
				node.setTopInset(lastChild.getExtraY());
			ctx.state = FormatState.FormatStateType_OK;
		} else if (FormatState.FormatStateType_NotFit == state) {
			if (lastChild.getPrevious() != null) {
				node.cloneWithParent(lastChild);
				ctx.state = FormatState.FormatStateType_Splitted;
			} else {
				ctx.state = FormatState.FormatStateType_NotFit;
			}
		}
	}

	@Override
	public final void afterChildren(LayoutContext ctx) {
		Frame frame = ctx.frame;
		TextBodyNode node = frame instanceof TextBodyNode ? (TextBodyNode) frame
				: null;
		if (node != null) {
			// An empty text body gets a ShapeGroup, so it always ends with at least one child.
			if (node.getChildren().getItemCount() == 0) {
				node.getChildren().addLast(new ShapeGroup());
			}
		}
	}

	@Override
	public final void alignInParent(LayoutContext ctx) {
		TextBodyNode tb = (TextBodyNode) ctx.frame;
		Orientation textDirection = tb.getParent().getTextDirection();

		// RTL: the frame is placed at the parent's X offset and width spacing is applied. Children
		// are then rebased relative to that offset, and the frame offset becomes their summed
		// width and tallest height.
		if (textDirection == Orientation.HORZ_RTL) {
			tb = (TextBodyNode) ctx.frame;

			float offsetX = ctx.parent.frame.getOffsetX();
			ctx.frame.setLeft(offsetX);

			Pair<Integer, Integer> spaceBefore = (tb.getTextBody()).getSpacing();
			// In each spacing pair the first value wins when it is neither 0 nor MAX_VALUE and is
			// used as a scale (flag 0); otherwise a usable second value is used as an absolute
			// size (flag 1).
			if (spaceBefore.first != Integer.MAX_VALUE
					&& spaceBefore.first != 0) {
				applyWidthSpacing(spaceBefore.first, tb, 0);
			} else if (spaceBefore.second != 0
					&& spaceBefore.second != Integer.MAX_VALUE) {
				applyWidthSpacing(spaceBefore.second, tb, 1);
			}

			Frame child = ctx.frame.getChildren().getFirst();
			float dx = 0;
			float dy = 0;
			while (child != null) {
				dx = dx + child.getWidth();
				dy = (dy < child.getHeight()) ? child.getHeight() : dy;
				child.setLeft(child.getOffsetX()
						- ctx.parent.frame.getOffsetX());
				child = child.getNext();
			}
			ctx.frame.setOffset(dx, dy);
		} else if (textDirection == Orientation.VERT_UTD) {
			// The last child is captured before spacing is applied and is used again after the
			// super call.
			Frame prevChild = tb.getChildren().getLast();
			if (prevChild != null) {
				tb.setTopInset(prevChild.getExtraY());
			} else {
				tb.setTopInset(0);
			}
			Pair<Integer, Integer> spaceBefore = (tb.getTextBody()).getSpacing();
			if (spaceBefore.first != Integer.MAX_VALUE
					&& spaceBefore.first != 0) {
				applyHeightSpacing(spaceBefore.first, tb, 0);
			} else if (spaceBefore.second != 0
					&& spaceBefore.second != Integer.MAX_VALUE) {
				applyHeightSpacing(spaceBefore.second, tb, 1);
			}
			Pair<Integer, Integer> spaceTop = (tb.getTextBody()).getMargins();
			if (spaceTop.first != Integer.MAX_VALUE
					&& spaceTop.first != 0) {
				applyTopSpacing(spaceTop.first, tb, 0);
			} else if (spaceTop.second != 0
					&& spaceTop.second != Integer.MAX_VALUE) {
				applyTopSpacing(spaceTop.second, tb, 1);
			}

			// space after paragraph
			Pair<Integer, Integer> spaceAfter = (tb.getTextBody()).getPadding();
			if (spaceAfter.first != Integer.MAX_VALUE
					&& spaceAfter.first != 0) {
				applyBottomSpacing(spaceAfter.first, tb, 0);
			} else if (spaceAfter.second != 0
					&& spaceAfter.second != Integer.MAX_VALUE) {
				applyBottomSpacing(spaceAfter.second, tb, 1);
			}

			super.alignInParent(ctx);
			// Looks two levels down the last child's last children; a TableShape just before that
			// frame adds its height to this frame.
			Frame table = prevChild == null || prevChild.getChildren().getLast() == null ? null
					: prevChild.getChildren().getLast().getChildren().getLast();
			if (table != null && table.getPrevious() instanceof TableShape) {
				tb.setHeight(table.getPrevious().getHeight() + tb.getHeight());
			}
		}
	}

	/**
	 * Widens children by a uniform delta. Any margin left by an earlier call is subtracted first,
	 * so repeated calls do not accumulate. With flag 0, width 150000 and a first child 40 wide
	 * give b 1.5 and delta 20; each child grows by 20, and setBottom receives -20, -40 and so on.
	 * With flag 1, each child is set to the converted width t, and the margin records the growth.
	 * If conversion fails, t stays 0.
	 */
	private static void applyWidthSpacing(int width, Frame parentText, int flag) {
		if (parentText.getChildren().getItemCount() == 0 || width == 0) {
			return;
		}
		Frame frame = parentText.getChildren().getFirst();

		if (flag == 0) {
			float b = width / 100000f;
			if (frame.getMarginRight() != 0) {
				float prevWidth = frame.getWidth() - frame.getMarginRight();
				frame.setMarginRight(0);
				frame.setWidth(prevWidth);
			}
			// the width change is taken from the first child
			float firstWidth = frame.getWidth();
			float wb = b * firstWidth - firstWidth;
			float x = wb;

			while (frame != null) {
				if (frame.getMarginRight() != 0) {
					float prevWidth = frame.getWidth()
							- frame.getMarginRight();
					frame.setMarginRight(0);
					frame.setWidth(prevWidth);
				}
				float curWidth = frame.getWidth();
				frame.setBottom(x * -1);
				if (wb >= 0) {
					frame.setMarginRight(wb);
				}
				frame.setWidth(curWidth + wb);
				x = x + wb;
				frame = frame.getNext();
			}
		} else if (flag == 1) {
			float t = 0;
			try {
				t = UnitConverter3.convert(MapMode.MAP_EMU, MapMode.MAP_POINT,
						width / 100);
			} catch (ConversionException e) {
				e.printStackTrace();
			}

			if (frame.getMarginRight() != 0) {
				float prevWidth = frame.getWidth() - frame.getMarginRight();
				frame.setMarginRight(0);
				frame.setWidth(prevWidth);
			}
			float f = t - frame.getWidth();

			float x = f;
			while (frame != null) {
				if (frame.getMarginRight() != 0) {
					float prevWidth = frame.getWidth()
							- frame.getMarginRight();
					frame.setMarginRight(0);
					frame.setWidth(prevWidth);
				}
				float curWidth = frame.getWidth();
				frame.setBottom(x * -1);

				if (t > curWidth) {
					frame.setMarginRight(t - curWidth);
				}
				frame.setWidth(t);
				x += t - curWidth;
				frame = frame.getNext();
			}

		}
		// The text body's left edge follows the last child's X offset once all children are
		// resized.
		parentText.setLeft(parentText.getChildren().getLast().getOffsetX());
	}

	/**
	 * Skipped for the first child of its parent. Flag 0 scales the tallest child: height 20 with
	 * spaceTop 50000 gives 10. Flag 1 uses the converted value. The margin and top are written
	 * only when the value changes.
	 */
	private static void applyTopSpacing(int spaceTop, Frame frame, int flag) {
		if (spaceTop == 0) {
			return;
		}

		else if (!frame.getParent().getChildren().getFirst().equals(frame)) {

			float x = 0;

			if (flag == 0) {
				float t = 0;

				// tallest child
				Frame tf = frame.getChildren().getFirst();
				while (tf != null) {
					t = tf.getHeight() > t ? tf.getHeight() : t;
					tf = tf.getNext();
				}
				x = t * (spaceTop / 100000f);
			} else if (flag == 1) {
				float b = 0;
				try {
					b = UnitConverter3.convert(MapMode.MAP_EMU,
							MapMode.MAP_POINT, spaceTop / 100);
				} catch (ConversionException e) {
					e.printStackTrace();
				}
				x = b;
			}

			if (frame.getMarginTop() != x) {
				frame.setMarginTop(x);
				frame.setTop(x);
			}

		}
	}

	/**
	 * Mirrors applyTopSpacing but is skipped for the last child of its parent, and stores the
	 * result as the bottom margin.
	 */
	private static void applyBottomSpacing(int spaceBottom, Frame frame,
			int flag) {
		if (spaceBottom == 0) {
			return;
		}

		else if (!frame.getParent().getChildren().getLast().equals(frame)) {
			float x = 0;

			if (flag == 0) {
				float t = 0;

				// tallest child
				Frame tf = frame.getChildren().getFirst();
				while (tf != null) {
					t = tf.getHeight() > t ? tf.getHeight() : t;
					tf = tf.getNext();
				}
				x = t * (spaceBottom / 100000f);
			} else if (flag == 1) {
				float b = 0;
				try {
					b = UnitConverter3.convert(MapMode.MAP_EMU,
							MapMode.MAP_POINT, spaceBottom / 100);
				} catch (ConversionException e) {
					e.printStackTrace();
				}
				x = b;
			}

			if (frame.getMarginBottom() != x) {
				frame.setMarginBottom(x);
				frame.setTop(x);
			}

		}
	}

	/**
	 * Unlike the width variant, each child is scaled by its own height, and the running offset
	 * starts at 0. With flag 0, height 120000 and a 10-high child give 12, so the margin is 2 and
	 * the next child's centerY is 2. Flag 1 sets each child to the converted height t.
	 */
	private static void applyHeightSpacing(int height, Frame parentText,
			int flag) {
		if (parentText.getChildren().getItemCount() == 0 || height == 0) {
			return;
		}
		Frame frame = parentText.getChildren().getFirst();

		if (flag == 0) {
			float b = height / 100000f;
			float h = 0;
			float hb = 0;
			float y = 0;

			while (frame != null) {
				if (frame.getMarginTop() != 0) {
					float prevHeight = frame.getHeight()
							- frame.getMarginTop();
					frame.setMarginTop(0);
					frame.setHeight(prevHeight);
				}
				float curHeight = frame.getHeight();
				frame.setCenterY(y);
				h = curHeight * b;
				hb = h - curHeight;
				if (hb >= 0) {
					frame.setMarginTop(hb);
				}
				frame.setHeight(curHeight + hb);
				y = y + hb;
				frame = frame.getNext();
			}
		} else if (flag == 1) {
			float t = 0;
			try {
				t = UnitConverter3.convert(MapMode.MAP_EMU, MapMode.MAP_POINT,
						height / 100);
			} catch (ConversionException e) {
				e.printStackTrace();
			}
			float y = 0;
			while (frame != null) {
				if (frame.getMarginTop() != 0) {
					float prevHeight = frame.getHeight()
							- frame.getMarginTop();
					frame.setMarginTop(0);
					frame.setHeight(prevHeight);
				}
				float curHeight = frame.getHeight();

				frame.setCenterY(y);
				if (t > curHeight) {
					frame.setMarginTop(t - curHeight);
				}
				frame.setHeight(t);
				y = t - curHeight + y;

				frame = frame.getNext();
			}
		}

	}

}
