/*
 * Base visitor that packs property runs into 512-byte FKP pages in the WordDocument stream and
 * builds a PLC index of those pages for the 0Table stream. begin pads the word stream to a page
 * boundary and derives the first page number; visitItem gets each run's bytes from the subclass
 * and adds them to the current page, flushing it and opening a new one when they do not fit. end
 * flushes the last page and writes the index. Subclasses choose the page layout and entry
 * encoding.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

abstract class FkpWriter implements ContentWalker.ContentVisitor {

	DocStream stream;
	/**
	 * Number of the next page, i.e. its word-stream offset divided by 512.
	 */
	int pageCount;
	PlcBuilder fkpIndex = new PlcBuilder(4);
	FkpPage page = null;
	private DocumentWriter owner;

	int baseOffset;
	WordDocumentFile wordDoc;
	DocStream wordStream;
	DocStream tableStream;

	protected FkpWriter(DocumentWriter owner, int baseOffset) {
		this.owner = owner;
		this.baseOffset = baseOffset;
		wordDoc = owner.getWordDoc();
		DocFile2 document = wordDoc.getRoot();
		wordStream = document.getStream("WordDocument");
		tableStream = document.getStream("0Table");
	}

	private void flushPage() throws IOException {
		page.finish();
		wordStream.write(page.buffer);
		// Character positions are doubled before baseOffset is added, e.g. startIndex 10 with
		// baseOffset 1024 gives 1044.
		int startOffset = page.startIndex * 2 + baseOffset;
		int endOffset = page.endIndex * 2 + baseOffset;
		byte[] fkpOffset = new byte[4];
		ByteUtil.writeInt(fkpOffset, 0, pageCount);
		fkpIndex.add(new PlcEntry(startOffset, endOffset, fkpOffset));
		pageCount++;
		page = null;
	}

	private void startPage(int offset) throws IOException {
		// Each new page is a point where a modified document aborts an autosave.
		owner.checkAutoSave();
		// A single page object is created and then reset for each later page.
		if (page == null) {
			page = newPage();

		} else {
			page.reset();
		}
		page.startIndex = offset;
		page.baseOffset = baseOffset;
	}

	@Override
	public final void visitItem(int offset, Object value, ContentWalker.ContentPosition position)
			throws IOException {
		PropertySet2 propertySet = (PropertySet2) value;

		if (page == null) {
			startPage(offset);
		}
		byte[] entry = buildEntry(offset, propertySet, position);

		// first try
		if (!page.addEntry(offset, entry)) {
			page.endIndex = offset;
			flushPage();

			// fresh try
			startPage(offset);
			page.addEntry(offset, entry);
		}
	}

	protected abstract FkpPage newPage() throws IOException;
	protected abstract byte[] buildEntry(int offset, PropertySet2 value, ContentWalker.ContentPosition position)
			throws IOException;

	abstract static class FkpPage {

		byte[] buffer = new byte[512];
		int startIndex = -1;
		int endIndex;
		int index = 0;
		int baseOffset;

		public abstract void finish() throws IOException;
		public abstract boolean addEntry(int offset, byte[] entry) throws IOException;

		public void reset() {
			index = 0;
		}

	}

	@Override
	public final void begin() throws IOException {
		fkpIndex = new PlcBuilder(4);
		// E.g. offset 1300 leaves 276, so 236 zero bytes bring it to 1536 and pageCount becomes 3.
		int rest = wordStream.getOffset() % 512;
		if (rest != 0) {
			wordStream.write(new byte[512 - rest]);
		}
		pageCount = wordStream.getOffset() / 512;
	}

	@Override
	public void end() throws IOException {

		if (page != null) {
			// The last page always ends at the main end position from the layout counts.
			page.endIndex = owner.getFkpTables().getDocumentCounts().getMainEndCp();
			flushPage();
		}
		tableStream.write(fkpIndex.toByteArray());
	}

	protected final Map<Integer, Integer> getSharedMap() {
		return owner.getSharedMap();
	}

	protected final Map<Integer, Integer> getPictureIds() {
		return owner.getPictureIds();
	}

	public final DocumentWriter getOwner() {
		return owner;
	}

	public final WordDocumentFile getWordDoc() {
		return owner.getWordDoc();
	}

	protected final ArrayList<String> getStringList() {
		return owner.getStringList();
	}
	
}
