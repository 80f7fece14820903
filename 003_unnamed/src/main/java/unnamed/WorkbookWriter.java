/*
 * Writes the workbook part of a spreadsheet package and then drives the writers for the remaining
 * parts. writeWorkbook first writes the external links, stores their targets in the shared
 * context, and then builds the workbook XML. write next passes every sheet through one reused
 * worksheet writer, and only after that writes shared strings, styles and the theme. The worksheet
 * writer is given the string table and styles objects of those two writers, so both parts are
 * written after every sheet has been processed. A false result from any step before the theme
 * stops the sequence, and write returns false.
 */
package unnamed;

import java.util.List;

/**
 * Writes a workbook.
 */
public final class WorkbookWriter extends XmlPartWriter {

	/**
	 * Creates a workbook writer.
	 *
	 * @param context The context.
	 */
	private WorkbookWriter(SharedStringTable context) {
		super(context);
		this.book = context.book;
	}

	/**
	 * Creates a new workbook writer.
	 *
	 * @param context The context.
	 * @return The part writer.
	 */
	public static PartWriter create(SharedStringTable context) {
		// The constructor is private, so instances come only through this factory, typed as
		// PartWriter.
		return new WorkbookWriter(context);
	}

	/** The workbook being written. */
	private Workbook2 book;

