/*
 * Adapts a note-list result: getTotalNotes reports the server's total matching count, and getNotes
 * wraps the page's notes as CloudDocument objects.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class NotesPage {

	/** 列表. */
	NotesMetadataList noteList;

	/**
	 * Constructor
	 *
	 */
	public NotesPage(NotesMetadataList oldList) {
		this.noteList = oldList;
	}

	/**
	 * 获得所有符合条件的笔记总数。
	 * 
	 * @return the total number of notes
	 */
	public final int getTotalNotes() {
		return this.noteList.getTotalNotes();
	}

	/**
	 * 获取笔记列表。
	 * 
	 * @return the notes
	 */
	public final List<CloudDocument> getNotes() {
		List<CloudDocument> notes = new ArrayList<CloudDocument>();
		List<NoteData> list = this.noteList.getNotes();
		// A new list is built on each call; its size is the page size, which can be smaller than
		// getTotalNotes.
		int count = list.size();
		for (int i = 0; i < count; i++) {
			notes.add(new NoteWrapper(list.get(i)));
		}
		return notes;
	}

}
