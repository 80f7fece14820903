package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

/**
 * A PDF stream object: content holds the open stream dictionary ("<<" and its entries), data the
 * stream's bytes. On writing, the dictionary is closed with the /Length (and /FlateDecode when the
 * data is compressed here; an image whose bytes keep their own encoding clears compressed) and the
 * bytes follow between stream and endstream.
 */
public class PdfStream extends PdfObject {
    protected byte[] data;
    protected boolean compressed = true;

    public PdfStream(String content) {
        this(content, new byte[0]);
    }

    public PdfStream(String content, byte[] data) {
        super(content);
        this.data = data;
    }

    @Override
    public byte[] getBytes() {
        byte[] bytes = data == null ? new byte[0] : data;
        if (compressed) {
            bytes = deflate(bytes);
        }
        PdfTextBuilder dictionary = new PdfTextBuilder();
        dictionary.appendLine(getObjectHeader());
        dictionary.append(content);
        if (compressed) {
            dictionary.appendLine("/Filter/FlateDecode");
        }
        dictionary.appendLine("/Length " + bytes.length + ">>");
        dictionary.appendLine("stream");
        byte[] head = dictionary.toString().getBytes();
        byte[] tail = "\nendstream\nendobj\n".getBytes();
        byte[] all = new byte[head.length + bytes.length + tail.length];
        System.arraycopy(head, 0, all, 0, head.length);
        System.arraycopy(bytes, 0, all, head.length, bytes.length);
        System.arraycopy(tail, 0, all, head.length + bytes.length, tail.length);
        return all;
    }

    static byte[] deflate(byte[] input) {
        Deflater deflater = new Deflater();
        deflater.setInput(input);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream(input.length / 2 + 64);
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            int n = deflater.deflate(buffer);
            out.write(buffer, 0, n);
        }
        deflater.end();
        return out.toByteArray();
    }
}
