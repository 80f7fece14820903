/*
 * Collects input into a 64-byte block and, each time the block fills, runs 80 SHA-1 style steps
 * over it, adding the result into hash0 to hash4. decode(byte[], int, int) first adds to the
 * two-word bit counter, then tops up any partly filled block, then hashes whole blocks straight
 * from the input and buffers what is left. update works in place on block: its sixteen words
 * double as a circular buffer for the expanded schedule, so once update returns the block no
 * longer holds the input. Each of the round helpers computes one step, and update rotates which
 * Counter receives the result.
 */
package unnamed;

import java.util.Arrays;

/**
 * SHA-1 style digest over 64-byte blocks with a 160-bit chaining state.
 */
public final class RoundBlockDigest extends Decoder {
    
    // Magic numbers/internal state.
    public static int blockSize = 64;        // 512 bits.
    public static int wordCount = 16;     // 32-bit words per block.
    public static int digestLength = 20; // 160 bits.
    /**
     * Added in steps 0-19; roundConstant1 goes with steps 20-39, roundConstant2 with 40-59 and
     * roundConstant3 with 60-79. The last two are stored as negative ints, whose 32-bit patterns
     * the sums use unchanged.
     */
    public static int roundConstant0 = 1518500249;
    public static int roundConstant1 = 1859775393;
    public static int roundConstant2 = -1894007588;
    public static int roundConstant3 = -899497514;
    /**
     * Holds buffered input bytes between calls, and during update it holds the 16 schedule words
     * that are still needed.
     */
    byte[] block = new byte[(wordCount * 4)];
    
    /* Current state; updates are accepted only in TYPE_2 or TYPE_3. */
    int mode = CipherType.TYPE_2;
    
    /* length of the digest. */
    int mLength = digestLength;
    
    /* buffered bytes inside block. */
    int bufferLength = 0;

    /* Chaining state. */
    int hash0;
    int hash1;
    int hash2;
    int hash3;
    int hash4;
    
    /* low-order bits of the bit count. */
    int bitCountLow = 0;
    
    /* high-order bits of the bit count. */
    int bitCountHigh = 0;
    
    /** 
     * Construct.
     */
    public RoundBlockDigest() {
        // Standard SHA-1 starting chaining values; the bit counters and bufferLength start at zero
        // through their initializers.
        hash0 = 0x67452301; // consts
        hash1 = 0xefcdab89; 
        hash2 = 0x98badcfe;
        hash3 = 0x10325476;
        hash4 = 0xc3d2e1f0;
        Arrays.fill(block, (byte)0);
    }

    /**
     * Steps 0-15: word read straight from the block, choose function.
     */
    private void roundChoose(int i, Counter a, Counter b, Counter c, Counter d, Counter e, Counter r) {
        // Word i is read as decode left it. The new value is word + e + constant + rotl(a, 5) +
        // choose(b, c, d), and b is rotated by 30 in place because it becomes the next step's c.
        r.set(ByteUtil.readInt(block, i * 4));
        // The sum is formed in long and cast back to int, which keeps it modulo 2^32.
        r.set((int)((r.get() & 0xffffffffL) + (e.get() & 0xffffffffL) + roundConstant0 + rotateLeft(a.get(), 5) + choose(b.get(), c.get(), d.get())));
        b.set(rotateLeft(b.get(), 30));
    }
    
    /**
     * Steps 16-19: expanded word, choose function.
     */
    private void roundChooseExpand(int i, Counter a, Counter b, Counter c, Counter d, Counter e, Counter r) {
        // From step 16 on, the word is expanded from block and stored back into slot i mod 16,
        // over the word from 16 steps earlier, which is no longer read.
        r.set(expandWord(i));
        r.set(r.get());
        ByteUtil.writeInt(block, (i & 0xf) * 4, r.get());
        r.set((int)((r.get() &0xffffffffL) + (e.get() &0xffffffffL) + roundConstant0 + rotateLeft(a.get(), 5) + choose(b.get(), c.get(), d.get())));
        b.set(rotateLeft(b.get(), 30));
    }
    
