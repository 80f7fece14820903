package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open workbooks. Here openFile, openFileAs and createBook return null and initBook does
 * nothing.
 */
public class WorkbookManager {
    List<Workbook3> books = new ArrayList<>();

    public static LanguageId getSharedContext() {

        return AppConfig.defaultFormat;
    }

    public Workbook3 openFile(String path, ImportListener refresher) throws IOException {
        return null;
    }

    public Workbook3 openFileAs(String path, String srcFileName, ImportListener refresher) throws IOException {
        return null;
    }

    public Workbook3 createBook() throws IOException {
        return null;
    }

    public final void closeAll() {

        // Books are closed from the end because closeBook removes each one from the list.
        for (int i = books.size() - 1; i >= 0; i--) {
            closeBook( books.get(i) );
        }

        books.clear();
    }

    public void closeBook(Workbook3 book) {

        book.close();

        books.remove(book);
    }

    public void initBook(Workbook3 book) throws IOException {
    }

    public final Workbook3 getBook(int index) {
        return books.get(index);
    }
}
