/*
 * Stores the print context, print settings, finish callback and output path, then uses them in the
 * nested save callback. When a save reports back, it shows the Writer progress indicator and
 * passes the saved file to PrintHelper.startPrintJob.
 */
package cn.norvavio.moffice.writer.shell.print;

import cn.norvavio.moffice.service.doc.print.PrintSetting;
import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.AutoSaveHandler.SaveCallback;

public final class PrintJobHelper {
    PrintCallback listener;
    PrintPreviewContext documentHolder;
    PrintSetting printSetting;
    Runnable onFinished;
    String outputPath;

    public PrintJobHelper(PrintPreviewContext ctx, PrintSetting setting, Runnable onFinished, String outputPath) {
        documentHolder = ctx;
        printSetting = setting;
        this.onFinished = onFinished;
        this.outputPath = outputPath;
    }

    final class PrintCallback implements SaveCallback {

        @Override
        public final void onSaveFinished(String filePath, String fileName) {
            ((Writer) documentHolder.activity).showProgress();
            Runnable printFinished = new Runnable() {

                @Override
                public final void run() {
                    if (onFinished != null) {
                        onFinished.run();
                    }
                    ((Writer) documentHolder.activity).hideProgress(null);
                }
            };
            // The runnable passed here runs the caller's finish action, if one was given, and then
            // hides the progress shown above.
            PrintHelper.startPrintJob(documentHolder.activity, filePath, outputPath, printSetting, printFinished);

        }
    }
}