    /**
     * Steps 20-39: expanded word, parity function.
     */
    private void roundParityExpand(int i, Counter a, Counter b, Counter c, Counter d, Counter e, Counter r) {
        r.set(expandWord(i));
        r.set(r.get());
        ByteUtil.writeInt(block, (i & 0xf) * 4, r.get());
        // Steps 20-39 differ from 16-19 only in taking the parity of b, c and d and using
        // roundConstant1.
        r.set((int)((r.get() & 0xffffffffL) + (e.get() &0xffffffffL) + roundConstant1 + rotateLeft(a.get(), 5) + parity(b.get(), c.get(), d.get())));
        b.set(rotateLeft(b.get(), 30));
    }
    
    /**
     * Steps 40-59: expanded word, majority function.
     */
    private void roundMajority(int i, Counter a, Counter b, Counter c, Counter d, Counter e, Counter r) {        
        r.set(expandWord(i));
        r.set(r.get());
        ByteUtil.writeInt(block, (i & 0xf) * 4, r.get());
        // The majority term keeps each bit that is set in at least two of b, c and d.
        r.set((int)((r.get() & 0xffffffffL) + (e.get() &0xffffffffL) + roundConstant2 + rotateLeft(a.get(), 5) 
                + (int)((b.get() &0xffffffffL & (c.get() &0xffffffffL)) | (b.get() &0xffffffffL & (d.get() &0xffffffffL)) | (c.get() &0xffffffffL & (d.get() &0xffffffffL)))));
        b.set(rotateLeft(b.get(), 30));
    }
    
    /**
     * Steps 60-79: expanded word, parity function.
     */
    private void roundParityLate(int i, Counter a, Counter b, Counter c, Counter d, Counter e, Counter r) { 
        r.set(expandWord(i));
        r.set(r.get());
        ByteUtil.writeInt(block, (i & 0xf) * 4, r.get());
        // Same parity step as roundParityExpand, but with roundConstant3.
        r.set((int)((r.get() & 0xffffffffL) + (e.get() & 0xffffffffL) + roundConstant3 + rotateLeft(a.get(), 5) + parity(b.get(), c.get(), d.get())));
        b.set(rotateLeft(b.get(), 30));
    }

    /* SHA-1 choose function. */
    private static int choose(int x, int y, int z) {
        // ((y ^ z) & x) ^ z gives y's bit where x is 1 and z's bit where x is 0; for x = 0xF0, y =
        // 0xAA, z = 0x55 the low byte is 0xA5.
        return (int) (((y &0xffffffffL) ^ z&0xffffffffL) & (x&0xffffffffL) ^ (z&0xffffffffL));
    }
    
    /* SHA-1 parity function. */
    private static int parity(int x, int y, int z) {
        // Plain XOR of the three words; the long masks do not change the low 32 bits.
        return (int) ((x&0xffffffffL) ^ (y&0xffffffffL) ^ (z &0xffffffffL));
    }
    
    /**
     * Bit rotate.
     *
     * @param x    Value.
     * @param n    Shift.
     *
     * @return Value after rotate Left x n times.
     */
    private static int rotateLeft(int x, int n) {
        // Shifts the zero-extended value both ways and lets the int cast drop bits above 32, so
        // 0x80000001 rotated by 1 gives 0x00000003.
        return (int) (((x&0xffffffffL) << n) | ((x&0xffffffffL) >> (32-n)));
    }
    
    /**
     * Slots i, i+2, i+8 and i+13 modulo 16 hold the schedule words 16, 14, 8 and 3 steps back; for
     * i = 16 these are slots 0, 2, 8 and 13, and their XOR is rotated left by one.
     */
    private int expandWord(int i) {
        return rotateLeft(ByteUtil.readInt(block, ((i) & 0xf) * 4) ^ ByteUtil.readInt(block, ((i+2) & 0xf) * 4)
                ^ ByteUtil.readInt(block, ((i+8) & 0xf) * 4) ^ ByteUtil.readInt(block, ((i+13) & 0xf) * 4), 1);
    }
    
