/*
 * Imports one table cell: spans, text body, cell properties, four border lines and fill are read
 * into the ShapeStyle3 frame from createFrame, and the frame is then sized and placed in its row.
 * createChildElement gives each cell a column index before reading. readContent keeps gridSpan and
 * rowSpan in the shadow offsets. applyInBounds reads those back and sums column widths and row
 * heights through the parent CellLayout, whose column index is a cursor shared by the cells of a
 * row. alignInParent expects the twenty-fold height applyInBounds leaves, divides it back and
 * shifts content by the anchor.
 */
package unnamed;

public final class TableCellHandler extends BaseShapeImporter {

	/**
	 * Width of one grid column: the entry at columnIndex in the parent CellLayout's column list,
	 * or 0 when that entry is null. With entries [100, 200, 300] and columnIndex 1 it returns 200.
	 */
	private static int readColumnSpan(LayoutContext layoutContext, int columnIndex) {
		CellLayout layout = (CellLayout) layoutContext.frame.getParent();
		return layout.getColumnIndices().get(columnIndex) != null ? layout.getColumnIndices().get(columnIndex) : 0;
	}
	
	/**
	 * Sets the dash on one border, then always steps the reader past the prstDash element so the
	 * caller can go on with the join and line-end checks. The edge picks the slot the same way
	 * readContent stores widths: left goes to the top border, right to the bottom, top to the left
	 * and bottom to the right.
	 */
	private void setBorderDash(LayoutContext context, TableBorderEdge tableEdge) {
		Property prop = context.reader.getNode().getProperty(OoxmlPropertyTag.PR_A2006_PRSTDASH_VAL);
		// With an empty property no dash is set, but the element is still stepped past below.
		if (!prop.empty()) {
			LineDashStyle dash = (LineDashStyle) prop.getValue();
			if (dash != null) {
				ShapeStyle3 style = (ShapeStyle3) context.frame;
				switch (tableEdge) {
				case left:
					style.getTopBorder().setStyle(dash);
					break;
				case right:
					style.getBottomBorder().setStyle(dash);
					break;
				case top:
					style.getLeftBorder().setStyle(dash);
					break;
				case bottom:
					style.getRightBorder().setStyle(dash);
					break;
				}
			}
		}
		context.reader.toParent();
		context.reader.moveNextNode();
	}

	@Override
	public final Frame createFrame() {
		return new ShapeStyle3();
	}

	@Override
	public final LayoutContext createChildElement(final PackageContext presentation, final Node2 partRef) {
		// The base class builds the context first; the column index is then stored on the cell
		// part itself.
		final LayoutContext layoutContext = super.createChildElement(presentation, partRef);
		// the column index follows the one of the nearest cell before it in the same row
		Node2 targetPart = partRef.getNextNode();
		// Stays 0 when the walk meets a row element or runs out of nodes before it finds another
		// cell.
		int columnIndex = 0;
		while (targetPart != null) {
			// An end node is swapped for its start node so the type check sees the element itself.
			if (!targetPart.isStart()) {
				targetPart = targetPart.getStartNode();
			}
			if (OfficeXmlElement.A2006_TC == targetPart.getNodeType()) {
				final TableCellElement tableCellElement = (TableCellElement) targetPart;
				// A cell with index 2 found here gives this cell index 3.
				columnIndex = tableCellElement.getColumnIndex() + 1;
				break;
			} else if (OfficeXmlElement.A2006_TR == targetPart.getNodeType()) {
				break;
			}
			targetPart = targetPart.getNextNode();
		}
		final TableCellElement cellElement = (TableCellElement) partRef;
		cellElement.setColumnIndex(columnIndex);
		return layoutContext;
	}

