/*
 * Writes one worksheet part and the parts attached to it. init picks the sheet by index and has to
 * run before write. write opens the sheet part, stores a sheet image as a numbered part with a
 * picture relationship, and when any note, chart or image shape exists it adds a drawing
 * relationship and then runs DrawingWriter3. writeSheet emits the worksheet children in a fixed
 * order, handing sheet data, filters, conditional formats, validations, page setup and headers to
 * other writers, while the private helpers each write one optional section.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Writes the XML part of a single worksheet.
 */
public final class WorksheetWriter extends XmlPartWriter
{
	/**
	 * Shared by all instances: each stored sheet image takes the current value and increments it,
	 * so numbers start at 20 and are not reused while the class stays loaded.
	 */
	private static int nextPartIndex = 20;
	private Sheet sheet;
	/**
	 * Set by write once the sheet image is stored and cleared by writeSheet after the picture
	 * element, so it does not carry over to a later sheet written by the same instance.
	 */
	private String pictureRelId;
	private PackagePart2 outputPart;
	/**
	 * Set by write only when a drawable shape was found; writeSheet reads it only when hasDrawing
	 * is true.
	 */
	private String drawingRelId;
	/**
	 * Zero-based index from init; the drawing part name uses sheetIndex + 1.
	 */
	private int sheetIndex;
	private SharedStringsWriter sharedStrings;
	private StyleSheet3 styles;
	WorksheetWriter(SharedStringTable context, SharedStringsWriter sharedStrings, StyleSheet3 styles) {
		super(context);
		this.sharedStrings = sharedStrings;
		this.styles = styles;
	}

