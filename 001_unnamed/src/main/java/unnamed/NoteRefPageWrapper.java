/*
 * Adapts a page of note metadata to CommentList, pairing the server's total match count with the
 * page's entries, each wrapped as an id-only item.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class NoteRefPageWrapper implements CommentList {
	
	/** 元数据列表. */
	private NoteMetadataListData refList;

	/**
	 * Constructor
	 *
	 */
	public NoteRefPageWrapper(NoteMetadataListData oldList) {
		refList = oldList;
	}

	/**
	 * 获取计数。
	 * @return the count
	 */
	public final int getCount() {
		// Total matches over all pages, which can exceed getItems().size().
		return refList.getTotalNotes();
	}

	/**
	 * 获取项目。
	 * @return the items
	 */
	public final List<Identifiable> getItems() {
		// Builds a new list on every call, wrapping each entry as a NoteRefWrapper.
		List<Identifiable> itemsNew = new ArrayList<Identifiable>();
		List<NoteMetadata> list = refList.getNotes();
		int count = list.size();
		for (int i = 0; i < count; i++) {
			itemsNew.add(new NoteRefWrapper(list.get(i)));
		}
		return itemsNew;
	}

}