	@Override
	public final void readContent(final LayoutContext layoutContext) {
		// gridSpan goes to the shadow X offset and rowSpan to the shadow Y offset; applyInBounds
		// reads them back as the column and row span.
		Property prop = layoutContext.reader.getNode().getProperty(OoxmlPropertyTag.PR_A2006_TC_GRIDSPAN);
		if (!prop.empty()) {
			Integer shadowX = (Integer) prop.getValue();
			((ShapeStyle3) layoutContext.frame).setShadowOffsetX(shadowX);
		}
		prop = layoutContext.reader.getNode().getProperty(OoxmlPropertyTag.PR_A2006_TC_ROWSPAN);
		if (!prop.empty()) {
			Integer shadowY = (Integer) prop.getValue();
			((ShapeStyle3) layoutContext.frame).setShadowOffsetY(shadowY);
		}
		final Frame frame = layoutContext.frame;
		// Steps from the cell to its first child; a txBody, when present, is checked before tcPr
		// and formatted first.
		layoutContext.reader.moveNextNode();
		if (layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_TXBODY) {
			formatChildNode(layoutContext);
		}
		// anchor is kept via setLineStyle and vert via setFillStyle. alignInParent and layout
		// read them back.
		if (layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_TCPR) {
			// The reader only moves forward, so the checks below follow the order the children are
			// expected in; a child out of that order is passed over by its check.
			final Node2 tableCellPropertiesNode = layoutContext.reader.getNode();
			prop = tableCellPropertiesNode.getProperty(OoxmlPropertyTag.PR_A2006_TCPR_ANCHOR);
			if (!prop.empty()) {
				VAlign anchor = (VAlign) prop.getValue();
				((ShapeStyle3) layoutContext.frame).setLineStyle(anchor);
			}
			prop = tableCellPropertiesNode.getProperty(OoxmlPropertyTag.PR_A2006_TCPR_VERT);
			if (!prop.empty()) {
				TextDirection vert = (TextDirection) prop.getValue();
				((ShapeStyle3) layoutContext.frame).setFillStyle(vert);
			}
			layoutContext.reader.moveNextNode();
			if (layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_LNL) {
				// Left line: its width goes to the top border slot, matching setBorderDash's
				// mapping for the left edge.
				prop = layoutContext.reader.getNode().getProperty(OoxmlPropertyTag.PR_A2006_LN_W);
				if (!prop.empty()) {
					// The Integer is unboxed and widened to float for setWidth.
					float width = (Integer) prop.getValue();
					((ShapeStyle3) layoutContext.frame).getTopBorder().setWidth(width);
				}
				layoutContext.reader.moveNextNode();
				final Fill shapeFill = FillFactory.readShapeFill(layoutContext);
				// A null fill leaves the border's fill as it was.
				if (shapeFill != null) {
					((ShapeStyle3) layoutContext.frame).getTopBorder().setShape(shapeFill);
				}
				switch (layoutContext.reader.getNode().getNodeType()) {
				case A2006_PRSTDASH:
					setBorderDash(layoutContext, TableBorderEdge.left);
					break;
				default:
					break;
				}
				// Line join, head end and tail end are not read; toParent followed by moveNextNode
				// steps past each, as it does for every skipped element in this method.
				if (layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_ROUND
						|| layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_BEVEL
						|| layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_MITER) {
					layoutContext.reader.toParent();
					layoutContext.reader.moveNextNode();
				}
				if (layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_HEADEND) {
					layoutContext.reader.toParent();
					layoutContext.reader.moveNextNode();
				}
				if (layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_TAILEND) {
					layoutContext.reader.toParent();
					layoutContext.reader.moveNextNode();
				}
				// After any extension list, moveNextNode leaves the line element so the next
				// border check sees its sibling.
				skipDrawingExtLst(layoutContext);
				layoutContext.reader.moveNextNode();
			}
			// Right line: width, fill and dash go to the bottom border slot, with the same steps
			// as the left line.
			if (layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_LNR) {
				prop = layoutContext.reader.getNode().getProperty(OoxmlPropertyTag.PR_A2006_LN_W);
				if (!prop.empty()) {
					float width = (Integer) prop.getValue();
					((ShapeStyle3) layoutContext.frame).getBottomBorder().setWidth(width);
				}
				layoutContext.reader.moveNextNode();
				final Fill shapeFill = FillFactory.readShapeFill(layoutContext);
				if (shapeFill != null) {
					((ShapeStyle3) layoutContext.frame).getBottomBorder().setShape(shapeFill);
				}
				switch (layoutContext.reader.getNode().getNodeType()) {
				case A2006_PRSTDASH:
					setBorderDash(layoutContext, TableBorderEdge.right);
					break;
				default:
					break;
				}
				if (layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_ROUND
						|| layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_BEVEL
						|| layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_MITER) {
					layoutContext.reader.toParent();
					layoutContext.reader.moveNextNode();
				}
				if (layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_HEADEND) {
					layoutContext.reader.toParent();
					layoutContext.reader.moveNextNode();
				}
				if (layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_TAILEND) {
					layoutContext.reader.toParent();
					layoutContext.reader.moveNextNode();
				}
				skipDrawingExtLst(layoutContext);
				layoutContext.reader.moveNextNode();
			}
			// Top line goes to the left border slot.
			if (layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_LNT) {
				prop = layoutContext.reader.getNode().getProperty(OoxmlPropertyTag.PR_A2006_LN_W);
				if (!prop.empty()) {
					float width = (Integer) prop.getValue();
					((ShapeStyle3) layoutContext.frame).getLeftBorder().setWidth(width);
				}
				layoutContext.reader.moveNextNode();
				final Fill shapeFill = FillFactory.readShapeFill(layoutContext);
				if (shapeFill != null) {
					((ShapeStyle3) layoutContext.frame).getLeftBorder().setShape(shapeFill);
				}
				switch (layoutContext.reader.getNode().getNodeType()) {
				case A2006_PRSTDASH:
					setBorderDash(layoutContext, TableBorderEdge.top);
					break;
				default:
					break;
				}
				if (layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_ROUND
						|| layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_BEVEL
						|| layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_MITER) {
					layoutContext.reader.toParent();
					layoutContext.reader.moveNextNode();
				}
				if (layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_HEADEND) {
					layoutContext.reader.toParent();
					layoutContext.reader.moveNextNode();
				}
				if (layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_TAILEND) {
					layoutContext.reader.toParent();
					layoutContext.reader.moveNextNode();
				}
				skipDrawingExtLst(layoutContext);
				layoutContext.reader.moveNextNode();
			}
			// Bottom line goes to the right border slot.
			if (layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_LNB) {
				prop = layoutContext.reader.getNode().getProperty(OoxmlPropertyTag.PR_A2006_LN_W);
				if (!prop.empty()) {
					float width = (Integer) prop.getValue();
					((ShapeStyle3) layoutContext.frame).getRightBorder().setWidth(width);
				}
				layoutContext.reader.moveNextNode();
				final Fill shapeFill = FillFactory.readShapeFill(layoutContext);
				if (shapeFill != null) {
					((ShapeStyle3) layoutContext.frame).getRightBorder().setShape(shapeFill);
				}
				switch (layoutContext.reader.getNode().getNodeType()) {
				case A2006_PRSTDASH:
					setBorderDash(layoutContext, TableBorderEdge.bottom);
					break;
				default:
					break;
				}
				if (layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_ROUND
						|| layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_BEVEL
						|| layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_MITER) {
					layoutContext.reader.toParent();
					layoutContext.reader.moveNextNode();
				}
				if (layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_HEADEND) {
					layoutContext.reader.toParent();
					layoutContext.reader.moveNextNode();
				}
				if (layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_TAILEND) {
					layoutContext.reader.toParent();
					layoutContext.reader.moveNextNode();
				}
				skipDrawingExtLst(layoutContext);
				layoutContext.reader.moveNextNode();
			}
			// Diagonal lines and cell 3D settings are stepped past without reading.
			if (layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_LNTLTOBR) {
				layoutContext.reader.toParent();
				layoutContext.reader.moveNextNode();
			}
			if (layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_LNBLTOTR) {
				layoutContext.reader.toParent();
				layoutContext.reader.moveNextNode();
			}
			if (layoutContext.reader.getNode().getNodeType() == OfficeXmlElement.A2006_CELL3D) {
				layoutContext.reader.toParent();
				layoutContext.reader.moveNextNode();
			}
			// The cell fill after the borders becomes the frame's fill colour; null leaves it
			// unset.
			final Fill fill = FillFactory.readFill(layoutContext);
			if (fill != null) {
				((ShapeStyle3) layoutContext.frame).setFillColor(fill);
			}
			skipDrawingExtLst(layoutContext);
			layoutContext.reader.moveNextNode();
		}
		skipDrawingExtLst(layoutContext);
	}

