/*
 * Rebuilds an encrypted workbook record stream in a StreamBuffer. Record bodies after FilePass are
 * decrypted, while each record's type code and length, three record types and empty records are
 * copied as they are. decrypt walks the records in stream order and writes each one back with its
 * header. decryptRange keeps the cipher in step with absolute stream offsets: it re-seeks at each
 * 1024-byte block and runs the key stream over bytes that were not decrypted. decryptBlock picks
 * the engine by encryption type. currentBlock and pendingCount carry this position between
 * records, so records must arrive in stream order.
 */
package unnamed;

public final class BlockDecryptor {

    private StreamBuffer outputBuffer;
    private OfficeEncryptionInfo cipherInfo;
    /**
     * Index of the 1024-byte block the cipher is positioned in; decryptRange leaves it at the
     * block holding the end of the range it last decrypted.
     */
    private int currentBlock;
    /**
     * Bytes passed since the end of the last decrypted data that the key stream has not yet
     * consumed: every record's 4-byte header plus the bodies of records copied without decryption.
     */
    private int pendingCount;
    /**
     * Scratch arrays sized to the largest accepted record body; inBlock holds the raw body of the
     * current record.
     */
    private byte[] inBlock, outBlock;

    /**
     * Expects source to sit on the FilePass record and outputBuffer to already hold every record
     * up to it, as EncryptionHandler arranges. Offsets in the buffer then equal offsets in the
     * source, which both the 0x0085 patch and the offset-based key positioning rely on.
     */
    public static void decrypt(LittleEndianInput source,
            OfficeEncryptionInfo encryptionInfo,
                    StreamBuffer outputBuffer) {

        BlockDecryptor dispatcher = new BlockDecryptor();
        dispatcher.outputBuffer = outputBuffer;
        dispatcher.cipherInfo = encryptionInfo;
        dispatcher.inBlock = new byte[8224];
        dispatcher.outBlock = new byte[8224];

        // Seek to block zero
        assert source.getSid() == 0x002F;
        dispatcher.currentBlock = 0;
        dispatcher.seekBlock(dispatcher.currentBlock);
        // The key stream is positioned from offset zero, so every byte up to the end of FilePass
        // counts as skipped.
        dispatcher.pendingCount = (int) source.getPosition();

        int password = 0, invalidPos = 0;
        while (source.hasNextRecord()) {

            source.nextRecord();
            short typeCode = source.getSid();
            dispatcher.outputBuffer.putShort(typeCode);

            // Copy the record size
            int recordSize = source.available();
            dispatcher.outputBuffer.putInt(recordSize);

            // Bytes read since the last decrypted record
            int consumed = 4;
            // Bodies larger than the 8224-byte scratch array, or negative sizes, stop decryption.
            if (recordSize < 0 || recordSize > dispatcher.inBlock.length) {
                throw new ReaderRuntimeException("Invalid record size.");
            }
            if (recordSize > 0) {
                source.readFully(dispatcher.inBlock, 0, recordSize);
                consumed = recordSize + 4;
            }

            // These record types are copied without decryption
            if (typeCode != 0x0809 && typeCode != 0x002F
                    && typeCode != 0x00E1 && recordSize > 0) {
                // Always 4 here, the header length, because consumed is recordSize + 4.
                int content = consumed - recordSize;

                // The first four bytes of a 0x0085 record stay unencrypted
                if (typeCode == 0x0085) {
                    // Remembers the body offset and the first four raw bytes so they can be
                    // written back over their decrypted versions afterwards.
                    invalidPos = (int) (source.getPosition() - recordSize);
                    password = (dispatcher.inBlock[0] & 0xFF)
                            + ((dispatcher.inBlock[1] & 0xFF) << 8)
                            + ((dispatcher.inBlock[2] & 0xFF) << 16)
                            + ((dispatcher.inBlock[3] & 0xFF) << 24);
                }

                // Example: if a copied 10-byte record came just before, pendingCount has grown by
                // 14, so the limit is 4 plus that total and the key stream skips both headers and
                // the copied body before this record's data.
                dispatcher.decryptRange((int) source.getPosition() - recordSize, 
                        recordSize, content + dispatcher.pendingCount);

                // Put the unencrypted bytes back
                if (typeCode == 0x0085) {
                    dispatcher.outputBuffer.setByte((byte) (password & 0xFF),
                            invalidPos);
                    dispatcher.outputBuffer.setByte((byte) ((password >> 8) & 0xFF),
                            invalidPos + 1);
                    dispatcher.outputBuffer.setByte((byte) ((password >> 16) & 0xFF),
                            invalidPos + 2);
                    dispatcher.outputBuffer.setByte((byte) ((password >> 24) & 0xFF),
                            invalidPos + 3);
                }

                dispatcher.pendingCount = 0;
                consumed = 0;
            } else if (recordSize > 0) {
                dispatcher.outputBuffer.putBytes(
                        dispatcher.inBlock, recordSize);
            }

            // For a decrypted record both terms are zero here; for a copied one this adds its
            // header and body to the skip count.
            dispatcher.pendingCount = consumed + dispatcher.pendingCount;
        }
    }

