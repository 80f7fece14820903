/*
 * Print job tab. It turns the option values inherited from PrintSetupPanel (page range mode,
 * odd/even filter, copies, collation, pages per sheet, divider lines and order) into a
 * PrintSetting. For cloud printing it gets a temporary PostScript name, builds the setting, and
 * hands a CloudPrintCallback to the context's execute. When the save finishes, the callback shows
 * the progress view and starts the print job. When the job ends, it hides the progress view,
 * dismisses the dialog after a delay and shows a result dialog. For saving as PostScript it builds
 * the setting, schedules the dialog dismissal and opens printer selection.
 */
package cn.norvavio.moffice.writer.shell.print;

import android.app.Dialog;
import android.content.Context;
import android.os.RemoteException;
import android.view.View;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.service.doc.print.PagesNum;
import cn.norvavio.moffice.service.doc.print.PrintOrder;
import cn.norvavio.moffice.service.doc.print.PrintOutPages;
import cn.norvavio.moffice.service.doc.print.PrintOutRange;
import cn.norvavio.moffice.service.doc.print.PrintSetting;
import cn.norvavio.moffice.writer.AutoSaveHandler;

import java.io.File;

import unnamed.PrintSettingsImpl;

public final class PrintJobPanel extends PrintSetupPanel {
    /**
     * Holds the callback for the most recent cloud print request.
     */
    CloudPrintCallback cloudCallback;

    public PrintJobPanel(PrintPreviewContext printContext) {
        super(printContext);
    }

    /**
     * Keeps the setting and document name from when the request was made, so the save completion
     * can start the job with them.
     */
    final class CloudPrintCallback implements AutoSaveHandler.SaveCallback {
        PrintSetting printSetting;
        String docName;

        public CloudPrintCallback(PrintSetting setting, String name) {
            printSetting = setting;
            docName = name;
        }

        @Override
        public void onSaveFinished(final String source, final String output) {
            Runnable onFinished = new Runnable() {
                @Override
                public void run() {
                    getPrintModel().anchorView.setVisibility(View.GONE);
                    dismissDialogDelayed();
                    PrintHelper.showPostScriptDialog(getPrintModel().activity, docName,
                            new File(output).getName(), source);
                }
            };
            // The progress view is shown before the job starts and hidden again in onFinished.
            getPrintModel().anchorView.setVisibility(View.VISIBLE);
            PrintHelper.startPrintJob(getPrintModel().activity, source, docName, printSetting, onFinished);
        }
    }

    @Override
    protected void onCloudPrint() {
        OfficeApp.getInstance().trackEvent((Context) getPrintModel().activity, "writer_cloud_print");
        // A null name from createTempPsFile stops the cloud print before any setting is built.
        String docName = PrintHelper.createTempPsFile();
        if ( docName != null) {
            PrintSetting printSetting = buildPrintSetting();
            // A null setting means a setter failed with RemoteException, and nothing is executed.
            if (printSetting != null) {
                cloudCallback = new CloudPrintCallback(printSetting, docName);
                getPrintModel().execute(cloudCallback);
            }
        }
    }

    @Override
    protected void onSaveAsPs() {
        OfficeApp.getInstance().trackEvent((Context) getPrintModel().activity, "writer_print_ps");
        PrintSetting printSetting = buildPrintSetting();
        if (printSetting != null) {
            dismissDialogDelayed();
            PrintHelper.choosePrinter(getPrintModel(), printSetting);
        }
    }

    /**
     * Maps each integer option to its print enum. A RemoteException from any setter discards the
     * whole setting and returns null. Range mode 1 sets both start and end to getTotalPages().
     * Mode 2 passes the range text through. Pages per sheet take effect only for 1, 2, 4, 6, 8, 9
     * or 16. For example, 4 maps to PagesNum.num4, while 3 leaves the setting unset.
     */
    private PrintSetting buildPrintSetting() {
        PrintSetting printSetting = new PrintSettingsImpl();
        try {
            switch (pageNumMode) {
                case 0:
                    printSetting.setPrintOutRange(PrintOutRange.wdPrintAllDocument);
                    break;
                case 1:
                    printSetting.setPrintOutRange(PrintOutRange.wdPrintFormTo);
                    printSetting.setPrintStart(getTotalPages());
                    printSetting.setPrintEnd(getTotalPages());
                    break;
                case 2:
                    printSetting.setPrintOutRange(PrintOutRange.wdPrintRangeOfPages);
                    printSetting.setPrintPages(getPageRangeText());
                default:
            }
            switch (areaMode) {
                case 0:
                    printSetting.setPrintPageType(PrintOutPages.wdPrintAllPages);
                    break;
                case 1:
                    printSetting.setPrintPageType(PrintOutPages.wdPrintEvenPagesOnly);
                    break;
                case 2:
                    printSetting.setPrintPageType(PrintOutPages.wdPrintOddPagesOnly);
                default:
            }
            printSetting.setPrintCopies(copyCount);
            printSetting.setCollate(collated);
            switch (pagesPerSheet) {
                case 1:
                    printSetting.setPagesPerSheet(PagesNum.num1);
                    break;
                case 2:
                    printSetting.setPagesPerSheet(PagesNum.num2);
                    break;
                case 4:
                    printSetting.setPagesPerSheet(PagesNum.num4);
                    break;
                case 6:
                    printSetting.setPagesPerSheet(PagesNum.num6);
                    break;
                case 8:
                    printSetting.setPagesPerSheet(PagesNum.num8);
                    break;
                case 9:
                    printSetting.setPagesPerSheet(PagesNum.num9);
                    break;
                case 16:
                    printSetting.setPagesPerSheet(PagesNum.num16);
                    break;
            }
            printSetting.setDrawLines(mergeDivider);
            switch (mergeOrder) {
                case 0:
                    printSetting.setPrintOrder(PrintOrder.left2Right);
                    break;
                case 1:
                    printSetting.setPrintOrder(PrintOrder.top2Bottom);
                    break;
                case 2:
                    printSetting.setPrintOrder(PrintOrder.repeat);
                    break;
                default:
            }
        } catch (RemoteException e) {
            printSetting = null;
            e.printStackTrace();
        }
        return printSetting;
    }

    /**
     * Waits 500 ms on the panel's view before dismissing. The dialog is looked up through the weak
     * reference, so a dialog that no longer exists is skipped.
     */
    private void dismissDialogDelayed() {
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                Dialog printDialog = getPrintModel().dialogRef.get();
                if (printDialog != null) {
                    printDialog.dismiss();
                }
            }
        }, 500);
    }

}