	@Override
	public final void applyInBounds(final LayoutContext context) {
		// The base placement runs first; width and height are then set below.
		super.applyInBounds(context);
		final Frame frame = context.frame;
		int x = 0, y = 0;
		final ShapeStyle3 cell = (ShapeStyle3) context.frame;
		CellLayout row = null;
		// col and row both start as the cell's parent CellLayout: its column index is the cursor
		// for the next cell and its getColumnSpan gives the row height.
		CellLayout col = (CellLayout) frame.getParent();
		int colSpan = cell.getShadowOffsetX();
		int columnIndex = col.getColumnIndex();
		// Width sums colSpan columns from the cursor, but the cursor moves on by one only.
		// Example: cursor 2, colSpan 3 adds columns 2, 3 and 4, the loop leaves 5, and 5 - 3 + 1
		// sets the cursor to 3.
		if (colSpan > 1) {
			for (int i = 1; i <= colSpan; i++) {
				x += readColumnSpan(context, columnIndex);
				columnIndex++;
			}
			col.setColumnIndex(columnIndex - colSpan + 1);
		} else {
			// A span of 0 or 1 takes one column's width.
			x = readColumnSpan(context, columnIndex);
			col.setColumnIndex(columnIndex + 1);
		}
		// Wraps the cursor at the end of the columns: with 4 columns, cursor 4 becomes 0.
		if (col.getColumnIndex() >= col.getColumnIndices().size()) {
			col.setColumnIndex(col.getColumnIndex() % col.getColumnIndices().size());
		}
		final ShapeStyle3 cellStyle = (ShapeStyle3) context.frame;
		int rowSpan = cellStyle.getShadowOffsetY();
		row = (CellLayout) frame.getParent();
		// Height adds the trH values of the rowSpan - 1 rows after the parent row. Example:
		// rowSpan 3, row height 400 and next rows 300 and 200 give 900; a row without trH adds
		// nothing.
		if (rowSpan > 1) {
			col = (CellLayout) frame.getParent();
			y = col.getColumnSpan();
			row = (CellLayout) row.getNext();
			for (int i = 2; i <= rowSpan; i++) {
				Property prop = row.getPartRef().getProperty(OoxmlPropertyTag.PR_A2006_TR_H);
				if (!prop.empty()) {
					int height = (Integer) prop.getValue();
					y += height;
				}
				row = (CellLayout) row.getNext();
			}
		} else {
			y = row.getColumnSpan();
		}
		// A zero height is taken from the table: the great-grandparent FillColorNode's height
		// minus every TableRowElement height after the parent row. Example: table 1000, later rows
		// 300 and 200, giving 500.
		if (y == 0) {
			// take the height left over by the following rows
			Node2 nextNode = frame.getParent().getPartRef().getNextNode();
			int height = 0;
			while ((nextNode != null) && (nextNode instanceof TableRowElement)) {
				height += ((TableRowElement) nextNode).getHeight();
				nextNode = nextNode.getNextNode();
			}
			y = (int) ((FillColorNode) frame.getParent().getParent().getParent()).copyGeometryTo(new FloatRectangle()).getHeight() - height;
		}
		// Merged continuation cells keep zero width or height and are marked through
		// setShadowEnabled.
		if (((TableCellElement) frame.getPartRef()).hasHorizontalMerge()) {
			cell.setShadowEnabled(true);
			x = 0;
		}
		if (((TableCellElement) frame.getPartRef()).hasVerticalMerge()) {
			cell.setShadowEnabled(true);
			y = 0;
		}
		frame.setWidth(x);
		frame.setHeight(y);
		// the height is kept twenty times larger until alignInParent scales it back
		frame.setHeight(y * 20.0F);
		// inBounds takes the geometry with the scaled height.
		context.setInBounds(frame.copyGeometryTo(new FloatRectangle()));
		// vert EAVERT maps to HORZ_RTL; any other or unset value maps to VERT_UTD.
		if (cell.getFillStyle() == TextDirection.EAVERT) {
			frame.setTextDirection(Orientation.HORZ_RTL);
		} else {
			frame.setTextDirection(Orientation.VERT_UTD);
		}
	}