    /**
     * Decrypts size bytes of inBlock that start at absolute offset start and appends them to
     * outputBuffer, first skipping limit bytes of key stream. Example: currentBlock 0, start 1000,
     * size 100. No seek is needed and endBlock is 1. 24 bytes are decrypted up to the boundary,
     * block 1 is seeked, and the remaining 76 bytes are decrypted from inBlock index 24, leaving
     * currentBlock at 1.
     */
    private void decryptRange(int start, int size, int limit) {
        int processed = 0;

        // Reset the cipher and skip to the offset within 16 bytes
        if (this.cipherInfo.infoType == OfficeEncryptionInfo.FLAG_NONE) {

            // This type keeps no block state, so currentBlock is left unchanged.
            this.cipherInfo.cipher.reset();
            this.cipherInfo.cipher.skip(((start + size) & 0x0F));
            decryptBlock(this.inBlock, 0, size, this.outBlock);
            this.outputBuffer.putBytes(this.outBlock, size);
            return;
        }

        int lastBlock = this.currentBlock;

        // Seek to the correct block, if needed.
        if (start / 0x0400 != lastBlock) {
            lastBlock = start / 0x0400;
            seekBlock(lastBlock);

            // After a seek, only the bytes between the block start and start still need skipping,
            // so limit is capped at that offset.
            int skipSize = start % 0x0400;
            if (limit > skipSize) {
                limit = skipSize;
            }
        }

        // Advance the key stream over the bytes before the data
        if (!(limit <= 0)) {
            // Decrypting a zero-filled array of limit bytes moves the cipher on; the output is
            // overwritten later and never appended.
            decryptBlock(new byte[limit], 0, limit,
                    this.outBlock);
        }

        int endBlock = (start + size) / 0x0400;
        if (endBlock != lastBlock) {
            assert (lastBlock + 1) * 0x0400 >= start;
            // Bytes from start up to the next block boundary, at least 1.
            int toReadStart = (lastBlock + 1) * 0x0400 - start;
            if (toReadStart > 0) {
                decryptBlock(this.inBlock, 0, toReadStart,
                        this.outBlock);
                this.outputBuffer.putBytes(this.outBlock, toReadStart);
                processed = 0 + toReadStart;
            }

            // Decrypt the following whole blocks.
            while (true) {
                lastBlock++;

                // Seek to the next block.
                seekBlock(lastBlock);

                // A remainder shorter than a block leaves the loop with the cipher already seeked
                // to the block it starts in.
                if (size - processed < 0x0400) {
                    break;
                }

                decryptBlock(this.inBlock, processed, 0x0400,
                        this.outBlock);
                this.outputBuffer.putBytes(this.outBlock, 0x0400);
                processed += 0x0400;
            }

            // Decrypt the rest in the last block.
            if (size - processed > 0) {
                int toReadEnd = size - processed;
                decryptBlock(this.inBlock, processed, toReadEnd,
                        this.outBlock);
                this.outputBuffer.putBytes(this.outBlock, toReadEnd);
            }
        } else {
            decryptBlock(this.inBlock, 0, size, this.outBlock);
            this.outputBuffer.putBytes(this.outBlock, size);
        }

        assert lastBlock == endBlock;
        this.currentBlock = endBlock;
    }

    /**
     * Runs one of three engines over size bytes of inBlock from index. For FLAG_NONE the result
     * replaces the outBlock field instead of being written into the argument, so callers read the
     * output from this.outBlock. Any other type writes nothing.
     */
    private void decryptBlock(byte[] inBlock, int index, int size,
            byte[] outBlock) {
        int key = this.cipherInfo.infoType;

        if (key == OfficeEncryptionInfo.FLAG_STANDARD) {

            this.cipherInfo.keyHasher.encrypt(inBlock, index, size, outBlock);

        } else if (key == OfficeEncryptionInfo.FLAG_NONE) {

            this.outBlock = this.cipherInfo.cipher.encrypt(inBlock, index, size);

        } else if (key == OfficeEncryptionInfo.FLAG_AGILE) {

            this.cipherInfo.rc4Engine.processBytes(inBlock, index, size, outBlock, 0);

        }
    }

    /**
     * Called each time decryption enters another 1024-byte block, before any skip within that
     * block.
     */
    private void seekBlock(int block) {
        CryptoUtils.initBlock(this.cipherInfo, block);
    }
}
