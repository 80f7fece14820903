/*
 * Collects parsed text into a StringBuffer with one space between blocks, and throws XmlException
 * once the buffer reaches the limit. closeStream sets pendingSpace, and so does openStream once
 * some text has been written; the next reportError then first appends a space through reset. The
 * check comes after the append, so the last chunk can carry the buffer past the limit.
 */
package unnamed;

public final class TextBufferSink implements DocumentListener
{
    private StringBuffer buffer;
    private int limit;
    private boolean pendingSpace; // only if writing something
    private boolean nothingWritten;

    public TextBufferSink(StringBuffer buffer, int limit)
    {
        this.buffer = buffer;
        this.limit = limit;
        this.pendingSpace = false;
        nothingWritten = true;
    }

    @Override
    public final void notifyEvent(ImageElement c)
    {
    }

    @Override
    public final void reportError(String sRaw) throws XmlException
    {
        // clear flag
        if (true == pendingSpace)
            reset();

        buffer.append(sRaw);
        if (buffer.length() >= limit) throw new XmlException();

        nothingWritten = false;
    }

    @Override
    public final void beginWork()
    {
        this.pendingSpace = false;
    }

    @Override
    public final void endWork()
    {
        this.pendingSpace = false;
    }

    @Override
    public final void openStream()
    {
        if (!nothingWritten) pendingSpace = true;
    }

    @Override
    public final void closeStream()
    {
        pendingSpace = true;
    }

    @Override
    public final void flushStream() throws XmlException
    {
        reportError(" ");
    }

    @Override
    public final void reset()
    {
        buffer.append((char) 32);
        pendingSpace = false;
    }
}
