/*
 * Imports a table from a drawing XML stream into a ParagraphProps frame, then resolves each cell's
 * fill and borders. readContent moves the reader forward one node at a time. Six flags from the
 * optional table properties are stored in the frame's origin, extent, indent and spacing slots,
 * and an optional style id goes into the frame's text. The grid column widths are summed into the
 * bullet type and kept in the bullet list, and each row goes through formatChildNode.
 * applyTableStyle then visits every cell row by row and picks FormatSets from a master slide's
 * table style, or from three built-in formats when the id is set but no style matches it.
 * applyCellFill and applyEdgeBorders only fill in values that are still empty, so values set while
 * the rows were read take precedence.
 */
package unnamed;

/**
 * Holds no fields of its own; every method works on the LayoutContext passed in and the
 * ParagraphProps frame it carries.
 */
public class TableHandler extends BaseShapeImporter
{
	/**
	 * readContent, readRows and applyTableStyle all cast context.frame to ParagraphProps, which
	 * matches the type created here.
	 */
	@Override
	public final Frame createFrame()
	{
		return new ParagraphProps();
	}

	/**
	 * Reads nodes in a fixed order: the optional properties, then the grid, then the rows, then
	 * one more move. Style resolution comes last because it needs the rows already built.
	 */
	@Override
	public final void readContent(LayoutContext context)
	{
		NodeIndex reader = context.reader;
		// Steps onto the first child. The properties block is optional, so a table that starts
		// directly with its grid skips this whole branch.
		reader.moveNextNode();

		if (reader.getNode().getNodeType() == OfficeXmlElement.A2006_TBLPR)
		{
			// The six flags are stored in geometry slots of the frame: first row in originX,
			// banded rows in indent, first column in extentX, last row in originY, last column in
			// extentY and banded columns in spacing. applyTableStyle tests each slot against zero.
			ParagraphProps tableProps = ((ParagraphProps)(context.frame));
			Property prop;

			prop = reader.getNode().getProperty(OoxmlPropertyTag.PR_A2006_TBLPR_FIRSTROW);
			// A missing attribute leaves the slot at the value the frame already holds.
			if (!prop.empty())
				tableProps.setOriginX((Integer)(prop.getValue()));

			prop = reader.getNode().getProperty(OoxmlPropertyTag.PR_A2006_TBLPR_BANROW);
			if (!prop.empty())
				tableProps.setIndent((Integer)(prop.getValue()));

			prop = reader.getNode().getProperty(OoxmlPropertyTag.PR_A2006_TBLPR_FIRSTCOL);
			if (!prop.empty())
				tableProps.setExtentX((Integer)(prop.getValue()));

			prop = reader.getNode().getProperty(OoxmlPropertyTag.PR_A2006_TBLPR_LASTROW);
			if (!prop.empty())
				tableProps.setOriginY((Integer)(prop.getValue()));

			prop = reader.getNode().getProperty(OoxmlPropertyTag.PR_A2006_TBLPR_LASTCOL);
			if (!prop.empty())
				tableProps.setExtentY((Integer)(prop.getValue()));

			prop = reader.getNode().getProperty(OoxmlPropertyTag.PR_A2006_TBLPR_BANDCOL);
			if (!prop.empty())
				tableProps.setSpacing((Integer)(prop.getValue()));

			// Moves past the properties element before reading the fill. The checks below assume
			// the reader then sits on the node after any fill.
			reader.moveNextNode();
			FillFactory.readFill(context);

			// An effect list or effect DAG is not read. It is skipped by stepping up with toParent
			// and on with moveNextNode, the same pattern used after the style id below.
			if (reader.getNode().getNodeType() == OfficeXmlElement.A2006_EFFECTLST)
			{
				reader.toParent();
				reader.moveNextNode();
			}
			else if (reader.getNode().getNodeType() == OfficeXmlElement.A2006_EFFECTDAG)
			{
				reader.toParent();
				reader.moveNextNode();
			}

			switch (reader.getNode().getNodeType())
			{
				// Only a child of type P2006_PIECE sets the frame text. applyTableStyle later uses
				// that text as the key into the master's table styles.
				case A2006_TABLESTYLEID:
					ParagraphProps props = (ParagraphProps)context.frame;
					reader.moveNextNode();
					TextNode text = (TextNode)reader.getNode();
					if (text.getNodeType() == OfficeXmlElement.P2006_PIECE)
					{
						props.setText(text.getText());
					}
					reader.toParent();
					reader.moveNextNode();
					break;
				// An inline table style is skipped without being read, so this branch never sets
				// the frame text.
				case A2006_TABLESTYLE:
					reader.toParent();
					reader.moveNextNode();
					break;
				default:
					break;
			}

			// skipDrawingExtLst handles any extension list. The move after it leaves the reader on
			// the element expected to be the grid.
			skipDrawingExtLst(context);
			reader.moveNextNode();
		}

		// A table without a grid trips the assertion. With assertions disabled, reading goes on to
		// the rows from the current node.
		if (reader.getNode().getNodeType() != OfficeXmlElement.A2006_TBLGRID)
		{
			assert false;
		}
		else
		{
			// Enters the grid. The running width total kept in the bullet type is reset here
			// before the columns add to it.
			reader.moveNextNode();
			((ParagraphProps)(context.frame)).setBulletType(0);

			// Each column adds its width to the total and appends the width to the bullet list.
			// For widths 3000 and 2000 the total becomes 5000 and the list holds 3000 then 2000. A
			// column without a width attribute adds nothing and is not listed, so the list can be
			// shorter than the column count.
			while (reader.getNode().getNodeType() == OfficeXmlElement.A2006_GRIDCOL)
			{
				Property _szProp = reader.getNode().getProperty(OoxmlPropertyTag.PR_A2006_GRIDCOL_W);
				if (!_szProp.empty())
				{
					int colWidth = (Integer)_szProp.getValue();
					ParagraphProps tableProps = ((ParagraphProps)(context.frame));
					tableProps.setBulletType(colWidth + tableProps.getBulletType());
					tableProps.getBulletList().add(reader.getNode().getProperty(OoxmlPropertyTag.PR_A2006_GRIDCOL_W).getValue());
				}
				// After each column the reader moves on, skips any extension list and moves again,
				// so every column takes these three steps.
				reader.moveNextNode();

				skipDrawingExtLst(context);
				reader.moveNextNode();
			}
			// Leaves the grid so that readRows starts on the first row node.
			reader.moveNextNode();
		}

		// Rows must be read before applyTableStyle, which starts from the frame's first row and
		// that row's first cell.
		readRows(context);
		reader.moveNextNode();

		applyTableStyle(context);
	}

