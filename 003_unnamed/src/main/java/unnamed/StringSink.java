/*
 * Collects all writer output in memory, so XmlStreamWriter.attachTo can copy it out as one string.
 */
package unnamed;

public final class StringSink extends AbstractXmlWriter {
    private StringBuilder text = new StringBuilder();

    @Override
    protected final void writeChar(char c) { text.append(c); }

    final String getString() { return text.toString(); }

    @Override
    protected final void writeRaw(String s) { text.append(s); }
}
