/*
 * Workbook2 whose writeFile really writes. Format 0 goes through WorkbookFileWriter and format 1
 * through WorkbookSaver. The result is then checked, with format 1 also accepting a BIFF file, and
 * a failed check throws IOException. Any other format writes nothing.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public final class ValidatingWorkbook extends Workbook2 {
    ValidatingWorkbook(KernelWorkbookManager manager, boolean createSheet) {
        super(manager, createSheet);
    }

    @Override
    protected final void writeFile(File target, File workDir, int format)
            throws IOException {
        if (format == 0) {
            WorkbookFileWriter.saveWorkbook(this, target, workDir);
            if (!FileValidator.isBookFile(target.getPath()))
                throw new IOException("validate wroten file failed");
        } else if (format == 1) {
            WorkbookSaver.saveWorkbook(this, target.getPath());
            if ((!TempWorkbookWriter.isBiffFile(target.getPath())) && (!FileValidator.isBookFile(target.getPath())))
                throw new IOException("validate wroten file failed");
        }
    }
}
