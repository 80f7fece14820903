/*
 * Keeps bookmarks in insertion order and removes them by detaching both linked markers inside one
 * lock action.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class BookmarkList {
	List<Bookmark> bookmarks = new ArrayList<Bookmark>();
	
	public final Bookmark addBookmark(DocumentCursor span, String name){
		Bookmark bookmark = new Bookmark(span, name);
		bookmarks.add(bookmark);
		return bookmark;
	}
	
	public final void removeBookmark(Bookmark bookmark){
		if (bookmark != null){
			bookmark.start();
			DocumentCursor range = bookmark.getSpan();
			// Both markers leave their layers before the bookmark leaves the list; a null argument
			// does nothing at all.
			range.getRange().getNoteModel().detach(bookmark.range.getParagraph());
			range.getRange().getFrameModel().detach(bookmark.range);
			bookmark.recordAction("remove bookmark");
			bookmarks.remove(bookmark);
		}
	}
	
	public final Bookmark getBookmark(int index){
		return bookmarks.get(index);
	}

	public final int getBookmarkCount(){
		return bookmarks.size();
	}
}