	/**
	 * Write out the workbook part.
	 *
	 * @return if the workbook was successfully written.
	 */
	private boolean writeWorkbook() {
		PackagePart2 part;
		try {
			// The root part is looked up through the context relationships. On a read failure the
			// error is reported, and printError's result becomes this method's result.
			part = this.context.relationships.getRootRelations(book.isTemplate());
		}
		catch (DocReadException ex) {
			return this.context.printError(ex);
		}

		// External links are written before the workbook XML, so their targets are already in the
		// context and their ids are ready for externalReferences further down.
		ExternalLinkWriter externalLinkWriter = new ExternalLinkWriter(this.context);
		externalLinkWriter.write();
		this.context.setStrings(externalLinkWriter.getExternalTargets());

		XmlVisitor writer = super.createXmlWriter(part.getOutputStream());
		writer.startDocument();
		writer.startElement("workbook");
		writer.writeNamespace("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
		writer.writeNamespace(null, "http://schemas.openxmlformats.org/spreadsheetml/2006/main");

		WriteProtection workbookProtection = book.getViewState();
		// fileSharing is written only when protection options exist, with the hash rendered by
		// HexUtil.toHexShort.
		if (workbookProtection.hasProtectionOptions()) {
			writer.startElement("fileSharing");
			PasswordUtil properties = workbookProtection.getProtectionOptions();
			writer.writeAttribute("userName", properties.getUsername());
			writer.writeAttribute("reservationPassword", HexUtil.toHexShort(properties.getHash()));
			writer.endElement("fileSharing");
		}

		ViewFlags workbookSettings = book.getMetaData();
		// workbookProtection is written when tabIndex is nonzero or either the minimized or the
		// hidden flag is set.
		boolean isDefaultView = (workbookSettings.tabIndex == 0 && !workbookSettings.minimized && !workbookSettings.hidden);
		if (!isDefaultView) {
			writer.startElement("workbookProtection");
			// Only the low 16 bits of tabIndex are kept. For example, 0x12345 becomes 0x2345
			// before it is written as workbookPassword; a value whose low bits are zero writes no
			// password attribute.
			short flags = (short) (workbookSettings.tabIndex & 0xffff);
			if (flags != 0) {
				writer.writeAttribute("workbookPassword", HexUtil.toHexShort(flags));
			}
			if (workbookSettings.minimized) {
				writer.writeBooleanAttribute("lockStructure", true);
			}
			if (workbookSettings.hidden) {
				writer.writeBooleanAttribute("lockWindows", true);
			}
			writer.endElement("workbookProtection");
		}

		writer.startElement("bookViews");
		writer.startElement("workbookView");
		RecordReader docProperties = new RecordReader();
		// The selection writes its window values into a fresh RecordReader, and that reader then
		// supplies the workbookView attributes.
		book.getSelection().writeTo(docProperties);
		writer.writeAttribute("xWindow", Short.toString(docProperties.getWindowX()));
		writer.writeAttribute("yWindow", Short.toString(docProperties.getWindowY()));
		writer.writeAttribute("windowWidth", Short.toString(docProperties.getWindowWidth()));
		writer.writeAttribute("windowHeight", Short.toString(docProperties.getWindowHeight()));
		// firstSheet and showSheetTabs are written only when they differ from the default, while
		// activeTab is always written.
		if (docProperties.getFirstVisibleTab() > 0) {
			writer.writeIntAttribute("firstSheet", docProperties.getFirstVisibleTab());
		}
		if (!docProperties.isShowSheetTabs()) {
			writer.writeBooleanAttribute("showSheetTabs", false);
		}
		writer.writeIntAttribute("activeTab", docProperties.getSelectedTab());
		writer.endElement("workbookView");
		writer.endElement("bookViews");

		// The result of writeSheets is not checked here; it always returns true.
		writeSheets(writer);
		List<String> externalIds = externalLinkWriter.getExternalIds();
		int externalCount = externalIds.size();
		// externalReferences is omitted when no links were written; otherwise each id is written
		// as r:id.
		if (externalCount > 0) {
			writer.startElement("externalReferences");
			for (String id : externalIds) {
				writer.startElement("externalReference");
				writer.writeAttributeRaw("r", "id", id);
				writer.endElement("externalReference");
			}
			writer.endElement("externalReferences");
		}

		/* Write out the defined names */
		DefinedNamesWriter definedNameWriter = new DefinedNamesWriter(this.context);
		definedNameWriter.writeDefinedNames(writer);

		writer.endElement("workbook");
		writer.endDocument();
		return true;
	}

	/**
	 * Write out the sheet definitions.
	 *
	 * @param writer The XML writer.
	 * @return if the sheets were all successfully written.
	 */
	private boolean writeSheets(XmlVisitor writer) {
		writer.startElement("sheets");
		int count = book.getSheetCount();
		// A sheet whose relationship lookup fails is skipped without writing an element. sheetId
		// is derived from i + 1, so it stays tied to the sheet's position even when an earlier
		// sheet is skipped.
		for (int i = 0; i < count; i++) {
			Sheet sheet = book.getSheet(i);
			String id;
			try {
				id = context.relationships.openHeaderStream(i).getId();
			}
			catch (DocReadException ex) {
				continue;
			}
			writer.startElement("sheet");
			writer.writeAttribute("name", sheet.name());
			writer.writeAttribute("sheetId", HexUtil.toString(i + 1));
			writer.writeAttributeRaw("r", "id", id);
			// state="hidden" is written whenever isFormulaBarVisible returns true.
			if (sheet.isFormulaBarVisible()) {
				writer.writeAttribute("state", "hidden");
			}
			writer.endElement("sheet");
		}
		writer.endElement("sheets");
		return true;
	}

	@Override
	public final boolean write() {
		if (!writeWorkbook()) {
			return false;
		}

		SharedStringsWriter2 sharedString = new SharedStringsWriter2(this.context);
		StylesWriter styles = new StylesWriter(this.context);
		WorksheetWriter wsWriter = new WorksheetWriter(this.context, sharedString.getStringTable(), styles.getStyles());

		int sheetCount = book.getSheetCount();
		// A single worksheet writer is re-initialized for each index before write. The first sheet
		// that fails stops the loop.
		for (int sheetIndex = 0; sheetIndex < sheetCount; sheetIndex++) {
			wsWriter.init(sheetIndex);
			if (!wsWriter.write()) {
				return false;
			}
		}

		if (!sharedString.write()) {
			return false;
		}
		if (!styles.write()) {
			return false;
		}
		// The theme writer's result does not affect the return value.
		ThemeWriter2 themeWriter = new ThemeWriter2(this.context);
		themeWriter.write();
		return true;
	}

}
