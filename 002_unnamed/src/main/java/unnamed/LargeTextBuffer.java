/*
 * Wraps a text buffer for strings stored at high positions. Appends and edits go straight to the
 * inner buffer, while charAt and getChars take positions that start at 1073741824 and subtract
 * that base. LayoutDocument.getStringOffset uses getOffsetLength to hand out such positions.
 */
package unnamed;

import java.io.IOException;

// Text buffer whose charAt and getChars positions are offset by 1073741824
public final class LargeTextBuffer implements TextBuffer
{
    TextBuffer buffer;

    public LargeTextBuffer()
    {
        try
        {
            // The inner store gets a cache size of 500 * 1024 = 512000. If creating or sizing it
            // throws IOException, the trace is printed and a CharArrayStore is used instead.
            CharStorage storage = new CharStorage();
            storage.setCacheSize(500 * 1024);
            this.buffer = storage;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            this.buffer = new CharArrayStore();
        }

    }

    @Override
    public final void setCharAt(int index, char ch)
    {
        this.buffer.setCharAt(index, ch);
    }

    @Override
    public final void insertString(String text, int offset, int length)
    {
        this.buffer.insertString(text, offset, length);
    }

    @Override
    public final void append(char ch)
    {
        this.buffer.append(ch);
    }

    @Override
    public final void append(String str)
    {
        this.buffer.append(str);
    }

    @Override
    public final void append(char[] data, int srcoffset, int length)
    {
        this.buffer.append(data, srcoffset, length);
    }

    public final int getOffsetLength()
    {
        // Example: with 5 chars stored this returns 1073741829, the high position the next
        // appended char will get.
        return 1073741824 + this.buffer.length();
    }

    @Override
    public final char charAt(int index)
    {
        return this.buffer.charAt(index - 1073741824);
    }

    @Override
    public final void dispose()
    {
        this.buffer.dispose();
    }

    @Override
    public final void getChars(int srcBegin, int srcEnd, char[] dst, int dstBegin)
    {
        this.buffer.getChars(srcBegin - 1073741824, srcEnd - 1073741824, dst, dstBegin);
    }

    @Override
    public final int length()
    {
        return this.buffer.length();
    }

    @Override
    public final CharSequence subSequence(int start, int end)
    {
        return this.buffer.subSequence(start, end);
    }
}
