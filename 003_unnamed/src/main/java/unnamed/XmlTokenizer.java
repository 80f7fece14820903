/*
 * Splits a stream of byte chunks into tags and text runs and reports each one to a TokenSink as an
 * inclusive byte range. A tag runs from "<" to the first ">" outside quotes, and text runs up to
 * the next "<". A token cut off at the end of a chunk is copied into the pending buffer. The next
 * feed call appends its chunk there and finishes that token before scanning the rest of the chunk.
 * tagStart and tagLength describe the last tag reported.
 */
package unnamed;

public final class XmlTokenizer {
    private int tagStart;
    private int tagLength;
    private TokenSink sink;
    private GrowableBuffer pending;

    public XmlTokenizer(TokenSink sink) {
        this.sink = sink;
        this.pending = new GrowableBuffer(10368);
    }

    // Reports the tag starting at start; quoted '>' characters do not end it
    private int parseTag(byte[] bytes, int start, int end, int offset) {
        // Callers only start here at "<". Returns the index just past ">", or -1 when the range
        // ends first.
        if(bytes[start] != 60) {
            throw new IllegalStateException();
        } else {
            boolean inDoubleQuotes = false;
            boolean inSingleQuotes = false;
            int index = start;

            while(index <= end) {
                byte current = bytes[index];
                switch(current) {
                    case 34:
                        if(!inSingleQuotes) {
                            inDoubleQuotes = !inDoubleQuotes;
                        }
                        break;
                    case 39:
                        if(!inDoubleQuotes) {
                            inSingleQuotes = !inSingleQuotes;
                        }
                        break;
                    case 62:
                        if(!inDoubleQuotes && !inSingleQuotes) {
                            // offset is the absolute position of bytes[0], so tagStart is
                            // absolute; for pending bytes it is the stored pos.
                            this.tagStart = offset + start;
                            this.tagLength = index - start + 1;
                            this.sink.onTag(bytes, start, index);
                            return index + 1;
                        }
                }

                ++index;
            }

            return -1;
        }
    }

    private int parseText(byte[] bytes, int start, int end) {
        if(bytes[start] == 60) {
            throw new IllegalStateException();
        } else {
            int index = start;

            while(index <= end) {
                if(bytes[index] != 60) {
                    ++index;
                } else {
                    if(start < index) {
                        this.sink.onText(bytes, start, index - 1);
                    }

                    return index;
                }
            }

            // Without a following "<" the text is kept pending, so text is reported only once the
            // next "<" arrives.
            return -1;
        }
    }

    public final int getTagStart() {
        return this.tagStart;
    }

    public final int getTagLength() {
        return this.tagLength;
    }

    // Tokenizes a chunk; an incomplete token at its end is kept until the next chunk arrives
    public final void feed(byte[] bytes, int length, int offset) {
        int index = 0;
        if(length > bytes.length) {
            throw new ArrayIndexOutOfBoundsException();
        } else {
            // A token left from the previous chunk is finished first, using the new bytes appended
            // after it.
            if(this.pending.getSize() != 0) {
                this.pending.append(bytes, 0, length);
                int next;
                if(this.pending.get(0) == 60) {
                    next = this.parseTag(this.pending.buffer(), 0, this.pending.getSize() - 1, this.pending.getPos());
                } else {
                    next = this.parseText(this.pending.buffer(), 0, this.pending.getSize() - 1);
                }

                // Still incomplete: the whole chunk stays in pending and waits for the next call.
                if(next == -1) {
                    return;
                }

                // Converts the end position in pending to an index in this chunk. Example: 10
                // pending bytes plus a 100-byte chunk, with the token ending at pending index 14,
                // give next 15 and index 15 - (110 - 100) = 5.
                index = next - (this.pending.getSize() - length);
                this.pending.clear();
            }

            int last = length - 1;
            while(index <= last) {
                int next;
                if(bytes[index] == 60) {
                    next = this.parseTag(bytes, index, last, offset);
                } else {
                    next = this.parseText(bytes, index, last);
                }

                if(next != -1) {
                    index = next;
                    continue;
                }

                this.pending.clear();
                this.pending.append(bytes, index, last - index + 1);
                // The absolute offset of the first kept byte lets tagStart stay absolute when the
                // tag is completed later.
                this.pending.setPos(index + offset);
                index = last + 1;
            }

        }
    }
}
