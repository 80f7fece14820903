/*
 * Writes a WriterDocument out as a binary Word file in two phases. The first phase holds the
 * document lock when autoSave is set; it loads a blank template, clears its styles and list
 * overrides, and fills the WordDocumentFile with fonts, styles, footnotes, drawings and the marker
 * tables built from the document's stories. The second phase streams the text, the FKP pages and
 * every table into the "WordDocument" and "0Table" streams at their current offsets, recording
 * starts and lengths in the file header, then writes the FIB and encrypts. The output goes to a
 * temp file that finally replaces fileName, after any existing file is moved to a backup path.
 * checkAutoSave runs between steps, including from FkpWriter subclasses, which reach the shared
 * font list, string list, style map and picture-id map through this class's getters.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class DocumentWriter {

	/**
	 * Absolute path of the temp file created in write(); it is deleted when checkAutoSave aborts
	 * or an IOException hits the second phase, and otherwise is moved over fileName.
	 */
	private String tempFilePath = null;

	private WriterDocument document = null;
	private String fileName = null;
	private OfficeEncryptionInfo saveOptions = null;
	private boolean autoSave = false;
	/**
	 * True only between lock() in write() and the unlock done by checkAutoSave or the finally
	 * block; checkAutoSave clears it before unlocking so the finally block does not unlock a
	 * second time.
	 */
	private boolean lockHeld = false;
	/**
	 * Built by LayoutFactory2.create in write(), so getFkpTables and writeFkp return or use null
	 * before write() reaches that step.
	 */
	private DocumentContext fkpTables = null;

	private WordDocumentFile wordDoc = null;
	/**
	 * Serialised by writeFontTable and handed to SprmWriter.writeProperties by the FKP writers;
	 * write() seeds it with Times New Roman so the table has at least one entry.
	 */
	private ArrayList<DocFontEntry> fonts = new ArrayList<DocFontEntry>();
	/**
	 * Strings gathered while writing properties; they become the field table only when the list is
	 * non-empty.
	 */
	private ArrayList<String> stringList = new ArrayList<String>();
	private StyleSheetBuilder idTracker = new StyleSheetBuilder();
	/**
	 * Maps an item's alignment key to the picture index returned by writeShapeData, so
	 * PictureFkpWriter reuses that index for a repeated picture instead of writing its shape data
	 * again.
	 */
	private Map<Integer, Integer> pictureIds = new HashMap<Integer, Integer>();

	public DocumentWriter(WriterDocument document, String fileName, OfficeEncryptionInfo saveOptions, boolean autoSave) {
		this.document = document;
		this.fileName = fileName;
		this.saveOptions = saveOptions;
		this.autoSave = autoSave;

		// Standard-type options are reinitialised as standard XOR with their own password,
		// none-type options through initPassword; options of any other type pass through
		// unchanged.
		if (saveOptions != null) {
			if (saveOptions.infoType == OfficeEncryptionInfo.FLAG_STANDARD) {
				saveOptions.initStandard(OfficeEncryptionInfo.ALG_XOR, saveOptions.password, null);
			} else if (saveOptions.infoType == OfficeEncryptionInfo.FLAG_NONE) {
				saveOptions.initPassword(OfficeEncryptionInfo.ALG_XOR, saveOptions.password);
			}
		}
	}

	/**
	 * Stores the entry count and the summed serialised size of all entries plus 4, e.g. two fonts
	 * of 40 and 52 bytes give count 2 and size 96.
	 */
	private void writeFontTable() {
		CharacterProperties2 fontTable = wordDoc.getFontTable();
		int size = 0;
		for (DocFontEntry entry : fonts) {
			size += entry.toByteArray().length;
		}
		fontTable.setCount((short) fonts.size());
		fontTable.setSize(size + 4);
		fontTable.setFonts(fonts.toArray(new DocFontEntry[0]));
	}

	/**
	 * Null yields 0. Otherwise it starts from the sub-document length and adds length + 1 for each
	 * non-empty story: stories 1 to 6 when the view is its own sub-document, else only stories 1
	 * to getType(). E.g. a sub-document of 100 with story 2 at 10 and the rest empty gives 111.
	 */
	public static int computeLength(DocumentView text) {
		int length = 0;
		if (text == null) {
			length = 0;
		} else {
			length = text.getSubDocument().getLength();
			if (text == text.getSubDocument()) {
				for (int i = 1; i < 7; ++i) {
					int storyLength = text.getDocumentLock().getStory(i).getLength();
					if (storyLength > 0)
						length += storyLength + 1;
				}
			} else {
				for (int i = 1; i <= text.getType(); ++i) {
					int storyLength = text.getDocumentLock().getStory(i).getLength();
					if (storyLength > 0)
						length += storyLength + 1;
				}
			}
		}
		return length;
	}

	/**
	 * Walks the sub-document of the given type with a ShapeStreamWriter; needs fkpTables from the
	 * first phase of write().
	 */
	private void writeFkp(int type) throws IOException {
		fkpTables.getSubdocumentWalker(type).accept(new ShapeStreamWriter(this, type));
	}

	public final Map<Integer, Integer> getSharedMap() {
		return idTracker.getStyleIndexMap();
	}

	public final Map<Integer, Integer> getPictureIds() {
		return pictureIds;
	}

	public final DocumentContext getFkpTables() {
		return fkpTables;
	}

	/**
	 * No-op unless autoSave. If the document was modified, it deletes the temp file, releases the
	 * lock and throws, aborting write() at whatever step called it.
	 */
	public final void checkAutoSave() throws IOException {
		if (autoSave) {
			// check if modified
			if (document.isModified()) {
				FileUtil.deleteFile(tempFilePath);
				lockHeld = false;
				document.getDocumentLock().unlock();
				throw new ReadIoException("forbid autosave");
			}
		}
	}

	public final WordDocumentFile getWordDoc() {
		return wordDoc;
	}

	public final ArrayList<DocFontEntry> getFonts() {
		return fonts;
	}

	public final ArrayList<String> getStringList() {
		return stringList;
	}

	public final WriterDocument getDocument() {
		return document;
	}

	public final void write() throws IOException, DocumentException, ReadIoException {

		// Locking first keeps the stories from changing while they are read; the finally block
		// below releases the lock.
		if (autoSave) {
			document.getDocumentLock().lock();
			lockHeld = true;
		}

		WordDocumentFile woDocument = null;
		try {
		// init
		String path = "template/%s/word/blank.doc";
		InputStream stream = WriterFiles.openLocalizedAsset(path);
		woDocument = new WordDocumentFile(stream, Environment2.getPrimaryDir());
		woDocument.load(2);
		if (woDocument.getAutoNumTable() != null) {
			woDocument.getAutoNumTable().getOverrides().clear();
		}
		// Emptying the template's style definitions and list overrides leaves only what idTracker
		// and the list writer add.
		woDocument.getStyleDefinitions().getItems().clear();
		woDocument.getComplexFileTable().getPieces()[0].setRange(0, 1);
		// The text is written as UTF-16 whatever the template's piece was: the FKP writers place
		// the runs at doubled character positions.
		woDocument.getComplexFileTable().getPieces()[0].getDescriptor().setUnicode(true);
		woDocument.shiftFileInfoOffset(-1, 0);
		stream.close();
		wordDoc = woDocument;
		File target = WriterFiles.createTempWriterFile(fileName);
		tempFilePath = target.getAbsolutePath();
		WriterDocument document = this.document;
		// Highest story index from 6 down to 1 that has text, or 0 when every story is empty; it
		// decides below whether the comments-text marker sits at mainLength or one further.
		int lastStory = 0;
		for (int i = 6; i > 0; --i) {
			if (document.getStory(i).getLength() > 0) {
				lastStory = i;
				break;
			}
		}
		// Computed once and used as the base position for the markers added to the tables further
		// down.
		int mainLength = computeLength(document.getMainStory());
		woDocument.setRoot(tempFilePath);

		fkpTables = LayoutFactory2.create(document);

		fonts.add(BuiltinFontCache.getFontTable().get("Times New Roman"));

		DrawingWriter drawingWriter = new DrawingWriter(this, woDocument);

		// Fills the style index map returned by getSharedMap, which the FKP writers of the second
		// phase read.
		idTracker.writeStyles(this);
		checkAutoSave();

		ArrayList<Integer> rangeList = document.getRangeList();
		int rangeListSize = rangeList.size();
		// A footnote table is attached only when the document has ranges.
		if (rangeListSize > 0) {
			FootnoteTable footnoteTable = new FootnoteTable(rangeListSize);
			footnoteTable.setPositions(rangeList);
			wordDoc.setFootnotes(footnoteTable);
		}

		new DrawingContainerHandler().writeLists(this);

		checkAutoSave();

		new DocPropertiesWriter().build(document, woDocument);

		new PageTableBuilder().build(this);
		// Story 2: borders are always written for it, and its comment-model entries are collected
		// into the textbox set only when that model is non-empty.
		if (document.getStory(2).getLength() > 0) {
			TextDocument textbox = (TextDocument) document.getStory(2);
			FieldLayer commentModel = textbox.getCommentModel();

			drawingWriter.writeBorders();

			checkAutoSave();
			if (commentModel != null && !commentModel.isEmpty()) {
				IndexSet textboxes = new IndexSet();
				drawingWriter.writeEntries(textbox, textboxes);
				woDocument.setTextboxes(textboxes);
			}
		}

		// Story 3 gets the drawing container and, when its comment model has entries, the main
		// endnotes set.
		if (document.getStory(3).getLength() > 0) {
			TextDocument endnotes = (TextDocument) document.getStory(3);
			if (endnotes.getLength() > 0) {
				FieldLayer mainFields = endnotes.getCommentModel();

				drawingWriter.writeContainer();

				checkAutoSave();

				if (mainFields != null && !mainFields.isEmpty()) {
					IndexSet endnotesSet = new IndexSet();
					drawingWriter.writeEntries(endnotes, endnotesSet);
					woDocument.setMainEndnotes(endnotesSet);
				}

			}
		}

		// Story 5 gets its blip written and, when its comment model has entries, the
		// comments-authors set.
		if (document.getStory(5).getLength() > 0) {
			TextDocument comment = (TextDocument) document.getStory(5);
			FieldLayer mainFields = comment.getCommentModel();

			drawingWriter.writeBlip(comment);

			checkAutoSave();

			if (mainFields != null && !mainFields.isEmpty()) {

				IndexSet authors = new IndexSet();

				drawingWriter.writeEntries(comment, authors);

				woDocument.setCommentsAuthors(authors);

			}
		}

		// Story 6 is handled the same way as story 5, filling the header textbox breaks.
		if (document.getStory(6).getLength() > 0) {
			TextDocument header = (TextDocument) document.getStory(6);
			FieldLayer headerFields = header.getCommentModel();
			drawingWriter.writeBlip(header);

			checkAutoSave();
			if (headerFields != null && !headerFields.isEmpty()) {
				IndexSet authors = new IndexSet();
				drawingWriter.writeEntries(header, authors);
				woDocument.setHeaderTextboxBreaks(authors);
			}
		}

		checkAutoSave();

		drawingWriter.writeGroups();

		checkAutoSave();

		FieldLayer endnoteFields = document.getMainStory().getCommentModel();
		if (endnoteFields != null && !endnoteFields.isEmpty()) {
			IndexSet commentsSet = new IndexSet();
			drawingWriter.writeEntries((TextDocument) document.getMainStory(), commentsSet);
			woDocument.setCommentsText(commentsSet);
		}

		checkAutoSave();

		// Terminating marker for the comments text, e.g. mainLength 120 with lastStory 5 places it
		// at 121, and at 120 when no other story has text.
		if (woDocument.getCommentsText() != null) {
			if (lastStory != 0) {
				woDocument.getCommentsText().add(new CharFormat(), 1 + mainLength);
			} else {
				woDocument.getCommentsText().add(new CharFormat(), mainLength);
			}
		}
		// Positions derive from the story 5 length: with a length of 40, altHeaderIndex is 41 and
		// the row and char-format markers go at 43, while the cell marker goes at mainLength + 1.
		if (woDocument.getHeaderStory() != null) {
			int commentLength = document.getStory(5).getLength();
			int altHeaderIndex = commentLength + 1;
			woDocument.getHeaderStory().add(new CellEntry(), mainLength + 1);

			woDocument.getCommentsTable().add(new RowEntry(), altHeaderIndex + 2);

			if (woDocument.getCommentsAuthors() != null) {
				woDocument.getCommentsAuthors().add(new CharFormat(), altHeaderIndex + 2);
			}
		}

		if (woDocument.getEndnotes() != null) {
			int mainLength2 = document.getMainStory().getLength();
			int endNotesLength = document.getStory(3).getLength();

			woDocument.getEndnotes().add(new NoteMarker(), mainLength + 1);
			woDocument.getStyles().setOffset(endNotesLength - 1 + 1);
			woDocument.getStyles().setOffset(endNotesLength + 1 + 2);

			if (woDocument.getCharsetFields() != null) {
				CharsetFields charsets = woDocument.getCharsetFields();
				if (charsets.getSize() > 0) {
					// The new range marker continues the numbering from the last entry's link
					// index, e.g. a last index of 7 gives 8.
					int range = charsets.getEntry(charsets.getSize() - 1).link.getIndex();
					woDocument.getCharsetFields().add(new RangeMarker(range + 1),
							mainLength2 + 1 + 1);
				}
			}

			if (woDocument.getFontFamilies() != null && woDocument.getFontFamilies().getSize() > 0) {
				woDocument.getFontFamilies().setOffset(mainLength2 + 1 + 1);
			}

			if (woDocument.getMainEndnotes() != null) {
				woDocument.getMainEndnotes().add(new CharFormat(), endNotesLength + 1 + 2);
			}

		}

		if (woDocument.getBookmarksTable() != null) {
			int mainLength2 = document.getStory(2).getLength();

			// With story 2 at length 30, the bookmark range runs from 30 to 33 and the textbox
			// marker goes at 33.
			woDocument.getBookmarksTable().addRange(mainLength2 + 1 - 1, mainLength2 + 1 + 2);

			if (woDocument.getTextboxes() != null)
				woDocument.getTextboxes().add(new CharFormat(), mainLength2 + 1 + 2);

			if (woDocument.getHeaderTextboxes() != null) {
				int headerLength = document.getStory(6).getLength();

				woDocument.getHeaderTextboxes().add(new CellEntry(), mainLength + 1);

				int headerTextBoxIndex = headerLength + 1;

				woDocument.getHeaderTextboxesStories().add(new RowEntry(),
						headerTextBoxIndex + 2);
				if (woDocument.getHeaderTextboxBreaks() != null)
					woDocument.getHeaderTextboxBreaks().add(new CharFormat(),
							headerTextBoxIndex + 2);
			}

		}

		checkAutoSave();

		// Document-level fields add an end marker and story offset just past the main text, at
		// mainLength + 2.
		if (woDocument.getDocumentLevelFields() != null
				&& woDocument.getDocumentLevelFields().getSize() > 0) {

			woDocument.getEndnoteStories().add(new RangeMarker(), 1 + mainLength + 1);
			woDocument.getFootnoteStories().setOffset(mainLength + 1 + 1);
		}

		checkAutoSave();

		// The original called drawingWriter.writeTextBoxes() here; it was not recovered.

		checkAutoSave();

		if (document.getAppVersion() != null) {
			woDocument.setMacrosPath(document.getAppVersion());
		}

		} finally {
			// The lock may already have been released by checkAutoSave, hence the flag check.
			if (lockHeld) {
				// unlock document
				lockHeld = false;
				document.getDocumentLock().unlock();
			}
		}

		// The second phase runs without the document lock.
		try {
			OfficeEncryptionInfo saveOptions = this.saveOptions;

			if (woDocument.getRoot() == null) {
				throw new IOException("Call startWrite() first!!");
			}
			DocFile2 docFile = woDocument.getRoot();
			DocStream wordStream = docFile.getStream("WordDocument");
			DocStream tableStream = docFile.getStream("0Table");

			// The file info goes first; wordStart, the word-stream offset after it, is the base
			// that the FKP writers add to doubled character positions.
			woDocument.writeFileInfo(wordStream);

			int wordStart = wordStream.getOffset();

			// Shared by the encryption header and encryptStreams, in that order.
			Counter counter = new Counter(0, 0);

			woDocument.writeEncryptionHeader(tableStream, counter, saveOptions);
			woDocument.writeHeaderFootnotes(tableStream, tableStream.getOffset());

			// Each section follows the same pattern: record the table-stream offset as start, run
			// the writer, store offset minus start as length.
			int charStart = tableStream.getOffset();
			wordDoc.getFileHeader().setCharStart(charStart);
			new TextStreamWriter(this).writeTextStream();
			wordDoc.getFileHeader().setCharLength(
					tableStream.getOffset() - charStart);

			// Word-stream offset once the text is written, later passed to writeFib.
			int charLength = wordStream.getOffset();

			int pictureStart = tableStream.getOffset();
			wordDoc.getFileHeader().setPictureStart(pictureStart);
			// Each FkpWriter pads the word stream to a 512-byte boundary, writes its pages there
			// and appends its page index to the table stream.
			fkpTables.getParagraphSource().accept(new PictureFkpWriter(this, wordStart));
			wordDoc.getFileHeader().setPictureLength(
					tableStream.getOffset() - pictureStart);

			int pStart = tableStream.getOffset();
			wordDoc.getFileHeader().setParagraphStart(pStart);

			fkpTables.getListSource().accept(new CachingSectionWriter(this, wordStart));

			wordDoc.getFileHeader().setParagraphLength(
					tableStream.getOffset() - pStart);

			int cStart = tableStream.getOffset();
			wordDoc.getFileHeader().setStyleStart(cStart);
			fkpTables.getSectionSource().accept(new ParagraphStreamWriter(this, wordStart));

			wordDoc.getFileHeader().setStyleLength(
					tableStream.getOffset() - cStart);

			woDocument.writeHeaderTextboxes(tableStream, tableStream.getOffset());

			woDocument.writeEndnoteStories(tableStream, tableStream.getOffset());
			woDocument.writePictures(tableStream, tableStream.getOffset());
			woDocument.writeAnnotations(tableStream, tableStream.getOffset());

			// Runs after the FKP writers, which received the font list, so the table covers
			// everything they used.
			writeFontTable();

			int len = stringList.size();

			if (len > 0) {
				ResourceContext hs = new ResourceContext(len);

				hs.setStrings(stringList);

				wordDoc.setFieldTable(hs);
			}

			woDocument.writeFieldTable(tableStream, tableStream.getOffset());

			woDocument.writeFootnotes(tableStream, tableStream.getOffset());
			woDocument.writeEndnotes(tableStream, tableStream.getOffset());

			woDocument.writeLists(tableStream, tableStream.getOffset());
			woDocument.writeListOverrides(tableStream, tableStream.getOffset());
			woDocument.writeStyles(tableStream, tableStream.getOffset());
			woDocument.writeCharsetFields(tableStream, tableStream.getOffset());
			woDocument.writeFontFamilies(tableStream, tableStream.getOffset());
			woDocument.writePropertyExceptions(tableStream, tableStream.getOffset());
			woDocument.writeHeaderStory(tableStream, tableStream.getOffset());
			woDocument.writeIgnoredFields(docFile, tableStream, tableStream.getOffset());

			woDocument.writeTable(tableStream, tableStream.getOffset());

			woDocument.writeCommentsTable(tableStream, tableStream.getOffset());

			// Sub-document types 0 and 2 are walked with ShapeStreamWriter after the tables above
			// are in place.
			writeFkp(0);
			writeFkp(2);

			woDocument.writeDrawingObjects(wordStream, tableStream, tableStream.getOffset());

			woDocument.writeDocumentProperties(tableStream, tableStream.getOffset());
			woDocument.writeDocumentProperties2(tableStream, tableStream.getOffset());
			woDocument.writeDocumentLevelFields(tableStream, tableStream.getOffset());
			// the tables kept from the file read (DocPropertiesWriter)
			woDocument.writeRawProperties(tableStream);

			woDocument.writeEndnoteStoriesTable(tableStream, tableStream.getOffset());
			woDocument.writeFootnoteStories(tableStream, tableStream.getOffset());
			woDocument.writeBookmarks(tableStream, tableStream.getOffset());

			woDocument.writeEndnoteTextboxes(tableStream, tableStream.getOffset());

			woDocument.writeObjectPool(docFile);

			woDocument.writeMacros(docFile);

			DataReader dr = (DataReader) document.getUserData();
			woDocument.setSummaryStream(dr);

			woDocument.writeSummaryStream(docFile);

			tableStream.getOffset();

			FileHeaderReader fh = wordDoc.getFileHeader();
			DocumentCounts counts = fkpTables.getDocumentCounts();
			
			// The story counts from the layout are copied into the header before writeFib
			// serialises it.
			fh.setMainTextLength(counts.getMainStoryLength());
			fh.setFootnoteCount(counts.getFootnoteCount());
			fh.setHeaderEndCp(counts.getHeaderEndCp());
			fh.setHeaderStoryCount(counts.getHeaderStoryCount());
			fh.setFootnoteEndCp(counts.getFootnoteEndCp());
			fh.setEndnoteCount(counts.getEndnoteCount());
			fh.setHeaderTextboxLength(counts.getHeaderTextboxLength());

			woDocument.writeFib(tableStream, saveOptions, wordStream, wordStart, charLength,
					wordStream.getOffset());

			String inPath = docFile.getPath();

			// Returns the file actually closed below, whose path can differ from docFile's.
			DocFile2 outputFile = woDocument.encryptStreams(docFile, wordStream, tableStream, saveOptions,
					counter);

			woDocument.writeDocumentSummary(outputFile);

			outputFile.close();

			String outPath = outputFile.getPath();

			// When the header asks for a copy, the output is copied back to the input path and the
			// output file removed.
			if (wordDoc.getFileHeader().needsCopy() && outPath != null) {

				WordDocumentFile.copyFile(outPath, inPath);
				(new File(outPath)).delete();
			}

		} catch (IOException ex) {
			// Any IOException here deletes the temp file and is rethrown as a DocumentException
			// with code 4.
			ex.printStackTrace();
			FileUtil.deleteFile(tempFilePath);

			throw new DocumentException(new WriterIoException(
					4, "Can not write to temporary file", ex));
		}

		// An existing target is moved to the backup path only when no backup exists yet; a failed
		// move is just printed and the write continues.
		String bakPath = WriterFiles.backupPath(fileName);
		File bakFile = new File(bakPath);
		File file = new File(fileName);
		if (file.exists() && !bakFile.exists()) {
			bakFile.getParentFile().mkdirs();

			try {
				WriterFiles.moveFile(fileName, bakPath);
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		try {
			// The finished temp file replaces the target; a failure is reported with the target's
			// name.
			WriterFiles.moveFile(tempFilePath, fileName);
		} catch (IOException ex) {
			throw new DocumentException(new WriterIoException(4,
					"Can not rename temporary file to target file: " + fileName));
		}
	}
	
}