	/**
	 * Reads consecutive row nodes and counts them in the frame's level, one per row. The loop
	 * stops only when the reader is off a row node, so formatChildNode has to move the reader past
	 * each row. The level is incremented, not reset, so the count adds to any value already there.
	 */
	private void readRows(LayoutContext context)
	{
		while (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_TR)
		{
			formatChildNode(context);

			ParagraphProps tableProps = ((ParagraphProps)(context.frame));
			tableProps.setLevel(tableProps.getLevel() + 1);
		}
	}

	/**
	 * Walks rows through getNext and, within each row, cells through getNext. The first child of
	 * the table and of that row are cast directly, so the table needs at least one row whose first
	 * child is a cell.
	 */
	private void applyTableStyle(final LayoutContext context)
	{
		ParagraphProps tableProps = ((ParagraphProps)(context.frame));

		CellLayout row = (CellLayout) tableProps.getChildren().getFirst();
		ShapeStyle3 cell = (ShapeStyle3) row.getChildren().getFirst();

		// the styles come from the master itself, otherwise from the slide the relation points to
		Frame treeCache = cell.getPartRef().getRepository().getRoot().getTreeCache();
		// The exact class is compared, so a subclass of MasterSlideBase is not used as the master;
		// the lookup by the owner part's target runs instead.
		MasterSlideBase master = treeCache.getClass() == MasterSlideBase.class ? (MasterSlideBase) treeCache : context.presentation.getMasterSlide(context.presentation.getOwnerPart(context).getTarget());

		StyleSheet styleSet = master.getTextStyles();
		String id = tableProps.getText();

		// The id is the text stored by readContent. An id that is absent from the style map gives
		// null here, and the code goes on to the built-in formats below.
		ThemeStyle tableStyle = (ThemeStyle) (styleSet.getStyles().get(id));

		if (tableStyle != null)
		{
			// The variable names record which table part each style section serves in the choices
			// below. The colour scheme supplies the background for applyCellFill.
			FormatSet wholeTable = tableStyle.getOutline();
			FormatSet band1H = tableStyle.getShadow();
			FormatSet band2H = tableStyle.getGlow();
			FormatSet firstRow = tableStyle.getReflection();
			FormatSet band1V = tableStyle.getTextBox();
			FormatSet band2V = tableStyle.getBody();
			FormatSet lastCol = tableStyle.getHeader();
			FormatSet firstCol = tableStyle.getFooter();
			FormatSet lastRow = tableStyle.getCaption();
			ColorScheme background = tableStyle.getColorScheme();

			// This loop ends only by the return when the rows run out, so when a style is found
			// the built-in block after it never runs. Each cell gets its fill first and its
			// borders second.
			while (true)
			{
				// A null cell means the current row is finished, so the walk moves to the first
				// cell of the next row.
				if (cell == null)
				{
					row = (CellLayout) row.getNext();
					if (row == null)
					{
						return;
					}
					cell = (ShapeStyle3) row.getChildren().getFirst();
				}

			fill_part:
				{
					// Parts are tried in this order: first row, last row, first column, last
					// column, each only when its flag is non-zero. A cell in both the first row
					// and the first column takes the first-row format. The whole-table format is
					// always passed as the fallback.
					if (tableProps.getOriginX() != 0 && row == tableProps.getChildren().getFirst())
						applyCellFill(cell, background, firstRow, wholeTable);
					else if (tableProps.getOriginY() != 0 && row == tableProps.getChildren().getLast())
						applyCellFill(cell, background, lastRow, wholeTable);
					else if (tableProps.getExtentX() != 0 && cell == row.getChildren().getFirst())
						applyCellFill(cell, background, firstCol, wholeTable);
					else if (tableProps.getExtentY() != 0 && cell == row.getChildren().getLast())
						applyCellFill(cell, background, lastCol, wholeTable);
					else
					{
						// Remaining cells pick a band by the parity of FrameGroup.countNodes,
						// taken on the cell for column bands and on the row for row bands, and the
						// first matching test wins. With the first-column flag set, an odd count
						// gives column band 1; without it, an even count does. Row bands flip the
						// same way with the first-row flag. Column band 2 with the first column on
						// is tried only after the row bands.
						if (tableProps.getSpacing() != 0 && tableProps.getExtentX() != 0 && FrameGroup.countNodes(cell) % 2 != 0)
						{
							applyCellFill(cell, background, band1V, wholeTable);
							break fill_part;
						}
						if (tableProps.getSpacing() != 0 && tableProps.getExtentX() == 0 && FrameGroup.countNodes(cell) % 2 == 0)
						{
							applyCellFill(cell, background, band1V, wholeTable);
							break fill_part;
						}
						if (tableProps.getIndent() != 0 && tableProps.getOriginX() != 0 && FrameGroup.countNodes(row) % 2 != 0)
						{
							applyCellFill(cell, background, band1H, wholeTable);
							break fill_part;
						}
						if (tableProps.getIndent() != 0 && tableProps.getOriginX() == 0 && FrameGroup.countNodes(row) % 2 == 0)
						{
							applyCellFill(cell, background, band1H, wholeTable);
							break fill_part;
						}
						if (tableProps.getIndent() != 0 && tableProps.getOriginX() == 0 && FrameGroup.countNodes(row) % 2 != 0)
						{
							applyCellFill(cell, background, band2H, wholeTable);
							break fill_part;
						}
						if (tableProps.getIndent() != 0 && tableProps.getOriginX() != 0 && FrameGroup.countNodes(row) % 2 == 0)
						{
							applyCellFill(cell, background, band2H, wholeTable);
							break fill_part;
						}
						if (tableProps.getSpacing() != 0 && tableProps.getExtentX() != 0 && FrameGroup.countNodes(cell) % 2 == 0)
						{
							applyCellFill(cell, background, band2V, wholeTable);
							break fill_part;
						}
						// A cell that matches no band uses the whole-table format both as its own
						// part and as the fallback.
						if (tableProps.getSpacing() != 0 && tableProps.getExtentX() == 0)
						{
							if (FrameGroup.countNodes(cell) % 2 != 0)
								applyCellFill(cell, background, band2V, wholeTable);
							else
								applyCellFill(cell, background, wholeTable, wholeTable);
						}
						else
						{
							applyCellFill(cell, background, wholeTable, wholeTable);
						}
					}
				}

			border_part:
				{
					if (tableProps.getOriginX() != 0 && row == tableProps.getChildren().getFirst())
						applyEdgeBorders(context, cell, firstRow, wholeTable);
					else if (tableProps.getOriginY() != 0 && row == tableProps.getChildren().getLast())
						applyEdgeBorders(context, cell, lastRow, wholeTable);
					else if (tableProps.getExtentX() != 0 && cell == row.getChildren().getFirst())
						applyEdgeBorders(context, cell, firstCol, wholeTable);
					else if (tableProps.getExtentY() != 0 && cell == row.getChildren().getLast())
						applyEdgeBorders(context, cell, lastCol, wholeTable);
					else
					{
						// Here all four column-band tests run before the row bands. So a cell in
						// both a column band and a row band takes its borders from the column
						// band, even where its fill came from the row band.
						if (tableProps.getSpacing() != 0 && tableProps.getExtentX() != 0 && FrameGroup.countNodes(cell) % 2 != 0)
						{
							applyEdgeBorders(context, cell, band1V, wholeTable);
							break border_part;
						}
						if (tableProps.getSpacing() != 0 && tableProps.getExtentX() != 0 && FrameGroup.countNodes(cell) % 2 == 0)
						{
							applyEdgeBorders(context, cell, band2V, wholeTable);
							break border_part;
						}
						if (tableProps.getSpacing() != 0 && tableProps.getExtentX() == 0 && FrameGroup.countNodes(cell) % 2 == 0)
						{
							applyEdgeBorders(context, cell, band1V, wholeTable);
							break border_part;
						}
						if (tableProps.getSpacing() != 0 && tableProps.getExtentX() == 0 && FrameGroup.countNodes(cell) % 2 != 0)
						{
							applyEdgeBorders(context, cell, band2V, wholeTable);
							break border_part;
						}
						if (tableProps.getIndent() != 0 && tableProps.getOriginX() != 0 && FrameGroup.countNodes(row) % 2 != 0)
						{
							applyEdgeBorders(context, cell, band1H, wholeTable);
							break border_part;
						}
						if (tableProps.getIndent() != 0 && tableProps.getOriginX() != 0 && FrameGroup.countNodes(row) % 2 == 0)
						{
							applyEdgeBorders(context, cell, band2H, wholeTable);
							break border_part;
						}
						if (tableProps.getIndent() != 0 && tableProps.getOriginX() == 0 && FrameGroup.countNodes(row) % 2 == 0)
						{
							applyEdgeBorders(context, cell, band1H, wholeTable);
							break border_part;
						}
						// As with the fill, a cell outside every band gets the whole-table format
						// twice.
						if (tableProps.getIndent() != 0 && tableProps.getOriginX() == 0)
						{
							if (FrameGroup.countNodes(row) % 2 != 0)
								applyEdgeBorders(context, cell, band2H, wholeTable);
							else
								applyEdgeBorders(context, cell, wholeTable, wholeTable);
						}
						else
						{
							applyEdgeBorders(context, cell, wholeTable, wholeTable);
						}
					}
				}

				// Moves to the next cell. At the end of a row this is null, and the row switch at
				// the loop's top runs.
				cell = (ShapeStyle3) cell.getNext();
			}
		}

		// Reached only when the style loop did not run, which means no style matched. An id with
		// no matching style gets three fixed formats with black, gray and white fills, all with
		// 500-wide white borders.
		if (id != null)
		{
			Fill lineFill = new FillShape();
			lineFill.setColor(Color2.black());

			Fill lineFill1 = new FillShape();
			lineFill1.setColor(Color2.gray());

			Fill fill_blackLast = new FillShape();
			fill_blackLast.setColor(Color2.white());

			FormatSet quickStyle1 = new FormatSet();
			quickStyle1.getTextFormat().setFill(lineFill);
			quickStyle1.getTextFormat().getLeftBorder().setWidth(500);
			quickStyle1.getTextFormat().getRightBorder().setWidth(500);
			quickStyle1.getTextFormat().getTopBorder().setWidth(500);
			quickStyle1.getTextFormat().getBottomBorder().setWidth(500);
			quickStyle1.getTextFormat().getLeftBorder().setShape(fill_blackLast);
			quickStyle1.getTextFormat().getRightBorder().setShape(fill_blackLast);
			quickStyle1.getTextFormat().getTopBorder().setShape(fill_blackLast);
			quickStyle1.getTextFormat().getBottomBorder().setShape(fill_blackLast);

			FormatSet quickStyle2 = new FormatSet();
			quickStyle2.getTextFormat().setFill(lineFill1);
			quickStyle2.getTextFormat().getLeftBorder().setWidth(500);
			quickStyle2.getTextFormat().getRightBorder().setWidth(500);
			quickStyle2.getTextFormat().getTopBorder().setWidth(500);
			quickStyle2.getTextFormat().getBottomBorder().setWidth(500);
			quickStyle2.getTextFormat().getLeftBorder().setShape(fill_blackLast);
			quickStyle2.getTextFormat().getRightBorder().setShape(fill_blackLast);
			quickStyle2.getTextFormat().getTopBorder().setShape(fill_blackLast);
			quickStyle2.getTextFormat().getBottomBorder().setShape(fill_blackLast);

			FormatSet quickStyle3 = new FormatSet();
			quickStyle3.getTextFormat().setFill(fill_blackLast);
			quickStyle3.getTextFormat().getLeftBorder().setWidth(500);
			quickStyle3.getTextFormat().getRightBorder().setWidth(500);
			quickStyle3.getTextFormat().getTopBorder().setWidth(500);
			quickStyle3.getTextFormat().getBottomBorder().setWidth(500);
			quickStyle3.getTextFormat().getLeftBorder().setShape(fill_blackLast);
			quickStyle3.getTextFormat().getRightBorder().setShape(fill_blackLast);
			quickStyle3.getTextFormat().getTopBorder().setShape(fill_blackLast);
			quickStyle3.getTextFormat().getBottomBorder().setShape(fill_blackLast);

			// The same row-by-row walk as the style loop, but it breaks instead of returning. Fill
			// and borders come from one format with no fallback.
			while (true)
			{
				if (cell == null)
				{
					row = (CellLayout) row.getNext();
					if (row == null)
					{
						break;
					}
					cell = (ShapeStyle3) row.getChildren().getFirst();
				}

			first_part:
				{
					// The header row is black. Other rows alternate gray and white only when
					// banded rows are on, and the parity flips with the header flag: with a header
					// an odd count is gray, without one an odd count is white.
					if (tableProps.getOriginX() != 0 && row == tableProps.getChildren().getFirst())
					{
						applyCellFill(cell, null, quickStyle1, null);
						applyEdgeBorders(context, cell, quickStyle1, null);
						break first_part;
					}

					if (tableProps.getOriginX() != 0 && tableProps.getIndent() != 0 && FrameGroup.countNodes(row) % 2 != 0)
					{
						applyCellFill(cell, null, quickStyle2, null);
						applyEdgeBorders(context, cell, quickStyle2, null);

						break first_part;
					}
					if (tableProps.getOriginX() == 0 && tableProps.getIndent() != 0 && FrameGroup.countNodes(row) % 2 != 0)
					{
						applyCellFill(cell, null, quickStyle3, null);
						applyEdgeBorders(context, cell, quickStyle3, null);

						break first_part;
					}
					if (tableProps.getOriginX() != 0 && tableProps.getIndent() != 0 && FrameGroup.countNodes(row) % 2 == 0)
					{
						applyCellFill(cell, null, quickStyle3, null);
						applyEdgeBorders(context, cell, quickStyle3, null);

						break first_part;
					}

					if (tableProps.getOriginX() == 0 && tableProps.getIndent() != 0 && FrameGroup.countNodes(row) % 2 == 0)
					{
						applyCellFill(cell, null, quickStyle2, null);
						applyEdgeBorders(context, cell, quickStyle2, null);

						break first_part;
					}
					else
					{
						// With no banding, both calls get null formats. applyCellFill sets a
						// still-unset fill to null. applyEdgeBorders gives every empty or type-3
						// border a black line and leaves widths and styles unchanged.
						applyCellFill(cell, null, null, null);
						applyEdgeBorders(context, cell, null, null);
					}
				}

				cell = (ShapeStyle3) cell.getNext();
			}
		}
	}

