/*
 * Static entry points for printing a Writer document. They start a background print-to-file job
 * and open a printer chooser whose save callback starts a job for the chosen device. They also
 * show a cloud print dialog for a PostScript file and create a temporary .ps path in the app temp
 * directory.
 */
package cn.norvavio.moffice.writer.shell.print;

import android.content.Context;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.SaveDialog;
import cn.norvavio.moffice.common.beans.print.CloudPrintDialog;
import cn.norvavio.moffice.service.doc.print.PrintSetting;

import java.io.File;
import java.io.IOException;

public final class PrintHelper {
    private static final String[] supportedFormats = new String[] { "ps" };

    public static void startPrintJob(final Context context,
            final String filePath, String fileName, PrintSetting setting,
            Runnable callback) {
        new PrintToFileThread(context, filePath, fileName, setting, callback).start();
    }

    static void showPostScriptDialog(final ActivityController activity,
            String deviceUrl, String docName, String psFile) {
        CloudPrintDialog.PrintData data = new CloudPrintDialog.PrintData(deviceUrl, "application/postscript", docName, psFile);
        new CloudPrintDialog(activity, data, CloudPrintDialog.DocumentType.WRITER).show();
    }

    /**
     * The chooser offers only the ps format. Once a device is chosen, the job helper gets its
     * inner PrintCallback as listener, and that callback is passed to the helper's document
     * holder.
     */
    static void choosePrinter(final PrintPreviewContext context,
            final PrintSetting setting) {
        SaveDialog dialog = new SaveDialog(context.activity, context.printOptions, supportedFormats);
        dialog.setSaveCallback(new SaveDialog.SaveCallback() {
            @Override
            public final void onSave(String deviceUrl,
                    Runnable closeDeviceManagerCallback) {
                PrintJobHelper helper = new PrintJobHelper(context, setting, closeDeviceManagerCallback,
                        deviceUrl);
                helper.listener = helper.new PrintCallback();
                helper.documentHolder.execute(helper.listener);
            }
        });
        dialog.show();
    }

    /**
     * Returns the path of a new empty tmp*.ps file, marked for deletion at JVM exit, or null if
     * creation fails.
     */
    static String createTempPsFile() {
        final String TEMP_DIR = OfficeApp.getInstance().getTempDir();
        String tempPs = null;
        try {
            File f = File.createTempFile("tmp", ".ps", new File(TEMP_DIR));
            f.deleteOnExit();
            tempPs = f.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            tempPs = null;
        }
        return tempPs;
    }
}
