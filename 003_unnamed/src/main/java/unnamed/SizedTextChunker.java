/*
 * Cuts a line into fixed-width fields, using the widths in order. After the list runs out, the
 * rest of the line (up to 6,553,600 characters) is one field. The last field is cut to what
 * remains. Example: widths [3, 2] on `abcdefgh` give `abc`, `de`, `fgh`. `next` returns null once
 * the line is used up.
 */
package unnamed;

import java.util.List;

public final class SizedTextChunker implements TextChunker {
    private String text;
    private int offset;
    private int length;
    private int chunkIndex;
    private List<Integer> chunkSizes;

    public SizedTextChunker(List<Integer> sizes) {
        chunkSizes = sizes;
    }

    @Override
    public final boolean hasMore() {
        return offset < length;
    }

    @Override
    public final String next() {
        String result = null;
        if (offset < length) {
            int size = chunkIndex < chunkSizes.size()
                    ? chunkSizes.get(chunkIndex).intValue()
                    : 65536 * 100;
            // A width of 0 returns `""` without moving the offset, but still moves on to the next
            // width.
            size = size > length - offset ? length - offset : size;
            offset += size;
            chunkIndex++;
            result = text.substring(offset - size, offset);
        }
        return result;
    }

    @Override
    public final void setText(String newText) {
        text = newText;
        length = text.length();
        offset = 0;
        chunkIndex = 0;
    }
}