	@Override
	public final void alignInParent(final LayoutContext context) {
		final Frame frame = context.frame;
		// Divides out the twenty-fold height set by applyInBounds: 6000 becomes 300.
		float y = frame.getHeight() / 20;
		Frame row = context.parent.frame;
		if (row == null) {
			frame.setHeight(y);
		} else {
			// The row frame's getExtraY serves as row height; a taller row stretches the cell and
			// the gap goes to setOpacity. Example: row 500, cell 300 gives height 500 and 200.
			float rowHeight = row.getExtraY();
			if (rowHeight > y) {
				frame.setHeight(rowHeight);
				((ShapeStyle3) frame).setOpacity(rowHeight - y);
			} else {
				frame.setHeight(y);
			}
			final FloatRectangle parentBounds = context.inBounds;
			// inBounds keeps the parent bounds' left, top and width but takes the unstretched
			// height y.
			context.setInBounds(new FloatRectangle(parentBounds.getLeft(), parentBounds.getTop(),
				parentBounds.getWidth(), y));
			// A first child that is not a BodyProperties throws ClassCastException. An unset
			// anchor means no shift.
			Frame firstParagraph = (BodyProperties) (context.frame.getChildren().getItemCount() > 0 ? context.frame.getChildren().getFirst() : null);
			if ((firstParagraph != null) && (((ShapeStyle3) frame).getLineStyle() != null)) {
				VAlign anchor = ((ShapeStyle3) frame).getLineStyle();
				// shift the content according to the vertical anchor
				if ((VAlign.DIST != anchor) && (VAlign.JUST != anchor) && (VAlign.T != anchor)) {
					// For EAVERT text the offset is the X offset of the last child's first child,
					// applied through setBottom on the first child's children.
					if (((ShapeStyle3) context.frame).getFillStyle() == TextDirection.EAVERT) {
						if (frame.getChildren().getItemCount() != 0) {
							final Frame first = frame.getChildren().getLast().getChildren().getFirst();
							float innerY = first.getOffsetX();
							if (innerY > 0) {
								if (anchor == VAlign.CTR) {
									innerY /= 2;
								}
							} else if (innerY < 0) {
								if (frame.getChildren().getLast().getExtraX() < 0) {
									if (anchor == VAlign.CTR) {
										return;
									}
								} else if (anchor == VAlign.CTR) {
									innerY /= 2;
								}
							}
							Frame cWrapper = frame.getChildren().getFirst().getChildren().getFirst();
							while (cWrapper != null) {
								// Width is saved and written back around setBottom so each frame
								// keeps its width.
								float cellHeight = cWrapper.getWidth();
								cWrapper.setBottom(-1 * innerY);
								cWrapper.setWidth(cellHeight);
								cWrapper = cWrapper.getNext();
							}
						}
					} else {
						if (frame.getChildren().getItemCount() != 0) {
							// Free space is the inner height minus the last child's getExtraY.
							// Example: 400 and 300 give 100, so CTR moves by 50 and other anchors
							// by 100.
							float innerY = frame.getInnerHeight();
							innerY = innerY - frame.getChildren().getLast().getExtraY();
							if (innerY > 0) {
								if (VAlign.CTR == anchor) {
									innerY /= 2;
								}
							} else if (innerY < 0) {
								// With overflow and a first child whose Y offset is already
								// negative, CTR leaves the content as it is.
								if (frame.getChildren().getFirst().getOffsetY() < 0) {
									if (VAlign.CTR == anchor) {
										return;
									}
								} else if (VAlign.CTR == anchor) {
									innerY /= 2;
								}
							}
							final Frame first = frame.getChildren().getFirst();
							Frame cWrapper = first;
							while (cWrapper != null) {
								// Height is saved and written back after setCenterY so each child
								// keeps its height.
								float cellHeight = cWrapper.getHeight();
								cWrapper.setCenterY(innerY);
								cWrapper.setHeight(cellHeight);
								cWrapper = cWrapper.getNext();
							}
						}
					}
				}
			}
		}
	}
}
