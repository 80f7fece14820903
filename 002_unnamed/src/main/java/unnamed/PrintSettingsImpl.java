/*
 * Holds one set of print options behind the remote PrintSetting interface, implemented as an
 * Android binder stub. Each option is a plain field with a matching getter and setter that store
 * and return values as given. There are no range checks and no cross-field rules, so a caller can
 * set zero copies, a start after the end, or null strings and enums. By default the whole document
 * and all pages print, one collated copy, one page per sheet, with A4 as the zoom paper size.
 */
package unnamed;

import android.os.RemoteException;

import cn.norvavio.moffice.service.doc.print.PagesNum;
import cn.norvavio.moffice.service.doc.print.PrintOrder;
import cn.norvavio.moffice.service.doc.print.PrintOutPages;
import cn.norvavio.moffice.service.doc.print.PrintOutRange;
import cn.norvavio.moffice.service.doc.print.PrintSetting;

public final class PrintSettingsImpl extends PrintSetting.Stub {
    PrintOutRange printOutRange = PrintOutRange.wdPrintAllDocument;
    PrintOutPages printPageType = PrintOutPages.wdPrintAllPages;
    int printCopies = 1;
    /**
     * Start and end both default to 0 and are kept as plain ints. Nothing here ties them to
     * printOutRange or to each other.
     */
    int printStart = 0;
    int printEnd = 0;
    /**
     * Page list text stays null until set, and this class does not parse it.
     */
    String printPages = null;
    boolean collate = true;
    /**
     * printToFile and outputFile are independent: setting one neither requires nor changes the
     * other.
     */
    boolean printToFile = false;
    String outputFile = null;
    /**
     * The zoom paper size starts from PageSize3.A4, in that class's units, and is stored as
     * separate width and height.
     */
    float zoomPaperWidth = PageSize3.A4.width;
    float zoomPaperHeight = PageSize3.A4.height;
    PagesNum pagesPerSheet = PagesNum.num1;
    PrintOrder printOrder = PrintOrder.left2Right;
    boolean drawLines = false;
    /**
     * Default item code 3, passed through unchanged by the accessors.
     */
    int printItem = 3;

    @Override
    public final boolean getCollate() throws RemoteException {
        return this.collate;
    }

    @Override
    public final boolean getDrawLines() throws RemoteException {
        return this.drawLines;
    }

    @Override
    public final String getOutputFile() throws RemoteException {
        return this.outputFile;
    }

    @Override
    public final PagesNum getPagesPerSheet() throws RemoteException {
        return this.pagesPerSheet;
    }

    @Override
    public final int getPrintCopies() throws RemoteException {
        return this.printCopies;
    }

    @Override
    public final int getPrintEnd() throws RemoteException {
        return this.printEnd;
    }

    @Override
    public final int getPrintItem() throws RemoteException {
        return this.printItem;
    }

    @Override
    public final PrintOrder getPrintOrder() throws RemoteException {
        return this.printOrder;
    }

    @Override
    public final PrintOutRange getPrintOutRange() throws RemoteException {
        return this.printOutRange;
    }

    @Override
    public final PrintOutPages getPrintPageType() throws RemoteException {
        return this.printPageType;
    }

    /**
     * Unlike the other accessors, the printPages pair declares no RemoteException.
     */
    @Override
    public final String getPrintPages() {
        return this.printPages;
    }

    @Override
    public final int getPrintStart() throws RemoteException {
        return this.printStart;
    }

    @Override
    public final boolean getPrintToFile() throws RemoteException {
        return this.printToFile;
    }

    @Override
    public final float getPrintZoomPaperHeight() throws RemoteException {
        return this.zoomPaperHeight;
    }

    @Override
    public final float getPrintZoomPaperWidth() throws RemoteException {
        return this.zoomPaperWidth;
    }

    @Override
    public final void setCollate(boolean collate) throws RemoteException {
        this.collate = collate;
    }

    @Override
    public final void setDrawLines(boolean drawLines) throws RemoteException {
        this.drawLines = drawLines;
    }

    @Override
    public final void setOutputFile(String outputFile) throws RemoteException {
        this.outputFile = outputFile;
    }

    @Override
    public final void setPagesPerSheet(PagesNum pagesPerSheet) throws RemoteException {
        // A null argument is stored as is and replaces the num1 default.
        this.pagesPerSheet = pagesPerSheet;
    }

    @Override
    public final void setPrintCopies(int printCopies) throws RemoteException {
        // Any int is stored, including zero or negative copy counts.
        this.printCopies = printCopies;
    }

    @Override
    public final void setPrintEnd(int printEnd) throws RemoteException {
        this.printEnd = printEnd;
    }

    @Override
    public final void setPrintItem(int printItem) throws RemoteException {
        this.printItem = printItem;
    }

    @Override
    public final void setPrintOrder(PrintOrder printOrder) throws RemoteException {
        this.printOrder = printOrder;
    }

    @Override
    public final void setPrintOutRange(PrintOutRange printOutRange) throws RemoteException {
        // Changing the range does not reset printStart, printEnd or printPages.
        this.printOutRange = printOutRange;
    }

    @Override
    public final void setPrintPageType(PrintOutPages printPageType) throws RemoteException {
        this.printPageType = printPageType;
    }

    @Override
    public final void setPrintPages(String printPages) {
        this.printPages = printPages;
    }

    @Override
    public final void setPrintStart(int printStart) throws RemoteException {
        this.printStart = printStart;
    }

    @Override
    public final void setPrintToFile(boolean printToFile) throws RemoteException {
        this.printToFile = printToFile;
    }

    @Override
    public final void setPrintZoomPaperHeight(float zoomPaperHeight) throws RemoteException {
        this.zoomPaperHeight = zoomPaperHeight;
    }

    @Override
    public final void setPrintZoomPaperWidth(float zoomPaperWidth) throws RemoteException {
        this.zoomPaperWidth = zoomPaperWidth;
    }
}
