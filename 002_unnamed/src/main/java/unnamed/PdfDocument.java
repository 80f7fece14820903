package unnamed;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

/** PDF 생성 객체 */
public final class PdfDocument {

    PdfObject catalog;
    CountingOutputStream output;
    TreeMap<Integer, Long> offsets;
    PageTree pages;
    DocumentInfo info;

    public PdfDocument(String fileName) throws IOException {
        //Pdf의 file을 생성함
        File file = new File(fileName);
        if (file.exists()) {
            file.delete();
        }

        BufferedOutputStream bos = new BufferedOutputStream(
                new FileOutputStream(fileName));
        output = new CountingOutputStream( bos );

        PdfObject.resetObjectCount();
        offsets = new TreeMap<Integer, Long>();

        pages = new PageTree(output, offsets);
        info = new DocumentInfo(output, offsets);

        output.write("%PDF-1.4\n".getBytes());
    }

    private long writeXref() throws IOException {
        PdfTextBuilder builder = new PdfTextBuilder();
        builder.appendLine("xref");
        builder.appendLine("0 " + (PdfObject.getObjectCount() + 1));
        builder.appendLine("0000000000 65535 f ");

        Set<Integer> keys = offsets.keySet();
        Iterator<Integer> iter = keys.iterator();
        while(iter.hasNext()) {
            int key = iter.next();
            StringBuffer buff = new StringBuffer("0000000000");
            buff.append(offsets.get(key));
            buff.delete(0, buff.length()-10);
            buff.append(" 00000 n ");

            builder.appendLine(buff.toString());
        }

        long postition = output.position;
        byte[] bytes = builder.toString().getBytes();
        output.write(bytes);

        return postition;
    }

    public final void close() throws IOException {
        try {
        if (pages.currentPage != null) {
            pages.currentPage.write();
            pages.currentPage = null;
        }

        PdfTextBuilder builder = new PdfTextBuilder();
        builder.appendLine("<</Type/Pages");
        builder.appendLine("/Count " + pages.getPageCount());

        StringBuilder sBuilder = new StringBuilder();

        Iterator<Integer> iter = pages.getPageRefs().iterator();
        while(iter.hasNext()) {
            sBuilder.append( iter.next() + " 0 R ");
        }

        builder.appendLine("/Kids[ " + sBuilder.toString() + "]\n>>");
        pages.root.setContent(builder.toString());
        PdfUtils.writeObject(pages.output, pages.offsets, pages.root);

        //Root Object
        builder = new PdfTextBuilder();
        builder.appendLine("<</Type/Catalog");
        builder.appendLine("/Pages " + pages.root.getId() + " 0 R >>");
        catalog = new PdfObject(builder.toString());
        PdfUtils.writeObject(output, offsets, catalog);

        info.write();
        //건너뛰기 테이블을 작성함
        long startxref = writeXref();

        builder = new PdfTextBuilder();
        builder.appendLine("trailer");
        builder.appendLine("<</Size " + (PdfObject.getObjectCount()+1));
        builder.appendLine("/Root " + catalog.getId() + " 0 R ");
        builder.appendLine("/Info " + info.getId() + " 0 R ");
        builder.appendLine(">>");

        builder.appendLine("startxref");
        builder.appendLong(startxref);
        builder.append("%%EOF");

        output.write(builder.toString().getBytes());

        } finally {
            output.close();
        }
    }

    public final PageTree getPages() {
        return this.pages;
    }

    public final DocumentInfo getInfo() {
        return this.info;
    }
}
