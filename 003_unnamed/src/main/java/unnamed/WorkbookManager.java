/*
 * Base manager holding the list of open workbooks. Here openFile, openFileAs and createBook return
 * null and initBook does nothing; KernelWorkbookManager overrides them. closeBook closes a book
 * and drops it from the list.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WorkbookManager {
    List<Workbook2> books = new ArrayList<>();

    public static LanguageId getSharedContext() {

        return OfficeApp2.defaultFormat;
    }

    public Workbook2 openFile(String path, EditableSource refresher) throws IOException {
        return null;
    }

    public Workbook2 openFileAs(String path, String srcFileName, EditableSource refresher) throws IOException {
        return null;
    }

    public Workbook2 createBook() throws IOException {
        return null;
    }

    public final void closeAll() {

        // The loop walks from the end because each closeBook removes its book from books, which
        // would shift later indices in a forward loop.
        for (int i = books.size() - 1; i >= 0; i--) {
            closeBook( books.get(i) );
        }

        books.clear();
    }

    public void closeBook(Workbook2 book) {

        book.close();

        books.remove(book);
    }

    public void initBook(Workbook2 book) throws IOException {
    }

    public final Workbook2 getWorkbook(int index) {
        return books.get(index);
    }
}