	/**
	 * Maps one edge of a format to one of three outcomes. It returns setNextLineFill when there is
	 * no format or the edge has no shape, so the caller tries the next source. It returns
	 * setNullLineFill when the shape's type is 3, so the caller clears the border. Otherwise it
	 * returns setThisLineFill and the caller copies the shape. Edges outside the six listed also
	 * return setThisLineFill.
	 */
	private static LineFillMode resolveEdgeFill(FormatSet source, TableBorderEdge edge)
	{
		if (source == null)
			return LineFillMode.setNextLineFill;
		else
			switch (edge)
			{
				case left:
					if (source.getTextFormat().getLeftBorder().getShape() == null)
						return LineFillMode.setNextLineFill;
					return source.getTextFormat().getLeftBorder().getShape().getType() == 3 ? LineFillMode.setNullLineFill : LineFillMode.setThisLineFill;
				case right:
					if (source.getTextFormat().getRightBorder().getShape() == null)
						return LineFillMode.setNextLineFill;
					return source.getTextFormat().getRightBorder().getShape().getType() == 3 ? LineFillMode.setNullLineFill : LineFillMode.setThisLineFill;
				case bottom:
					if (source.getTextFormat().getBottomBorder().getShape() == null)
						return LineFillMode.setNextLineFill;
					return source.getTextFormat().getBottomBorder().getShape().getType() == 3 ? LineFillMode.setNullLineFill : LineFillMode.setThisLineFill;
				case top:
					if (source.getTextFormat().getTopBorder().getShape() == null)
						return LineFillMode.setNextLineFill;
					return source.getTextFormat().getTopBorder().getShape().getType() == 3 ? LineFillMode.setNullLineFill : LineFillMode.setThisLineFill;
				case insideH:
					if (source.getTextFormat().getInsideHBorder().getShape() == null)
						return LineFillMode.setNextLineFill;
					return source.getTextFormat().getInsideHBorder().getShape().getType() == 3 ? LineFillMode.setNullLineFill : LineFillMode.setThisLineFill;
				case insideV:
					if (source.getTextFormat().getInsideVBorder().getShape() == null)
						return LineFillMode.setNextLineFill;
					return source.getTextFormat().getInsideVBorder().getShape().getType() == 3 ? LineFillMode.setNullLineFill : LineFillMode.setThisLineFill;
				default:
					return LineFillMode.setThisLineFill;
			}
	}

