/*
 * Computes a SHA-1 style 160-bit digest step by step. decode(byte[], int, int) packs bytes into
 * big-endian message words through absorb, which calls compressBlock each time sixteen words fill.
 * finish pads, appends the bit length, compresses and writes the chaining state out as 20 bytes.
 * All of this shares one int array, workWords: slots 0-79 hold the message schedule, slot 81 the
 * byte count modulo 64 and slots 82-86 the chaining words. init runs from the constructor and
 * again at the end of finish, so one instance can hash one message after another; digest wraps
 * init, decode and finish in a single call.
 */
package unnamed;

import java.util.Arrays;

/**
 * SHA-1 digest producing a 160-bit output.
 * The message words, the count of buffered bytes and the chaining
 * state all live in one int array.
 */
public final class CompactBlockDigest extends Decoder {

    /* Digest length. */
    public static int digestLength = 20;

    /**
     * Only CipherType.TYPE_3, which init sets, lets decode and finish work; any other value makes
     * them return BAD_STATE.
     */
    int mode;

    /* Bytes absorbed so far. */
    int byteCount;

    /* Work words: 0-79 message schedule, 81 buffered byte count, 82-86 chaining state. */
    int[] workWords = new int[87];

    /* Pad buffer. */
    byte[] padBuffer = new byte[1];

    /**
     * The caller must have all sixteen message words in slots 0-15. Slots 16-79 are overwritten on
     * each call, and slots 80 and 81 are left alone, so the buffered byte count survives. The five
     * working words start from slots 82-86, and the results are added back into those slots modulo
     * 2^32.
     */
    private static void compressBlock(int[] state) {
        int a = 0, b = 0, c = 0, d = 0, e = 0, f = 0;
        // Each schedule word is the XOR of the words 3, 8, 14 and 16 places back, rotated left by
        // one bit; for l = 16 these are words 13, 8, 2 and 0.
        for (int l = 16; l < 80; l++) {
            f = state[l - 3] ^ state[l - 8] ^ state[l - 14] ^ state[l - 16];
            state[l] = ((f << 1) | (f >>> 31));
        }
        a = state[82];
        b = state[83];
        c = state[84];
        d = state[85];
        e = state[86];
        for (int m = 0; m < 20; m++) {
            // b ^ 0xFFFFFFFF is the bitwise complement of b, so the middle term takes bits of c
            // where b is 1 and bits of d where b is 0.
            f = ((a << 5) | (a >>> 27)) + ((b & c) | ((b ^ 0xFFFFFFFF) & d)) + e + state[m] + 1518500249;
            e = d;
            d = c;
            c = ((b >>> 2) | (b << 30));
            b = a;
            a = f;
        }
        for (int m = 20; m < 40; m++) {
            f = ((a << 5) | (a >>> 27)) + (b ^ c ^ d) + e + state[m] + 1859775393;
            e = d;
            d = c;
            c = ((b >>> 2) | (b << 30));
            b = a;
            a = f;
        }
        for (int m = 40; m < 60; m++) {
            // The long literals exceed Integer.MAX_VALUE; casting to int keeps the same 32 low
            // bits, so the wrapping sum is unchanged.
            f = ((a << 5) | (a >>> 27)) + ((b & c) | (b & d) | (c & d)) + e + state[m] + (int) 2400959708L;
            e = d;
            d = c;
            c = ((b >>> 2) | (b << 30));
            b = a;
            a = f;
        }
        for (int m = 60; m < 80; m++) {
            f = ((a << 5) | (a >>> 27)) + (b ^ c ^ d) + e + state[m] + (int) 3395469782L;
            e = d;
            d = c;
            c = ((b >>> 2) | (b << 30));
            b = a;
            a = f;
        }
        // Adding into the previous chaining words, rather than replacing them, links this block to
        // every earlier one.
        state[82] = a + state[82];
        state[83] = b + state[83];
        state[84] = c + state[84];
        state[85] = d + state[85];
        state[86] = e + state[86];
    }
    
    /* Packs data[offSet..len] (inclusive) big-endian into the message words. */
    private static void absorb(int[] absorbState, byte[] data, int offSet, int len) {
        // k is the byte count modulo 64 from before this call, split into m, the word being
        // filled, and n, the bytes already in it; for k = 22, m = 5 and n = 2.
        int k = absorbState[81];
        int m = k >> 2;
        int n = k & 0x3;
        // The new count is stored first because offSet moves later; + binds tighter than &, so for
        // k = 60 and 10 new bytes the slot becomes 70 & 63 = 6.
        absorbState[81] = (k + len - offSet + 1 & 0x3F);
        if (n != 0) {
            while ((offSet <= len) && (n < 4)) {
                // Byte n of a word lands (3 - n) * 8 bits up, so n = 1 goes to bits 16-23; the OR
                // depends on the partial word having been stored by assignment, with its lower
                // bytes zero.
                absorbState[m] |= (data[offSet] & 0xFF) << (3 - n << 3);
                n++;
                offSet++;
            }
            // Only a completed word advances m, and completing word 15 ends a 64-byte block that
            // must be compressed before word 0 is reused.
            if ((n == 4) && (++m == 16)) {
                compressBlock(absorbState);
                m = 0;
            }
            if (offSet > len) {
                return;
            }
        }
        // offSet is now word aligned in the stream, so whole groups of four bytes are packed
        // directly; 11 remaining bytes give 2 words and a 3-byte tail.
        int words = len - offSet + 1 >> 2;
        int count = 0;
        while (count < words) {
            absorbState[m] = ((data[offSet] & 0xFF) << 24 | (data[(offSet + 1)] & 0xFF) << 16 | (data[(offSet + 2)] & 0xFF) << 8 | data[(offSet + 3)] & 0xFF);
            offSet += 4;
            m++;
            if (m >= 16) {
                compressBlock(absorbState);
                m = 0;
            }
            count++;
        }
        // The 1-3 byte tail is written by assignment, which zeroes the lower bytes that a later
        // call ORs into.
        n = len - offSet + 1;
        if (n != 0) {
            k = (data[offSet] & 0xFF) << 24;
            if (n != 1) {
                k |= (data[(offSet + 1)] & 0xFF) << 16;
                if (n != 2) {
                    k |= (data[(offSet + 2)] & 0xFF) << 8;
                }
            }
            absorbState[m] = k;
        }
    }
  
