package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Random;

/**
 * The WorkbookSaver class saves xlsx documents.
 */
public final class WorkbookSaver {


    /**
     * Writes a workbook document.
     *
     * @param book     Workbook to save.
     * @param fileName File name to save under.
     * @return Operation has succeeded.
     */
    public static boolean saveWorkbook(Workbook2 book, String fileName) throws IOException {
        // The package is written to a randomly suffixed temp file beside the target first, so the
        // target is replaced only after writing completes.
        String tempName = fileName + String.valueOf(new Random().nextInt()) + ".tmp";
        File tempFile = new File(tempName);
        try {
            File file = new File(fileName);
            PartWriter2 writer = new PartWriter2();
            OpcPackage opcPackage = OpcPackage.create(tempFile);
            writer.setOutput(opcPackage);
            try {
                SharedStringTable context = new SharedStringTable(book, writer);
                PartWriter docWriter = WorkbookWriter.create(context);
                docWriter.write();
            } finally {
                writer.close();
            }
            WriteProtection protection = book.getViewState();
            if (protection.hasPassword()) {
                DocumentEncryptor container = new DocumentEncryptor();
                container.setPassword(protection.getPassword());
                // With a password, the encrypted output goes straight to the target, and the plain
                // temp file is removed in the finally block.
                try {
                    container.encrypt(tempFile.getPath(), file.getPath(), tempName + ".crypt");
                } catch (DocumentException e) {
                    throw new IOException(e);
                }
            } else {
                // The rename replaces an existing target. The finally block removes the temp file
                // if it still exists.
                if (!tempFile.renameTo(file)) {
                    throw new IOException("Cannot rename " + tempFile + " to " + file);
                }
            }
        } finally {
            if (tempFile.exists()) {
                tempFile.delete();
            }


        }
        // Returns true whenever no exception escapes.
        return true;
    }
}