	/**
	 * Fills in each of a cell's four sides that has no border shape or one of type 3. It tries, in
	 * order, the first format's inner edge, then its outer edge, then the same two in the second
	 * format, and draws a black line when all four defer. Inner edges apply only away from the
	 * table border: insideV is skipped for a row's first cell on the left and last cell on the
	 * right, and insideH for the first row's top and the last row's bottom.
	 */
	private void applyEdgeBorders(LayoutContext context, ShapeStyle3 cell, FormatSet border_format1, FormatSet border_format2)
	{
		CellLayout row = (CellLayout) cell.getParent();
		ParagraphProps table = (ParagraphProps) row.getParent();

		if (cell.getLeftBorder().getShape() == null || cell.getLeftBorder().getShape().getType() == 3)
		{
			if (resolveEdgeFill(border_format1, TableBorderEdge.insideV) == LineFillMode.setThisLineFill && cell != cell.getParent().getChildren().getFirst())
				cell.getLeftBorder().setShape(border_format1.getTextFormat().getInsideVBorder().getShape());
			else if (resolveEdgeFill(border_format1, TableBorderEdge.insideV) == LineFillMode.setNullLineFill && cell != cell.getParent().getChildren().getFirst())
				cell.getLeftBorder().setShape((Fill)(null));
			else if (resolveEdgeFill(border_format1, TableBorderEdge.left) == LineFillMode.setThisLineFill)
				cell.getLeftBorder().setShape(border_format1.getTextFormat().getLeftBorder().getShape());
			else if (resolveEdgeFill(border_format1, TableBorderEdge.left) == LineFillMode.setNullLineFill)
				cell.getLeftBorder().setShape((Fill)(null));
			else if (resolveEdgeFill(border_format2, TableBorderEdge.insideV) == LineFillMode.setThisLineFill && cell != cell.getParent().getChildren().getFirst())
				cell.getLeftBorder().setShape(border_format2.getTextFormat().getInsideVBorder().getShape());
			else if (resolveEdgeFill(border_format2, TableBorderEdge.insideV) == LineFillMode.setNullLineFill && cell != cell.getParent().getChildren().getFirst())
				cell.getLeftBorder().setShape((Fill)(null));
			else if (resolveEdgeFill(border_format2, TableBorderEdge.left) == LineFillMode.setThisLineFill)
				cell.getLeftBorder().setShape(border_format2.getTextFormat().getLeftBorder().getShape());
			else if (resolveEdgeFill(border_format2, TableBorderEdge.left) == LineFillMode.setNullLineFill)
				cell.getLeftBorder().setShape((Fill)(null));
			else
				cell.getLeftBorder().setShape(new FillShape(Color2.black()));
		}

		if (cell.getRightBorder().getShape() == null || cell.getRightBorder().getShape().getType() == 3)
		{
			if (resolveEdgeFill(border_format1, TableBorderEdge.insideV) == LineFillMode.setThisLineFill && cell != cell.getParent().getChildren().getLast())
				cell.getRightBorder().setShape(border_format1.getTextFormat().getInsideVBorder().getShape());
			else if (resolveEdgeFill(border_format1, TableBorderEdge.insideV) == LineFillMode.setNullLineFill && cell != cell.getParent().getChildren().getLast())
				cell.getRightBorder().setShape((Fill)(null));
			else if (resolveEdgeFill(border_format1, TableBorderEdge.right) == LineFillMode.setThisLineFill)
				cell.getRightBorder().setShape(border_format1.getTextFormat().getRightBorder().getShape());
			else if (resolveEdgeFill(border_format1, TableBorderEdge.right) == LineFillMode.setNullLineFill)
				cell.getRightBorder().setShape((Fill)(null));
			else if (resolveEdgeFill(border_format2, TableBorderEdge.insideV) == LineFillMode.setThisLineFill && cell != cell.getParent().getChildren().getLast())
				cell.getRightBorder().setShape(border_format2.getTextFormat().getInsideVBorder().getShape());
			else if (resolveEdgeFill(border_format2, TableBorderEdge.insideV) == LineFillMode.setNullLineFill && cell != cell.getParent().getChildren().getLast())
				cell.getRightBorder().setShape((Fill)(null));
			else if (resolveEdgeFill(border_format2, TableBorderEdge.right) == LineFillMode.setThisLineFill)
				cell.getRightBorder().setShape(border_format2.getTextFormat().getRightBorder().getShape());
			else if (resolveEdgeFill(border_format2, TableBorderEdge.right) == LineFillMode.setNullLineFill)
				cell.getRightBorder().setShape((Fill)(null));
			else
				cell.getRightBorder().setShape(new FillShape(Color2.black()));
		}

		if (cell.getTopBorder().getShape() == null || cell.getTopBorder().getShape().getType() == 3)
		{
			if (resolveEdgeFill(border_format1, TableBorderEdge.insideH) == LineFillMode.setThisLineFill && cell.getParent() != context.frame.getChildren().getFirst())
				cell.getTopBorder().setShape(border_format1.getTextFormat().getInsideHBorder().getShape());
			else if (resolveEdgeFill(border_format1, TableBorderEdge.insideH) == LineFillMode.setNullLineFill && cell.getParent() != context.frame.getChildren().getFirst())
				cell.getTopBorder().setShape((Fill)(null));
			else if (resolveEdgeFill(border_format1, TableBorderEdge.top) == LineFillMode.setThisLineFill)
				cell.getTopBorder().setShape(border_format1.getTextFormat().getTopBorder().getShape());
			else if (resolveEdgeFill(border_format1, TableBorderEdge.top) == LineFillMode.setNullLineFill)
				cell.getTopBorder().setShape((Fill)(null));
			else if (resolveEdgeFill(border_format2, TableBorderEdge.insideH) == LineFillMode.setThisLineFill && cell.getParent() != context.frame.getChildren().getFirst())
				cell.getTopBorder().setShape(border_format2.getTextFormat().getInsideHBorder().getShape());
			else if (resolveEdgeFill(border_format2, TableBorderEdge.insideH) == LineFillMode.setNullLineFill && cell.getParent() != context.frame.getChildren().getFirst())
				cell.getTopBorder().setShape((Fill)(null));
			else if (resolveEdgeFill(border_format2, TableBorderEdge.top) == LineFillMode.setThisLineFill)
				cell.getTopBorder().setShape(border_format2.getTextFormat().getTopBorder().getShape());
			else if (resolveEdgeFill(border_format2, TableBorderEdge.top) == LineFillMode.setNullLineFill)
				cell.getTopBorder().setShape((Fill)(null));
			else
				cell.getTopBorder().setShape(new FillShape(Color2.black()));
		}

		if (cell.getBottomBorder().getShape() == null || cell.getBottomBorder().getShape().getType() == 3)
		{
			if (resolveEdgeFill(border_format1, TableBorderEdge.insideH) == LineFillMode.setThisLineFill && cell.getParent() != context.frame.getChildren().getLast())
				cell.getBottomBorder().setShape(border_format1.getTextFormat().getInsideHBorder().getShape());
			else if (resolveEdgeFill(border_format1, TableBorderEdge.insideH) == LineFillMode.setNullLineFill && cell.getParent() != context.frame.getChildren().getLast())
				cell.getBottomBorder().setShape((Fill)(null));
			else if (resolveEdgeFill(border_format1, TableBorderEdge.bottom) == LineFillMode.setThisLineFill)
				cell.getBottomBorder().setShape(border_format1.getTextFormat().getBottomBorder().getShape());
			else if (resolveEdgeFill(border_format1, TableBorderEdge.bottom) == LineFillMode.setNullLineFill)
				cell.getBottomBorder().setShape((Fill)(null));
			else if (resolveEdgeFill(border_format2, TableBorderEdge.insideH) == LineFillMode.setThisLineFill && cell.getParent() != context.frame.getChildren().getLast())
				cell.getBottomBorder().setShape(border_format2.getTextFormat().getInsideHBorder().getShape());
			else if (resolveEdgeFill(border_format2, TableBorderEdge.insideH) == LineFillMode.setNullLineFill && cell.getParent() != context.frame.getChildren().getLast())
				cell.getBottomBorder().setShape((Fill)(null));
			else if (resolveEdgeFill(border_format2, TableBorderEdge.bottom) == LineFillMode.setThisLineFill)
				cell.getBottomBorder().setShape(border_format2.getTextFormat().getBottomBorder().getShape());
			else if (resolveEdgeFill(border_format2, TableBorderEdge.bottom) == LineFillMode.setNullLineFill)
				cell.getBottomBorder().setShape((Fill)(null));
			else
				cell.getBottomBorder().setShape(new FillShape(Color2.black()));
		}

		// Widths are copied only onto sides that are still 0: the first format's width if it is
		// non-zero, otherwise the second format's width, which may itself be 0.
		if (cell.getLeftBorder().getWidth() == 0)
		{
			if (border_format1 != null && border_format1.getTextFormat().getLeftBorder().getWidth() != 0)
				cell.getLeftBorder().setWidth(border_format1.getTextFormat().getLeftBorder().getWidth());
			else if (border_format2 != null)
				cell.getLeftBorder().setWidth(border_format2.getTextFormat().getLeftBorder().getWidth());
		}

		if (cell.getRightBorder().getWidth() == 0)
		{
			if (border_format1 != null && border_format1.getTextFormat().getRightBorder().getWidth() != 0)
				cell.getRightBorder().setWidth(border_format1.getTextFormat().getRightBorder().getWidth());
			else if (border_format2 != null)
				cell.getRightBorder().setWidth(border_format2.getTextFormat().getRightBorder().getWidth());
		}

		if (cell.getTopBorder().getWidth() == 0)
		{
			if (border_format1 != null && border_format1.getTextFormat().getTopBorder().getWidth() != 0)
				cell.getTopBorder().setWidth(border_format1.getTextFormat().getTopBorder().getWidth());
			else if (border_format2 != null)
				cell.getTopBorder().setWidth(border_format2.getTextFormat().getTopBorder().getWidth());
		}

		if (cell.getBottomBorder().getWidth() == 0)
		{
			if (border_format1 != null && border_format1.getTextFormat().getBottomBorder().getWidth() != 0)
				cell.getBottomBorder().setWidth(border_format1.getTextFormat().getBottomBorder().getWidth());
			else if (border_format2 != null)
				cell.getBottomBorder().setWidth(border_format2.getTextFormat().getBottomBorder().getWidth());

			// a filled bottom border of the header row still without width gets a thick default
			if (table.getOriginX() != 0 && row == table.getChildren().getFirst())
			{
				if (cell.getBottomBorder().getWidth() == 0)
				{
					if (cell.getBottomBorder().getShape() != null)
						cell.getBottomBorder().setWidth(80000);
				}
			}
		}

		// Only sides that are still solid take a style: the first format's style when it is
		// non-null, otherwise the second format's style, which may be null and then replaces the
		// solid style.
		if (cell.getLeftBorder().getStyle() == LineDashStyle.LineStyle_Solid)
		{
			if (border_format1 != null && border_format1.getTextFormat().getLeftBorder().getStyle() != null)
				cell.getLeftBorder().setStyle(border_format1.getTextFormat().getLeftBorder().getStyle());
			else if (border_format2 != null)
				cell.getLeftBorder().setStyle(border_format2.getTextFormat().getLeftBorder().getStyle());
		}

		if (cell.getRightBorder().getStyle() == LineDashStyle.LineStyle_Solid)
		{
			if (border_format1 != null && border_format1.getTextFormat().getRightBorder().getStyle() != null)
				cell.getRightBorder().setStyle(border_format1.getTextFormat().getRightBorder().getStyle());
			else if (border_format2 != null)
				cell.getRightBorder().setStyle(border_format2.getTextFormat().getRightBorder().getStyle());
		}

		if (cell.getTopBorder().getStyle() == LineDashStyle.LineStyle_Solid)
		{
			if (border_format1 != null && border_format1.getTextFormat().getTopBorder().getStyle() != null)
				cell.getTopBorder().setStyle(border_format1.getTextFormat().getTopBorder().getStyle());
			else if (border_format2 != null)
				cell.getTopBorder().setStyle(border_format2.getTextFormat().getTopBorder().getStyle());
		}

		if (cell.getBottomBorder().getStyle() == LineDashStyle.LineStyle_Solid)
		{
			if (border_format1 != null && border_format1.getTextFormat().getBottomBorder().getStyle() != null)
				cell.getBottomBorder().setStyle(border_format1.getTextFormat().getBottomBorder().getStyle());
			else if (border_format2 != null)
				cell.getBottomBorder().setStyle(border_format2.getTextFormat().getBottomBorder().getStyle());
		}

		// The shadow colour comes from the first format's fill when that fill is a FillShape with
		// a colour. Otherwise it comes from the second format's fill of any kind, which may be
		// null.
		if (cell.getShadowColor() == null)
		{
			if (border_format1 != null && border_format1.getFillFormat().getFill() instanceof FillShape && ((FillShape)(border_format1.getFillFormat().getFill())).getColor() != null)
				cell.setShadowColor(border_format1.getFillFormat().getFill());
			else if (border_format2 != null)
				cell.setShadowColor(border_format2.getFillFormat().getFill());
		}
	}

