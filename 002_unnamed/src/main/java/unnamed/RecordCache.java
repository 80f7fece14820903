/*
 * Records, for each id, the current text length together with the sample's label, date and sheet
 * name. It also writes single marker or paragraph characters into the element factory's text. The
 * map starts null, so ensureEntries must run before getEntry, putSample or releaseEntry.
 */
package unnamed;

import java.util.HashMap;

final class RecordCache extends AbstractElementWriter {
	private HashMap<Long, Entry> entries = null;
	
	public RecordCache(TextDocument textDoc, StyleIdRegistry styleIds, Converter converter) {
		super(textDoc, styleIds, converter);
	}

	public final Entry getEntry(Long key) {
		return entries.get(key);
	}

	public final void putSample(SheetReference data) {
		// Data without an id is not recorded; a repeated id replaces the earlier entry.
		Long id = data.getIndentRight();
		if (id == null)
			return;
		
		// The slot is the current text length, which is the position the next inserted character
		// will take.
		int location = OoxmlAttributeConverter.getLength(elementFactory);
		DocumentInfo sample = new DocumentInfo(data.getLabel(), data.getDate(), data.getSheetName());
		Entry entry = new Entry(location, sample);
		
		entries.put(id, entry);
	}

	public final void writeData(ExtendedRunStyle style) {
		PropertyBuilder builder = new PropertyBuilder();
		OoxmlAttributeConverter.applyRunProperties(builder, style, styleContext);
		
		char openMark = 5;
		OoxmlAttributeConverter.insertCharacterText(elementFactory, openMark, builder.build());
	}

	public final void ensureEntries() {
		if (entries == null)
			entries = new HashMap<Long, Entry>();
	}

	public final int resetSelection() {
		// Captured before the '\r' is inserted, so the returned value is that character's
		// position.
		final int startLocation = OoxmlAttributeConverter.getLength(elementFactory);
		OoxmlAttributeConverter.insertCharacterWithStyle(elementFactory, '\r', PropertySet2.EMPTY, PropertySet2.EMPTY);
		return startLocation;
	}

	public final void releaseEntry(SheetReference sample) {
		Long id = sample.getIndentRight();
		if (id != null) {
			Entry entry = entries.get(id);
			final int location = entry.getSlot();
			// Adds a paragraph mark only if no text was written since putSample recorded this
			// slot.
			if (OoxmlAttributeConverter.getLength(elementFactory) == location)
				OoxmlAttributeConverter.insertCharacterWithStyle(elementFactory, '\r', PropertySet2.EMPTY, PropertySet2.EMPTY);
		}
	}

	public final void dispose() {
		// Empties the map but keeps it, so later calls need no new ensureEntries.
		if (entries != null) entries.clear();	
	}
	
	static final class Entry {
		private int slot = 0;
		private DocumentInfo sample = null;
		
		Entry(int slot, DocumentInfo sample) {
			this.sample = sample;
			this.slot = slot;
		}
		
		final DocumentInfo getSample() { return sample; }
		final int getSlot() { return slot; }
	}
}