    /**
     * Runs the 80 steps over the current block and
     * adds the result into the chaining state.
     */
    private void update() {
        // Each Counter serves as a mutable holder for one working word; r starts as the spare slot
        // that takes the first result.
        Counter a = new Counter( 0, hash0);
        Counter b = new Counter( 0, hash1);
        Counter c = new Counter( 0, hash2);
        Counter d = new Counter( 0, hash3);
        Counter e = new Counter( 0, hash4);
        Counter r = new Counter( 0, 0);
        
        // Each call writes into its last argument, and the next call shifts every argument one
        // place right, so the result becomes a and the register last used as e takes the next
        // result; the order comes back every six steps.
        roundChoose(  0, a, b, c, d, e, r); roundChoose(  1, r, a, b, c, d, e); roundChoose(  2, e, r, a, b, c, d); roundChoose(  3, d, e, r, a, b, c); 
        roundChoose(  4, c, d, e, r, a, b); roundChoose(  5, b, c, d, e, r, a); roundChoose(  6, a, b, c, d, e, r); roundChoose(  7, r, a, b, c, d, e); 
        roundChoose(  8, e, r, a, b, c, d); roundChoose(  9, d, e, r, a, b, c); roundChoose( 10, c, d, e, r, a, b); roundChoose( 11, b, c, d, e, r, a); 
        roundChoose( 12, a, b, c, d, e, r); roundChoose( 13, r, a, b, c, d, e); roundChoose( 14, e, r, a, b, c, d); roundChoose( 15, d, e, r, a, b, c);
        
        roundChooseExpand(16, c, d, e, r, a, b);roundChooseExpand(17, b, c, d, e, r, a); roundChooseExpand(18, a, b, c, d, e, r); roundChooseExpand(19, r, a, b, c, d, e);
        
        roundParityExpand(20, e, r, a, b, c, d);roundParityExpand(21, d, e, r, a, b, c); roundParityExpand(22, c, d, e, r, a, b); roundParityExpand(23, b, c, d, e, r, a); 
        roundParityExpand(24, a, b, c, d, e, r);roundParityExpand(25, r, a, b, c, d, e); roundParityExpand(26, e, r, a, b, c, d); roundParityExpand(27, d, e, r, a, b, c);
        roundParityExpand(28, c, d, e, r, a, b);roundParityExpand(29, b, c, d, e, r, a); roundParityExpand(30, a, b, c, d, e, r); roundParityExpand(31, r, a, b, c, d, e); 
        roundParityExpand(32, e, r, a, b, c, d);roundParityExpand(33, d, e, r, a, b, c); roundParityExpand(34, c, d, e, r, a, b); roundParityExpand(35, b, c, d, e, r, a); 
        roundParityExpand(36, a, b, c, d, e, r);roundParityExpand(37, r, a, b, c, d, e); roundParityExpand(38, e, r, a, b, c, d); roundParityExpand(39, d, e, r, a, b, c); 
        
        roundMajority(40, c, d, e, r, a, b); roundMajority(41, b, c, d, e, r, a); roundMajority(42, a, b, c, d, e, r); roundMajority(43, r, a, b, c, d, e); 
        roundMajority(44, e, r, a, b, c, d); roundMajority(45, d, e, r, a, b, c); roundMajority(46, c, d, e, r, a, b); roundMajority(47, b, c, d, e, r, a); 
        roundMajority(48, a, b, c, d, e, r); roundMajority(49, r, a, b, c, d, e); roundMajority(50, e, r, a, b, c, d); roundMajority(51, d, e, r, a, b, c); 
        roundMajority(52, c, d, e, r, a, b); roundMajority(53, b, c, d, e, r, a); roundMajority(54, a, b, c, d, e, r); roundMajority(55, r, a, b, c, d, e);
        roundMajority(56, e, r, a, b, c, d); roundMajority(57, d, e, r, a, b, c); roundMajority(58, c, d, e, r, a, b); roundMajority(59, b, c, d, e, r, a);  
        
        roundParityLate(60, a, b, c, d, e, r);  roundParityLate(61, r, a, b, c, d, e); roundParityLate(62, e, r, a, b, c, d); roundParityLate(63, d, e, r, a, b, c);  
        roundParityLate(64, c, d, e, r, a, b); roundParityLate(65, b, c, d, e, r, a); roundParityLate(66, a, b, c, d, e, r); roundParityLate(67, r, a, b, c, d, e); 
        roundParityLate(68, e, r, a, b, c, d); roundParityLate(69, d, e, r, a, b, c); roundParityLate(70, c, d, e, r, a, b); roundParityLate(71, b, c, d, e, r, a); 
        roundParityLate(72, a, b, c, d, e, r); roundParityLate(73, r, a, b, c, d, e); roundParityLate(74, e, r, a, b, c, d); roundParityLate(75, d, e, r, a, b, c); 
        roundParityLate(76, c, d, e, r, a, b); roundParityLate(77, b, c, d, e, r, a); roundParityLate(78, a, b, c, d, e, r); roundParityLate(79, r, a, b, c, d,e);
        
        // Step 79 wrote into e, so in a-to-e order the working registers are now e, r, a, b, c;
        // each is added into its chaining word modulo 2^32.
        hash0 = (int)(((hash0 &0xffffffffL) + (e.get() & 0xffffffffL)) & 0xffffffffL);
        hash1 = (int)(((hash1 &0xffffffffL) + (r.get() & 0xffffffffL)) & 0xffffffffL);
        hash2 = (int)(((hash2 &0xffffffffL) + (a.get() & 0xffffffffL)) & 0xffffffffL);
        hash3 = (int)(((hash3 &0xffffffffL) + (b.get() & 0xffffffffL)) & 0xffffffffL);
        hash4 = (int)(((hash4 &0xffffffffL) + (c.get() & 0xffffffffL)) & 0xffffffffL);
    }
    