	/**
	 * Sets a cell's fill only when it has none yet. If the scheme has a background, the start fill
	 * is preferred over the end fill and serves as the base for every case below. Without a
	 * background, the first format's fill is used, then the second's, and otherwise the fill is
	 * set to null. The casts below require the background to be a FillShape with a colour.
	 */
	private static void applyCellFill(ShapeStyle3 cell, ColorScheme fillStyle, FormatSet border_format1, FormatSet border_format2)
	{
		if (cell.getFillColor() == null)
		{
			if (fillStyle != null && (fillStyle.getStartFill() != null || fillStyle.getEndFill() != null))
			{
				Fill fill = fillStyle.getStartFill() != null ? fillStyle.getStartFill() : fillStyle.getEndFill();
				CellLayout row = (CellLayout) cell.getParent();
				ParagraphProps table = (ParagraphProps) row.getParent();

				// The header row takes the first format's fill unless that fill is missing or is
				// the shared WHITE fill. In that case the background fill object itself is set on
				// the cell.
				if (table.getOriginX() != 0 && row == table.getChildren().getFirst())
				{
					if (border_format1 == null || border_format1.getTextFormat().getFill() == null || border_format1.getTextFormat().getFill() == Fill.WHITE)
					{
						cell.setFillColor(fill);
					}
					else
						cell.setFillColor(border_format1.getTextFormat().getFill());
				}
				else if (table.getIndent() != 0)
				{
					// With banded rows on, a new FillShape is built from getColor().copy(). The
					// alpha changes below act on the colour returned by copy(), not on the
					// scheme's fill object.
					Fill _fill = new FillShape(((FillShape)fill).getColor().copy());

					if (border_format1 == null)
					{
						cell.setFillColor(_fill);
					}
					else
					{
						// A first format with no fill gives the copy the fixed alpha 0x50 and
						// keeps its red, green and blue. For components 0x12, 0x34 and 0x56 the
						// new ARGB is 0x50123456. The components are read as doubles and cast back
						// to int before shifting.
						if (border_format1.getTextFormat().getFill() == null)
						{
							// copy of the background colour with a fixed alpha
							Color2 _color = ((FillShape)_fill).getColor();
							double[] RGB = {_color.getRed(), _color.getGreen(), _color.getBlue()};

							_color.setArgb(0x5000_0000 | ((int) RGB[0] << 0x10) | ((int) RGB[1] << 0x8) | (int) RGB[2]);

							cell.setFillColor(_fill);
						}
						else
						{
							// A non-zero alpha sets the copy's top byte from alpha plus 10000.
							// Only the low eight bits of that sum survive the 24-bit shift: an
							// alpha of 0x20 gives 0x2730 and a top byte of 0x30. A zero alpha
							// keeps the copy's own alpha unless the fill is the shared WHITE,
							// which gets 0x50.
							final int alpha = ((FillShape)border_format1.getTextFormat().getFill()).getColor().getAlpha();

							if (alpha != 0)
							{
								Color2 _color = ((FillShape)_fill).getColor();
								double[] RGB = {_color.getRed(), _color.getGreen(), _color.getBlue()};

								_color.setArgb(((alpha + 10000) << 0x18) | ((int) RGB[0] << 0x10) | ((int) RGB[1] << 0x8) | (int) RGB[2]);
							}
							else if (border_format1.getTextFormat().getFill() == Fill.WHITE)
							{
								Color2 _color = ((FillShape)_fill).getColor();
								double[] RGB = {_color.getRed(), _color.getGreen(), _color.getBlue()};

								_color.setArgb(0x5000_0000 | ((int) RGB[0] << 0x10) | ((int) RGB[1] << 0x8) | (int) RGB[2]);
							}

							cell.setFillColor(_fill);
						}
					}
				}
				else if (border_format2 != null && border_format2.getTextFormat().getFill() != null)
				{
					// With neither header nor banding, the second format's fill is used. The
					// shared WHITE fill is replaced by a copy of the background with alpha 0x50.
					cell.setFillColor(border_format2.getTextFormat().getFill());
					if (border_format2.getTextFormat().getFill() == Fill.WHITE)
					{
						Fill _fill = new FillShape(((FillShape)fill).getColor().copy());
						Color2 _color = ((FillShape)_fill).getColor();
						double[] RGB = {_color.getRed(), _color.getGreen(), _color.getBlue()};

						_color.setArgb(0x5000_0000 | ((int) RGB[0] << 0x10) | ((int) RGB[1] << 0x8) | (int) RGB[2]);
						cell.setFillColor(_fill);
					}
				}
				else
				{
					// With no usable second-format fill, the cell gets a copy of the background
					// colour with alpha 0x50.
					Fill _fill = new FillShape(((FillShape)fill).getColor().copy());
					Color2 _color = ((FillShape)_fill).getColor();
					double[] RGB = {_color.getRed(), _color.getGreen(), _color.getBlue()};

					_color.setArgb(0x5000_0000 | ((int) RGB[0] << 0x10) | ((int) RGB[1] << 0x8) | (int) RGB[2]);
					cell.setFillColor(_fill);
				}
			}
			else if (border_format1 != null && border_format1.getTextFormat().getFill() != null)
			{
				// Without a background colour, the formats' own fills apply in order. When both
				// are empty the fill is set to null, which leaves the cell unfilled.
				cell.setFillColor(border_format1.getTextFormat().getFill());
			}
			else if (border_format2 != null && border_format2.getTextFormat().getFill() != null)
			{
				cell.setFillColor(border_format2.getTextFormat().getFill());
			}
			else
				cell.setFillColor(null);
		}
	}

	/**
	 * Delegates unchanged to the base layout. Like createFrame and readContent it is final, so
	 * subclasses cannot override any of the three.
	 */
	@Override
	public final void layout(LayoutContext context)
	{
		super.layout(context);
	}
}