    /** 
     * Construct.
     */
    public CompactBlockDigest() {
        init();
    }

    /**
     * Sets the standard SHA-1 starting values, the same ones RoundBlockDigest uses in its
     * constructor, and clears the buffered count. Old message words need no clearing, because
     * absorb assigns each word before anything is ORed into it.
     */
    private void init() {
        mode = CipherType.TYPE_3;
        byteCount = 0;
        workWords[81] = 0;
        workWords[82] = 0x67452301;
        workWords[83] = 0xEFCDAB89;
        workWords[84] = 0x98BADCFE;
        workWords[85] = 0x10325476;
        workWords[86] = 0xC3D2E1F0;
    }
    

    /**
     * Accepts no data.
     *
     * @param input   Input data.
     *
     * @return Return code.
     */
    @Override
    public final int decode(byte[] input) {
        // Returns SUCCESS without touching the state, so nothing from input is hashed.
        return (ReturnCodes.SUCCESS);
    }

    /**
     * Adds bytes to the digest.
     *
     * @param input   Input buffer.
     * @param offset  Offset in buffer.
     * @param length  Number of bytes to update.
     *
     * @return Return code.
     */
    @Override
    public final int decode(byte[] input, int offset, int length) {
        if (input == null) {
            return ReturnCodes.NULL_INPUT;
        } else if (mode == CipherType.TYPE_3) {
            if (length == 0) {
                return ReturnCodes.SUCCESS;
            }
            // absorb takes an inclusive end index, hence offset + length - 1; the zero-length
            // check above keeps the end from falling below the start.
            absorb(workWords, input, offset, offset + length - 1);
            byteCount += length;
            return ReturnCodes.SUCCESS;
        } else {
            return ReturnCodes.BAD_STATE;
        }
    }

    /**
     * Writes the 20-byte digest into the given array, which must hold at least 20 bytes, then
     * resets everything through init.
     */
    public final int finish(byte[] input) {
        if (input == null) {
            return ReturnCodes.NULL_INPUT;
        } else if (mode == CipherType.TYPE_3) {
            
            int i = 0;
            // The bit length is taken before the 0x80 pad byte is counted, with byteCount read as
            // unsigned.
            long bitLength = (byteCount & 0xFFFFFFFFL) << 3;
            padBuffer[0] = -128;
            absorb(workWords, padBuffer, 0, 0);
            byteCount ++;
            // j counts the words touched once the pad byte is in. For a 55-byte message the count
            // is 56 and j is 14, so the length fits in words 14 and 15. A 56-byte message gives j
            // = 15, so word 15 is zeroed and an extra block is compressed first.
            int j = workWords[81] + 3 >> 2;
            if (workWords[81] != 0) {
                if (j >= 15) {
                    if (j == 15) {
                        workWords[15] = 0;
                    }
                    compressBlock(workWords);
                    j = 0;
                }
            } else {
                j = 0;
            }
            // Words j to 13 are zeroed, and words 14 and 15 take the high and low halves of the
            // 64-bit bit length.
            Arrays.fill(workWords, j, 14, 0);
            workWords[14] = ((int) (bitLength >>> 32));
            workWords[15] = ((int) (bitLength & 0xFFFFFFFF));
            compressBlock(workWords);
            // Each chaining word is written big-endian, giving the 20 output bytes in order.
            for (int k = 82; k < 87; k++) {
                int m = workWords[k];
                input[(i + 0)] = ((byte) (m >>> 24));
                input[(i + 1)] = ((byte) (m >>> 16));
                input[(i + 2)] = ((byte) (m >>> 8));
                input[(i + 3)] = ((byte) m);
                i += 4;
            }
            init();
            return ReturnCodes.SUCCESS;
        } else {
            return ReturnCodes.BAD_STATE;
        }
    }
 
    /**
     * init first discards any data fed in earlier, so the result covers only the given range; a
     * failing decode skips finish and leaves output untouched.
     */
    public final int digest(byte[] input, int offset, int length, byte[] output) {
        init();
        int rc = decode(input, offset, length);
        if (rc == ReturnCodes.SUCCESS) {
            rc = finish(output);
        }
        return (rc);
    }
}
