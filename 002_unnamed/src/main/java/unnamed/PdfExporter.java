/*
 * Renders each page of a Document to a JPEG at 1.2 times its size and adds the images as pages of
 * a PdfDocument at rootPath. It then fills in the document info and closes the file.
 */
package unnamed;

import android.os.RemoteException;

import cn.norvavio.moffice.service.doc.Document;
import cn.norvavio.moffice.service.doc.Page;
import cn.norvavio.moffice.service.doc.PictureFormat;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Locale;

public final class PdfExporter
{
    Document document;

    public PdfExporter(Document doc)
    {
        this.document = doc;
    }

    public final boolean printToPdf(String rootPath) throws IOException
    {
        PdfDocument myPdf = new PdfDocument(rootPath);
        // A single temporary file is reused for every page; it is deleted first if present, so
        // each render starts with no file.
        String tempFile = Environment2.getPrimaryDir() + "bitmapprint.tmp";
        try
        {
            int count = this.document.getPageCount();
            String message = "page count: " + count;
            for (int i = 0; i < count; i++)
            {
                message = "page : " + i;
                File f = new File(tempFile);
                if (f.exists())
                    f.delete();
                Page page = this.document.getPage(i);
                // Example: a page 500 wide and 700 high is rendered at 600 by 840.
                page.saveToImage(tempFile, PictureFormat.JPEG, 100, page.getWidth() * 1.2f, page.getHeight() * 1.2f, 1);
                myPdf.getPages().addPage(tempFile);
            }
        } catch (RemoteException e)
        {
            e.printStackTrace();
        } catch (Throwable t)
        {
            myPdf.close();
            throw t;
        }
        DocumentInfo info = myPdf.getInfo();
        info.setLocale(Locale.SIMPLIFIED_CHINESE);
        info.setAuthor("wps");
        info.setProducer("Paperleaf Writer");
        info.setCreationDate(new Date());
        info.setModDate(new Date());
        myPdf.close();
        return true;
    }
}
