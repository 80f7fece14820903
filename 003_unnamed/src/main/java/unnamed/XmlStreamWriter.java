/*
 * Writes the XML produced through the base class to an output stream as UTF-8, through a buffer.
 * I/O errors are not thrown: each one goes to the ErrorListener and writing carries on.
 * startDocument emits the XML declaration. endDocument flushes but does not close the stream, so
 * output can stay in the buffer until it is called.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public final class XmlStreamWriter extends AbstractXmlWriter {
    private ErrorListener errorListener;
    private Writer writer = null;

    public XmlStreamWriter(OutputStream stream, ErrorListener errorListener) {
        this.errorListener = errorListener;
        this.writer = new BufferedWriter(new OutputStreamWriter(stream, StandardCharsets.UTF_8));
    }

    @Override
    protected final void writeChar(char c) {
        try { writer.append(c); } catch (IOException e) { errorListener.onError(e); }
    }

    @Override
    public final void endDocument() {
        try { writer.flush(); } catch (IOException e) { errorListener.onError(e); }
    }

    @Override
    public final void attachTo(XmlVisitor otherVisitor) {
        // Only a StringSink's collected text is copied, unchanged; other visitors are ignored.
        if (otherVisitor instanceof StringSink) writeRaw(((StringSink) otherVisitor).getString()); // just dump the string
    }

    @Override
    protected final void writeRaw(String s) {
        try { writer.write(s); } catch (IOException e) { errorListener.onError(e); }
    }

    @Override
    public final void startDocument() {
        writeRaw("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n");
    }

    public interface ErrorListener {
        void onError(Throwable t);
    }
}