	/**
	 * The children are written in the SpreadsheetML schema order, so a new section has to go in at
	 * its schema position. hasDrawing must match whether write set drawingRelId.
	 */
	private boolean writeSheet(PackagePart2 part, boolean hasDrawing) {
		XmlVisitor writer = super.createXmlWriter(part.getOutputStream());
		writer.startDocument();
		writer.startElement("worksheet");
		writer.writeNamespace("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
		writer.writeNamespace(null, "http://schemas.openxmlformats.org/spreadsheetml/2006/main");
		// Values 0 and 65 suppress sheetPr entirely; otherwise a value PaletteMatcher accepts is
		// written as an indexed color and any other as RGB hex via toArgbHex.
		int tabColor = sheet.getTabSpacing();
		if (!(tabColor == 0 || tabColor == 65)) {
			writer.startElement("sheetPr");
			writer.startElement("tabColor");
			if (PaletteMatcher.isTransparent(tabColor)) {
				writer.writeIntAttribute("indexed", tabColor);
			} else {
				writer.writeAttribute("rgb", HexUtil.toArgbHex(tabColor));
			}
			writer.endElement("tabColor");
			writer.endElement("sheetPr");
		}
		// The dimension spans the selection copy. The top row is 0-based and gets 1 added, as in
		// hyperlinks and merges; the bottom row is exclusive, so it is already the 1-based last row.
		int row = sheet.getSelectionCopy().topLeft.row;
		int column = sheet.getSelectionCopy().topLeft.column;
		int y = row + 1;
		String cellRef = CellAddress2.columnLetters(column) + HexUtil.toString(y);
		int row2 = sheet.getSelectionCopy().bottomRight.row;
		int column2 = sheet.getSelectionCopy().bottomRight.column;
		// A bottom row of 0 is raised to 1 so the reference never ends at row 0; a bottom row of
		// 10 stays 10.
		y = row2 == 0 ? row2 + 1 : row2;
		// The bottom column is exclusive too, so the last column is the one before it.
		column2 = column2 == 0 ? column2 : column2 - 1;
		// The column index is capped at 16383, the last column of the 16384-column grid that
		// writeColumns also ends at.
		String cellRef2 = CellAddress2.columnLetters(column2 >= 16384 ? 16383 : column2) + HexUtil.toString(y);
		writer.startElement("dimension");
		// When both corners give the same reference, a single cell ref is written instead of a
		// range whose two ends are equal.
		if (!cellRef.equals(cellRef2)) {
			writer.writeAttribute("ref", cellRef + ":" + cellRef2);
		} else {
			writer.writeAttribute("ref", cellRef);
		}
		writer.endElement("dimension");
		SheetViewsWriter.writeSheetView(writer, this.sheet);
		writer.startElement("sheetFormatPr");
		// The stored value is divided by 20, so 300 becomes a default row height of 15.
		writer.writeFloatAttribute("defaultRowHeight", ((float) sheet.getStandardWidth()) / 20.0f);
		if (sheet.isDefaultHidden()) {
			writer.writeBooleanAttribute("customHeight", true);
		}
		// The local named defaultRowHeight holds the base column width here; 8 is omitted, and any
		// other value also sets customWidth.
		int defaultRowHeight = sheet.getBaseColWidth();
		if (defaultRowHeight != 8) {
			writer.writeIntAttribute("defaultColWidth", defaultRowHeight);
			writer.writeBooleanAttribute("customWidth", true);
		}
		if (sheet.isDefaultHidden()) {
			writer.writeBooleanAttribute("zeroHeight", true);
		}
		AutoFilterState autoFilterState = sheet.getAutoFilterState();
		if (autoFilterState != null) {
			// Stored outline levels are one above the written values and 0 means none, so a stored
			// 3 writes 2.
			defaultRowHeight = autoFilterState.getOutlineLevelCol();
			if (defaultRowHeight != 0) {
				writer.writeIntAttribute("outlineLevelCol", defaultRowHeight - 1);
			}
			defaultRowHeight = autoFilterState.getOutlineLevelRow();
			if (defaultRowHeight != 0) {
				writer.writeIntAttribute("outlineLevelRow", defaultRowHeight - 1);
			}
		}
		writer.endElement("sheetFormatPr");
		writeColumns(writer);
		SheetDataWriter sheetDataWriter = new SheetDataWriter(this.context, this.sharedStrings, this.styles, this.sheet);
		sheetDataWriter.writeSheetData(writer);
		writeSheetProtection(writer);
		writeProtectedRanges(writer);
		AutoFilterWriter autoFilterWriter = new AutoFilterWriter(this.styles.getColors(), this.sheet);
		autoFilterWriter.writeAutoFilter(writer);
		writeMergedCells(writer);
		ConditionalFormattingWriter conditionalFormattingWriter = new ConditionalFormattingWriter(this.context, this.styles, this.sheet);
		conditionalFormattingWriter.writeConditionalFormatting(writer);
		DataValidationsWriter dataValidationsWriter = new DataValidationsWriter(this.sheet, this.context);
		dataValidationsWriter.writeDataValidations(writer);
		writeHyperlinks(writer);
		PageSetupWriter.writePageLayout(writer, this.sheet);
		HeaderFooterWriter2.writeHeaderFooter(writer, this.sheet);
		// drawing and picture have to come after the page setup and header/footer elements.
		if (hasDrawing) {
			writer.startElement("drawing");
			writer.writeAttributeRaw("r", "id", this.drawingRelId);
			writer.endElement("drawing");
		}
		if (this.pictureRelId != null && this.pictureRelId.length() > 0) {
			writer.startElement("picture");
			writer.writeAttributeRaw("r", "id", this.pictureRelId);
			writer.endElement("picture");
			this.pictureRelId = null;
		}
		writer.endElement("worksheet");
		writer.endDocument();
		return true;
	}

	/**
	 * Reads the sheet's comment store as hyperlinks. External and mailto links become external
	 * relationships on outputPart and are referenced by r:id; sheet links carry their target in
	 * location and their display text; any other kind is skipped. The wrapper opens lazily, so a
	 * sheet with no written link emits nothing. outputPart has to be set by write first.
	 */
	private boolean writeHyperlinks(XmlVisitor writer) {
		boolean opened = false;
		Iterator iterateHyperlinks = sheet.getComments().iterateAll();
		while (iterateHyperlinks.hasNext()) {
			Hyperlink hyperlink = (Hyperlink) iterateHyperlinks.next();
			String address = hyperlink.getAddress();
			// The first row is zero-based, so a link on row 0 is written as row 1.
			int row = hyperlink.getFirstRow() + 1;
			String cellRef = CellAddress2.columnLetters((int) hyperlink.getFirstColumn()) + HexUtil.toString(row);
			if (hyperlink.isExternal() || hyperlink.isMailto()) {
				PackageEntry addExternalRelationship;
				try {
					addExternalRelationship = this.outputPart.addExternalRelationship(address, Settings2.HYPERLINK.getRelationshipType());
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					continue;
				}
				if (!opened) {
					writer.startElement("hyperlinks");
					opened = true;
				}
				writer.startElement("hyperlink");
				writer.writeAttribute("ref", cellRef);
				writer.writeAttributeRaw("r", "id", addExternalRelationship.getId());
				writer.endElement("hyperlink");
			} else if (hyperlink.isSheetLink()) {
				if (!opened) {
					writer.startElement("hyperlinks");
					opened = true;
				}
				writer.startElement("hyperlink");
				writer.writeAttribute("ref", cellRef);
				writer.writeAttribute("location", SharedStringTable.escapeMarkup(address));
				String displayText = hyperlink.getDisplayText();
				// Without display text, the address is reused as the display value.
				if (displayText == null) {
					displayText = address;
				}
				writer.writeAttribute("display", SharedStringTable.escapeMarkup(displayText));
				writer.endElement("hyperlink");
			}
		}
		if (opened) {
			writer.endElement("hyperlinks");
		}
		return true;
	}

	/**
	 * Each protection group becomes a protectedRange whose sqref joins its ranges with spaces;
	 * trim removes the space the loop leaves after the last range.
	 */
	private boolean writeProtectedRanges(XmlVisitor writer) {
		List groups = this.sheet.getSheetProtection().getGroups();
		if (groups.size() != 0) {
			writer.startElement("protectedRanges");
			Iterator it = groups.iterator();
			while (it.hasNext()) {
				ProtectedRange protectedRange = (ProtectedRange) it.next();
				writer.startElement("protectedRange");
				StringBuilder stringBuilder = new StringBuilder();
				CellRange3[] ranges = protectedRange.getRanges().toArray(new CellRange3[0]);
				int length = ranges.length;
				int i = 0;
				while (i < length) {
					stringBuilder.append(ranges[i].formatAsString()).append(" ");
					i++;
				}
				writer.writeAttribute("sqref", stringBuilder.toString().trim());
				// The hash is written in lowercase hex only when it is non-zero, e.g. 0xCC1A
				// writes cc1a.
				if (protectedRange.getPasswordHash() != 0) {
					writer.writeAttribute("password", Integer.toHexString(protectedRange.getPasswordHash()));
				}
				writer.writeAttribute("name", protectedRange.getTitle());
				writer.endElement("protectedRange");
			}
			writer.endElement("protectedRanges");
		}
		return true;
	}

	/**
	 * Writes nothing when there is no protection or it is default.
	 */
	private boolean writeSheetProtection(XmlVisitor writer) {
		SheetProtection pageSetup = this.sheet.getSheetProtection();
		if (!(pageSetup == null || pageSetup.isDefault())) {
			writer.startElement("sheetProtection");
			if (pageSetup.passwordHash != 0) {
				try {
					// The cast to short sign-extends high hashes, so 0xCC1A formats as ffffcc1a
					// and the substring keeps cc1a; 0x1A2B stays 1a2b and small values are not
					// padded.
					String hex = Integer.toHexString((short) pageSetup.passwordHash);
					if (hex.length() > 4) {
						hex = hex.substring(hex.length() - 4);
					}
					writer.writeAttribute("password", hex);
				} catch (Exception e) {
				}
			}
			writer.writeBooleanAttribute("sheet", pageSetup.locked);
			// The negated checks write a true attribute when the flag is absent; the other checks
			// write a false attribute when the flag is present, so an attribute appears only when
			// its flag triggers it.
			if (!pageSetup.hasSelectLocked()) {
				writer.writeBooleanAttribute("objects", true);
			}
			if (!pageSetup.hasSelectUnlocked()) {
				writer.writeBooleanAttribute("scenarios", true);
			}
			if (pageSetup.hasFormatCells()) {
				writer.writeBooleanAttribute("formatCells", false);
			}
			if (pageSetup.hasFormatColumns()) {
				writer.writeBooleanAttribute("formatColumns", false);
			}
			if (pageSetup.hasFormatRows()) {
				writer.writeBooleanAttribute("formatRows", false);
			}
			if (pageSetup.hasInsertColumns()) {
				writer.writeBooleanAttribute("insertColumns", false);
			}
			if (pageSetup.hasInsertRows()) {
				writer.writeBooleanAttribute("insertRows", false);
			}
			if (pageSetup.hasInsertHyperlinks()) {
				writer.writeBooleanAttribute("insertHyperlinks", false);
			}
			if (pageSetup.hasDeleteColumns()) {
				writer.writeBooleanAttribute("deleteColumns", false);
			}
			if (pageSetup.hasDeleteRows()) {
				writer.writeBooleanAttribute("deleteRows", false);
			}
			if (!pageSetup.hasSort()) {
				writer.writeBooleanAttribute("selectLockedCells", true);
			}
			if (pageSetup.hasAutoFilter()) {
				writer.writeBooleanAttribute("sort", false);
			}
			if (pageSetup.hasPivotTables()) {
				writer.writeBooleanAttribute("autoFilter", false);
			}
			if (pageSetup.hasScenarios()) {
				writer.writeBooleanAttribute("pivotTables", false);
			}
			if (!pageSetup.hasEditObjects()) {
				writer.writeBooleanAttribute("selectUnlockedCells", true);
			}
			writer.endElement("sheetProtection");
		}
		return true;
	}

	/**
	 * Queries the cell store's rectangle set over the whole Excel 97 grid, copies the regions into
	 * CellRange3 in query order, and writes them with their count; nothing is written when the
	 * query finds none.
	 */
	private boolean writeMergedCells(XmlVisitor writer) {
		RectSet merges = this.sheet.getCellStore().getFormulaOps();
		CellRange4 mergedRegion = new CellRange4(0, 0, FileFormat2.EXCEL97.getMaxRow(), FileFormat2.EXCEL97.getMaxColumn());
		List arrayList = new ArrayList();
		merges.query(mergedRegion, arrayList);
		int size = arrayList.size();
		if (size != 0) {
			CellRange3[] ranges = new CellRange3[size];
			for (int i = 0; i < size; i++) {
				CellRange4 mergedRegion2 = (CellRange4) arrayList.get(i);
				ranges[i] = new CellRange3(mergedRegion2.topLeft.row, mergedRegion2.bottomRight.row, mergedRegion2.topLeft.column, mergedRegion2.bottomRight.column);
			}
			writer.startElement("mergeCells");
			writer.writeIntAttribute("count", size);
			for (int i2 = 0; i2 < size; i2++) {
				CellRange3 range = ranges[i2];
				int firstColumn = range.getFirstColumn();
				int firstRow = range.getFirstRow();
				int lastColumn = range.getLastColumn();
				int lastRow = range.getLastRow();
				// Rows are zero-based, so a region on rows 0 to 1 is written with rows 1 and 2.
				String ref = CellAddress2.columnLetters(firstColumn) + HexUtil.toString(firstRow + 1);
				ref = ref + ":";
				ref = ref + CellAddress2.columnLetters(lastColumn);
				ref = ref + HexUtil.toString(lastRow + 1);
				writer.startElement("mergeCell");
				writer.writeAttribute("ref", ref);
				writer.endElement("mergeCell");
			}
			writer.endElement("mergeCells");
		}
		return true;
	}

	/**
	 * Writes one col per non-null column handle, with min and max both set to its one-based index,
	 * so index 4 gives min=max=5. Null entries are skipped, so an array of only nulls writes no
	 * cols element.
	 */
	private boolean writeColumns(XmlVisitor writer) {
		ColumnHandle[] columnInfos = this.sheet.getColumnInfos();
		if (!(columnInfos == null || columnInfos.length == 0)) {
			boolean opened = false;
			for (int i = 0; i < columnInfos.length; i++) {
				ColumnHandle columnHandle = columnInfos[i];
				if (columnHandle != null) {
					if (!opened) {
						writer.startElement("cols");
						opened = true;
					}
					int index = columnHandle.getIndex() + 1;
					boolean isHidden = columnHandle.isHidden();
					writer.startElement("col");
					writer.writeIntAttribute("min", index);
					writer.writeIntAttribute("max", index);
					if (isHidden) {
						writer.writeBooleanAttribute("hidden", isHidden);
					}
					// The stored width is divided by 256, so 2560 writes 10.
					writer.writeFloatAttribute("width", ((float) columnHandle.getWidth()) / 256.0f);
					index = columnHandle.getOutlineLevel();
					if (index != 0) {
						writer.writeIntAttribute("outlineLevel", index);
					}
					StyleSheet3 styleSheet3 = this.styles;
					short styleIndex = columnHandle.getStyleIndex();
					// The style index is looked up in the book's format store; a format that is
					// found is registered through addXf and the index it returns is written,
					// otherwise style 0.
					Cell3 cellFormat = this.context.book.getFormatStore().getXf(styleIndex);
					writer.writeIntAttribute("style", cellFormat == null ? 0 : styleSheet3.getCellStyles().addXf(cellFormat, styleIndex));
					writer.endElement("col");
				}
			}
			// Once any column is written, a closing hidden col covering 257 to 16384 is added with
			// width 9 and style 0.
			if (opened) {
				writer.startElement("col");
				writer.writeIntAttribute("min", 257);
				writer.writeIntAttribute("max", 16384);
				writer.writeIntAttribute("width", 9);
				writer.writeIntAttribute("style", 0);
				writer.writeBooleanAttribute("hidden", true);
				writer.endElement("col");
				writer.endElement("cols");
			}
		}
		return true;
	}

	/**
	 * Must run before write: it fixes the index used for part lookups and the sheet whose content
	 * is written.
	 */
	final void init(int i) {
		this.sheetIndex = i;
		this.sheet = this.context.book.getSheet(i);
	}

	@Override
	public final boolean write() {
		try {
			// This part is the one hyperlink and picture relationships are added to.
			this.outputPart = this.context.relationships.openHeaderPart(this.sheetIndex);
		} catch (DocReadException e) {
			return SharedStringTable.printError(e);
		}
		byte[] imageBytes = this.sheet.getImageBytes();
		if (imageBytes != null && imageBytes.length != 0) {
			// The counter is read and incremented before the part is created, so the number is
			// used up even when creation fails.
			int i = nextPartIndex;
			nextPartIndex++;
			int imageType = this.sheet.getImageType();
			try {
				PartWriter2 relationships = this.context.relationships;
				PackageEntry openSheetAt = relationships.openSheetAt(this.outputPart, i, imageType);
				PackagePart2 openPartAt = relationships.openPartAt(i, imageType);
				OutputStream outputStream = openPartAt.getOutputStream();
				try {
					outputStream.write(imageBytes);
					outputStream.flush();
					// The id is kept only after the bytes are written; on IOException it is not
					// set here and no picture element is written for this image.
					this.pictureRelId = openSheetAt.getId();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (DocReadException e) {
				e.printStackTrace();
			}
		}

		boolean hasDrawing = false;
		// Any note, chart or image shape in the hyperlink map is enough to need a drawing part;
		// the scan stops at the first one.
		for (Object obj : this.sheet.getHyperlinkMap().getItems()) {
			if ((obj instanceof NoteShape) || (obj instanceof ChartShape) || (obj instanceof ImageShape)) {
				hasDrawing = true;
				break;
			}
		}
		if (hasDrawing) {
			PackagePart2 openFooterPart;
			try {
				// The part name comes from replacing the first # in the DRAWING template with the
				// one-based sheet number, so sheet index 0 gives 1.
				this.drawingRelId = this.outputPart.addRelationship(
						PartNames.toPartName(Settings2.DRAWING.getPartName().replaceFirst("#", HexUtil.toString(this.sheetIndex + 1))),
						TargetMode.INTERNAL, Settings2.DRAWING.getRelationshipType()).getId();
				openFooterPart = this.context.relationships.openFooterPart(this.sheetIndex);
			} catch (DocReadException e) {
				return SharedStringTable.printError(e);
			}
			// The sheet XML is written before the drawing part, and the method returns
			// DrawingWriter3's result.
			writeSheet(this.outputPart, hasDrawing);
			return new DrawingWriter3(this.context, openFooterPart, this.sheet).write();
		}
		writeSheet(this.outputPart, hasDrawing);
		return true;
	}
}
