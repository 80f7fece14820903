/*
 * Writes one item as an anchored w:drawing element. It emits the anchor with wrap distances,
 * z-order and flags, then horizontal and vertical positioning, extent, wrapping mode, docPr and
 * frame locks, and passes picture content to PictureXmlWriter. Numeric codes from the item
 * geometry are mapped to attribute strings through switch tables that fall back on unknown codes.
 * Elements are opened and closed in strict nesting order on the same writer, so each beginElement
 * needs its matching endElement later in the method.
 */
package unnamed;

public final class DrawingWriter2 extends OoxmlValues {

	/**
	 * Write an anchored drawing element with position, extent, wrapping and frame
	 * properties; pictures also get their graphic content.
	 */
	public static void writeDrawing(DocumentContext2 ctx, TrackedXmlWriter writer, Item inlineItem) {
		// A null item writes nothing, not even the w:drawing wrapper.
		if (inlineItem == null) return;

		/* (1) Drawing */
		writer.beginElement("w:drawing");

		/* (2) Anchor */
		ItemGeometry drawingGeometry = inlineItem.getGeometry();
		// Each distance reads a different geometry getter (opacity, scaleX, rotation and scaleY
		// for left, right, top and bottom), converts points to EMU and truncates to int; without
		// geometry all four are zero.
		int borderLeft = (drawingGeometry != null ? (int) UnitConverter5.pointsToEmu(drawingGeometry.getOpacity()) : 0);
		int borderRight = (drawingGeometry != null ? (int) UnitConverter5.pointsToEmu(drawingGeometry.getScaleX()) : 0);
		int borderTop = (drawingGeometry != null ? (int) UnitConverter5.pointsToEmu(drawingGeometry.getRotation()) : 0);
		int borderBottom = (drawingGeometry != null ? (int) UnitConverter5.pointsToEmu(drawingGeometry.getScaleY()) : 0);
		// relativeHeight is the z-order plus 2, so z-order 0 gives relativeHeight 2.
		int zOrder = inlineItem.getZOrder() + 2;
		boolean backDrag = inlineItem.isDraggable();
		boolean resized = inlineItem.isSizable();
		// layoutInCell and allowOverlap default to true when the item has no geometry.
		boolean created = true;
		boolean visible = true;
		int offsetX = 0;
		int offsetY = 0;
		if (drawingGeometry != null) {
			created = drawingGeometry.isEnabled();
			visible = drawingGeometry.isVisible();
			BoundsRect rect = drawingGeometry.getBounds();
			if (rect != null) {
				offsetX = (int) UnitConverter5.pointsToEmu(rect.left);
				offsetY = (int) UnitConverter5.pointsToEmu(rect.top);
			}
		}
		writer.beginElement("wp:anchor", "distT", Integer.toString(borderTop), "distB", Integer.toString(borderBottom),
				"distL", Integer.toString(borderLeft), "distR", Integer.toString(borderRight), "simplePos", String
						.valueOf(false), "relativeHeight", Integer.toString(zOrder), "behindDoc", String
						.valueOf(backDrag), "locked", String.valueOf(resized), "layoutInCell", String.valueOf(created),
				"allowOverlap", String.valueOf(visible));

		/* (3) Simple position */
		writer.writeEmptyElementVarargs("wp:simplePos", "x", Integer.toString(0), "y",
				Integer.toString(0));

		/* (5a) Horizontal position */
		int alignX = 0;
		int alignY = 0;
		// Without geometry both relative-from codes stay 1, which maps to page for horizontal and
		// for vertical.
		int scope = 1;
		int scopeOrientation = 1;
		if (drawingGeometry != null) {
			alignX = drawingGeometry.getLayer();
			alignY = drawingGeometry.getPriority();
			scope = drawingGeometry.getGravity();
			scopeOrientation = drawingGeometry.getColor();
		}
		String scopeH = "column";
		// Unrecognized codes keep the column default, the same result as code 2.
		switch (scope) {
			case 3:
				scopeH = "character";
				break;
			case 2:
				scopeH = "column";
				break;
			case 6:
				scopeH = "insideMargin";
				break;
			case 4:
				scopeH = "leftMargin";
				break;
			case 0:
				scopeH = "margin";
				break;
			case 7:
				scopeH = "outsideMargin";
				break;
			case 1:
				scopeH = "page";
				break;
			case 5:
				scopeH = "rightMargin";
				break;
		}
		writer.beginElement("wp:positionH", "relativeFrom", scopeH);
		// A non-zero code writes wp:align and no numeric offset, and unknown non-zero codes fall
		// back to center. Code 0 writes wp:posOffset with the bounds' left edge in EMU, or 0 when
		// there are no bounds.
		if (alignX != 0) {
			writer.beginElement("wp:align");
			String value = "center";
			switch (alignX) {
				case 2:
					value = "center";
					break;
				case 3:
					value = "right";
					break;
				case 1:
					value = "left";
					break;
				case 4:
					value = "inside";
					break;
				case 5:
					value = "outside";
					break;
			}
			writer.writeEscapedText(value);
			writer.endElement("wp:align");
		} else {
			writer.beginElement("wp:posOffset");
			writer.writeEscapedText(String.valueOf(offsetX));
			writer.endElement("wp:posOffset");
		}
		writer.endElement("wp:positionH");

		/* (5b) Vertical position */
		String scopeV = "paragraph";
		// Unrecognized codes keep the paragraph default, the same result as code 2.
		switch (scopeOrientation) {
			case 0:
				scopeV = "margin";
				break;
			case 5:
				scopeV = "bottomMargin";
				break;
			case 6:
				scopeV = "insideMargin";
				break;
			case 3:
				scopeV = "line";
				break;
			case 7:
				scopeV = "outsideMargin";
				break;
			case 1:
				scopeV = "page";
				break;
			case 2:
				scopeV = "paragraph";
				break;
			case 4:
				scopeV = "topMargin";
				break;
		}
		writer.beginElement("wp:positionV", "relativeFrom", scopeV);
		// Same scheme as horizontal: a non-zero code gives wp:align (unknown codes give center),
		// and 0 gives the top edge as wp:posOffset.
		if (alignY != 0) {
			writer.beginElement("wp:align");
			String value = "center";
			switch (alignY) {
				case 3:
					value = "bottom";
					break;
				case 2:
					value = "center";
					break;
				case 4:
					value = "inside";
					break;
				case 5:
					value = "outside";
					break;
				case 1:
					value = "top";
					break;
			}
			writer.writeEscapedText(value);
			writer.endElement("wp:align");
		} else {
			writer.beginElement("wp:posOffset");
			writer.writeEscapedText(String.valueOf(offsetY));
			writer.endElement("wp:posOffset");
		}
		writer.endElement("wp:positionV");

		/* (5c) Extent */
		BoundsRect rectBounds = drawingGeometry.getBounds();
		// Extent is the bounds size times the geometry scale factor before conversion; for
		// example, width 50 with factor 2 gives 100 points, which is then converted to EMU.
		int xExtent = (int) UnitConverter5.pointsToEmu(rectBounds.width() * drawingGeometry.getWidth());
		int yExtent = (int) UnitConverter5.pointsToEmu(rectBounds.height() * drawingGeometry.getHeight());
		writer.writeEmptyElementVarargs("wp:extent", "cx", Integer.toString(xExtent), "cy", Integer
				.toString(yExtent));

		/* (5d) Effects extent; left, top, right, bottom */
		writer.writeEmptyElementVarargs("wp:effectExtent", "l", Integer.toString(0), "t", Integer.toString(0), "r",
				Integer.toString(0), "b", Integer.toString(0));

		/* (5e) Wrapping */
		ItemGeometry geometry = inlineItem.getGeometry();
		// Code 1 gives top-and-bottom, 2 square, 4 tight and 5 through, and any other code gives
		// wrapNone; square, tight and through also carry a wrapText side taken from getCount.
		int material = geometry.getIndex();
		switch (material) {
			case 1:
				/* Top and bottom */
				writer.writeEmptyElementVarargs("wp:wrapTopAndBottom");
				break;
			case 2:
				writer.writeEmptyElementVarargs("wp:wrapSquare", "wrapText", wrapTextValue(geometry.getCount()));
				break;
			case 4:
				/* Fixed full-size wrap polygon */
				writer.beginElement("wp:wrapTight", "wrapText", wrapTextValue(geometry.getCount()));
				writeWrapPolygon(writer);
				writer.endElement("wp:wrapTight");
				break;
			case 5:
				/* Fixed full-size wrap polygon */
				writer.beginElement("wp:wrapThrough", "wrapText", wrapTextValue(geometry.getCount()));
				writeWrapPolygon(writer);
				writer.endElement("wp:wrapThrough");
				break;
			default:
				writer.writeEmptyElementVarargs("wp:wrapNone");
				break;
		}

		/* (5f) docPr id and name */
		int id = inlineItem.getAlignment();
		String name = inlineItem.getTag();
		// Without a tag the name defaults to Image1; the docPr id comes from getAlignment.
		if (name == null) name = "Image" + "1"; /* Write default */
		writer.writeEmptyElementVarargs("wp:docPr", "id", Integer.toString(id), "name", name);

		/* (5g) Graphic frame locks */
		ItemFlags flags = inlineItem.getFlags();
		// noChangeAspect takes flag B, or false when the item has no flags.
		boolean noGrouping = (flags != null ? flags.isFlagB() : false);
		writer.beginElement("wp:cNvGraphicFramePr");
		writer.writeEmptyElementVarargs("a:graphicFrameLocks", "xmlns:a",
				"http://schemas.openxmlformats.org/drawingml/2006/main", "noChangeAspect", String
						.valueOf(noGrouping));
		writer.endElement("wp:cNvGraphicFramePr");

		/* (6) Graphic content for pictures */
		if ((inlineItem.getDepth() /* Type */== 75) || hasPageGeometry(inlineItem)) {
			// Picture content is written for type 75 or when hasPageGeometry holds, using the
			// DocumentContext2 singleton rather than the ctx argument.
			PictureXmlWriter.writePicture(DocumentContext2.getInstance(), writer, inlineItem);
		}

		/* (7) Closing elements */
		writer.endElement("wp:anchor");

		writer.endElement("w:drawing");

	}

	private static void writeWrapPolygon(TrackedXmlWriter writer) {
		// Writes the same closed square polygon over the full 0 to 21600 range every time, ending
		// back at the start point, whatever the item's shape.
		writer.beginElement("wp:wrapPolygon", "edited", "0");
		writer.writeEmptyElementVarargs("wp:start", "x", "0", "y", "0");
		writer.writeEmptyElementVarargs("wp:lineTo", "x", "0", "y", "21600");
		writer.writeEmptyElementVarargs("wp:lineTo", "x", "21600", "y", "21600");
		writer.writeEmptyElementVarargs("wp:lineTo", "x", "21600", "y", "0");
		writer.writeEmptyElementVarargs("wp:lineTo", "x", "0", "y", "0");
		writer.endElement("wp:wrapPolygon");
	}

	/**
	 * Map wrap side value to the wrapText attribute value.
	 */
	private static String wrapTextValue(int count) {
		// Codes outside 0 to 3 fall back to bothSides, the same result as code 0.
		String aval = "bothSides";
		switch (count) {
			case 3:
				aval = "largest";
				break;
			case 1:
				aval = "left";
				break;
			case 2:
				aval = "right";
				break;
			case 0:
				aval = "bothSides";
				break;
		}
		return aval;
	}

}