    /**
     * Accepts no data.
     * 
     * @param input   Input data.
     * 
     * @return Return code.
     */
    @Override
    public final int decode (byte[] input) { 
        // Returns SUCCESS without reading input or changing the digest state.
        return(ReturnCodes.SUCCESS);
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
    public final int decode (byte[] input, int offset, int length) {

        /* Invalid? */
        if (input == null){
            // Returns before any counter is changed.
            return(ReturnCodes.NULL_INPUT);
        } else if ((mode == CipherType.TYPE_2) || (mode == CipherType.TYPE_3)) {

            /* Nothing to do? */
            if (length == 0) {
                return(ReturnCodes.SUCCESS);
            }

        /* Count new bits. */
            int count = bitCountLow + (length << 3);       // 8 bits per byte.

        /*
         * Adjust high bits if overflow.
         * Then add top few bits of length.
         */
            if (count < bitCountLow) {
                bitCountHigh++;
            }
            // Shifting length by 3 drops its top three bits from the low word, so they are added
            // to the high word here; for length = 2^29 the shifted value is 0 and length >> 29
            // adds 1.
            bitCountHigh += length>>29;
            bitCountLow = count;

        /* Fill up a partly buffered block first. */
            if (bufferLength > 0) {

            /* Room remaining? */
                int temp = blockSize - bufferLength;
                // If the new bytes do not complete the buffered block, they are only appended and
                // no step runs.
                if (length < temp) {
                    System.arraycopy(input, offset, block, bufferLength, length);
                    bufferLength += length;
                    return(ReturnCodes.SUCCESS);
                }

            /* Copy in another full block. */
                System.arraycopy(input, offset, block, bufferLength, temp);
                offset += temp;
                length -= temp;
                update();
                bufferLength = 0;
            }

        /* Process whole 64-byte blocks. */
            while (length >= blockSize) {
                // bufferLength is zero here, so each block is copied to the start; update must run
                // before the next copy because it rewrites block in place.
                System.arraycopy(input, offset, block, bufferLength, blockSize);
                offset += blockSize;
                length -= blockSize;
                update();
            }

        /* Save remaining, if any. */
            System.arraycopy(input, offset, block, bufferLength, length);
            bufferLength = length;

        /* Done. */
            return(ReturnCodes.SUCCESS);
        } else {
            // Any mode other than TYPE_2 or TYPE_3 rejects the update, and the counters are left
            // unchanged.
            return(ReturnCodes.BAD_STATE);
        }
    }

    
}
