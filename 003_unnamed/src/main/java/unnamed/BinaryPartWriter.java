/*
 * Copies one picture's raw bytes, taken from the workbook's picture group, into a package part of
 * its own. configure must be called first to choose the picture index. write then opens a part
 * typed by that picture's image type, writes and flushes the bytes, and records the index in the
 * shared context. An index already recorded is skipped, so a picture shared by several drawings is
 * written only once.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class BinaryPartWriter extends XmlPartWriter {
    /**
     * -1 means not configured; write returns false until configure sets a real index.
     */
    private int sheetIndex = -1;
    private PackagePart2 part;

    BinaryPartWriter(SharedStringTable context) {
        super(context);
    }

    /**
     * Any IOException is passed to SharedStringTable.printError, and its result becomes the return
     * value; success returns true.
     */
    private boolean writeBytes(byte[] data, OutputStream out) {
        try {
            out.write(data);
            out.flush();
        } catch (IOException e) {
            return SharedStringTable.printError(e);
        }
        return true;
    }


    public final void configure(int index, PackagePart2 part) {
        this.sheetIndex = index;
        this.part = part;
    }

    @Override
    public final boolean write() {
        if (sheetIndex == -1) {
            return false;
        }

        PictureGroup pictureGroup = context.book.getHistory();
        byte imageType = pictureGroup.getImageType(sheetIndex);
        // The context's index set is the only duplicate guard, and it persists across writer
        // instances that share the context.
        if (!context.containsIndex(sheetIndex)) {
            PackagePart2 sheetEntry;
            try {
                sheetEntry = context.relationships.openPartAt(sheetIndex, imageType);
            } catch (DocReadException e) {
                return SharedStringTable.printError(e);
            }
            byte[] imageData = pictureGroup.getImageBytes(sheetIndex);
            // A stream failure returns false and leaves the index unmarked.
            if (!writeBytes(imageData, sheetEntry.getOutputStream())) {
                return false;
            }
            context.addIndex(sheetIndex);
        }
        return true;
    }
}
