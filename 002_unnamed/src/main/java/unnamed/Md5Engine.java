/*
 * Computes an MD5 digest incrementally. The ranged decode adds input to a running bit count, fills
 * the 64-byte buffer and compresses each full block through update. Update runs four 16-step
 * rounds built from ff, gg, hh and ii over regA to regD. The single-array decode pads the pending
 * bytes, appends the bit count, compresses the last block, writes the 16-byte digest into its
 * argument and calls init so the object can start a new message. Ranged decodes therefore come
 * first and the single-array decode last.
 */
package unnamed;

import java.util.Arrays;

public final class Md5Engine extends Decoder{

	/**
	 * Digest size in bytes: the four 32-bit registers are written out one after another.
	 */
	public static int DIGEST_LENGTH = 16;
  
  public static int BLOCK_SIZE = 64;

  /**
   * Sixteen 32-bit words make up one 64-byte block, matching BLOCK_SIZE.
   */
  public static int BUFFER_WORDS = 16;

  // pending input block
  byte[] buffer   = new byte[ BUFFER_WORDS * 4 ];


  

  // hashing state: decoder state, the four MD5 registers, the processed bit
  // count and the number of bytes waiting in the buffer.
  int state, 
      regA, 
      regB, 
      regC, 
      regD, 
      bitCountLow, 
      bitCountHigh,
      bufferLength,
      mLength;

  // constructor
  public Md5Engine(){
    this.init();
  }

  /**
   * Round-one step: (c ^ d) & b ^ d picks c where b has a one bit and d where it has a zero, the
   * same value as (b & c) | (~b & d). The sum with a, the word and the constant is rotated left by
   * s, then b is added.
   */
  private int ff(int a, int b, int c, int d, int data, int s, int ac){
    int chunk = ac + data + ((c ^ d) & b ^ d);

    chunk += a;
    chunk  = rotateLeft(chunk & 0xffffffffL,s);
    chunk += b;

    return chunk;
  }

  /**
   * The caller masks value to 32 bits, so value >> (32 - amount) brings back exactly the bits
   * shifted out at the top; for amount 7, bit 31 lands in bit 6. The final mask drops everything
   * moved above bit 31.
   */
  private static int rotateLeft(long value, int amount){
    return (int)(((value << amount) | (value >> (32-amount))) & 0xffffffffL);
  }

  /**
   * Round-two selector: (b ^ c) & d ^ c takes b where d has a one bit and c where it has a zero.
   */
  private int gg(int a, int b, int c, int d, int data, int s, int ac){
    int chunk = ac + data + ((b ^ c) & d ^ c);

    chunk += a;
    chunk  = rotateLeft(chunk & 0xffffffffL,s);
    chunk += b;

    return chunk;
  }

  /**
   * Round-three mixing is the plain parity of b, c and d.
   */
  private int hh(int a, int b, int c, int d, int data, int s, int ac){
    int chunk = ac + data + ( b ^ c ^ d );

    chunk += a;
    chunk = rotateLeft(chunk & 0xffffffffL,s);
    chunk += b;

    return chunk;
  }

  /**
   * Round-four mixing is c ^ (b | ~d).
   */
  private int ii(int a, int b, int c, int d, int data, int s, int ac){
    int chunk = ac + data + ((c ^ ((~d) | b)));

    chunk += a;
    chunk  = rotateLeft(chunk & 0xffffffffL,s);
    chunk += b;

    return chunk;
  }


  // processes the 64-byte block held in the buffer
  private void update(){

    // Copies are worked on so the block's result can be added to the registers at the end; the
    // updated variable rotates a, d, c, b each step.
    int a = regA,
        b = regB,
        c = regC,
        d = regD;

    // Round one reads the words in order, byte offsets 0 to 60, with shifts 7, 12, 17 and 22.
    a = ff(a,b,c,d,ByteUtil.readInt(buffer,0),7,0xD76AA478);
    d = ff(d,a,b,c,ByteUtil.readInt(buffer,4),12,0xE8C7B756);
    c = ff(c,d,a,b,ByteUtil.readInt(buffer,8),17,0x242070DB);
    b = ff(b,c,d,a,ByteUtil.readInt(buffer,12),22,0xC1BDCEEE);
    a = ff(a,b,c,d,ByteUtil.readInt(buffer,16),7,0xF57C0FAF);
    d = ff(d,a,b,c,ByteUtil.readInt(buffer,20),12,0x4787C62A);
    c = ff(c,d,a,b,ByteUtil.readInt(buffer,24),17,0xA8304613);
    b = ff(b,c,d,a,ByteUtil.readInt(buffer,28),22,0xFD469501);
    a = ff(a,b,c,d,ByteUtil.readInt(buffer,32),7,0x698098D8);
    d = ff(d,a,b,c,ByteUtil.readInt(buffer,36),12,0x8B44F7AF);
    c = ff(c,d,a,b,ByteUtil.readInt(buffer,40),17,0xFFFF5BB1);
    b = ff(b,c,d,a,ByteUtil.readInt(buffer,44),22,0x895CD7BE);
    a = ff(a,b,c,d,ByteUtil.readInt(buffer,48),7,0x6B901122);
    d = ff(d,a,b,c,ByteUtil.readInt(buffer,52),12,0xFD987193);
    c = ff(c,d,a,b,ByteUtil.readInt(buffer,56),17,0xA679438E);
    b = ff(b,c,d,a,ByteUtil.readInt(buffer,60),22,0x49B40821);

    // Round two starts at word 1 and steps by 5 words modulo 16, giving offsets 4, 24, 44, 0 and
    // so on.
    a = gg(a,b,c,d,ByteUtil.readInt(buffer,4),5,0xF61E2562);
    d = gg(d,a,b,c,ByteUtil.readInt(buffer,24),9,0xC040B340);
    c = gg(c,d,a,b,ByteUtil.readInt(buffer,44),14,0x265E5A51);
    b = gg(b,c,d,a,ByteUtil.readInt(buffer,0),20,0xE9B6C7AA);
    a = gg(a,b,c,d,ByteUtil.readInt(buffer,20),5,0xD62F105D);
    d = gg(d,a,b,c,ByteUtil.readInt(buffer,40),9,0x02441453);
    c = gg(c,d,a,b,ByteUtil.readInt(buffer,60),14,0xD8A1E681);
    b = gg(b,c,d,a,ByteUtil.readInt(buffer,16),20,0xE7D3FBC8);
    a = gg(a,b,c,d,ByteUtil.readInt(buffer,36),5,0x21E1CDE6);
    d = gg(d,a,b,c,ByteUtil.readInt(buffer,56),9,0xC33707D6);
    c = gg(c,d,a,b,ByteUtil.readInt(buffer,12),14,0xF4D50D87);
    b = gg(b,c,d,a,ByteUtil.readInt(buffer,32),20,0x455A14ED);
    a = gg(a,b,c,d,ByteUtil.readInt(buffer,52),5,0xA9E3E905);
    d = gg(d,a,b,c,ByteUtil.readInt(buffer,8),9,0xFCEFA3F8);
    c = gg(c,d,a,b,ByteUtil.readInt(buffer,28),14,0x676F02D9);
    b = gg(b,c,d,a,ByteUtil.readInt(buffer,48),20,0x8D2A4C8A);

    // Round three starts at word 5 and steps by 3: offsets 20, 32, 44, 56, then 4.
    a = hh(a,b,c,d,ByteUtil.readInt(buffer,20),4,0xFFFA3942);
    d = hh(d,a,b,c,ByteUtil.readInt(buffer,32),11,0x8771F681);
    c = hh(c,d,a,b,ByteUtil.readInt(buffer,44),16,0x6D9D6122);
    b = hh(b,c,d,a,ByteUtil.readInt(buffer,56),23,0xFDE5380C);
    a = hh(a,b,c,d,ByteUtil.readInt(buffer,4),4,0xA4BEEA44);
    d = hh(d,a,b,c,ByteUtil.readInt(buffer,16),11,0x4BDECFA9);
    c = hh(c,d,a,b,ByteUtil.readInt(buffer,28),16,0xF6BB4B60);
    b = hh(b,c,d,a,ByteUtil.readInt(buffer,40),23,0xBEBFBC70);
    a = hh(a,b,c,d,ByteUtil.readInt(buffer,52),4,0x289B7EC6);
    d = hh(d,a,b,c,ByteUtil.readInt(buffer,0),11,0xEAA127FA);
    c = hh(c,d,a,b,ByteUtil.readInt(buffer,12),16,0xD4EF3085);
    b = hh(b,c,d,a,ByteUtil.readInt(buffer,24),23,0x04881D05);
    a = hh(a,b,c,d,ByteUtil.readInt(buffer,36),4,0xD9D4D039);
    d = hh(d,a,b,c,ByteUtil.readInt(buffer,48),11,0xE6DB99E5);
    c = hh(c,d,a,b,ByteUtil.readInt(buffer,60),16,0x1FA27CF8);
    b = hh(b,c,d,a,ByteUtil.readInt(buffer,8),23,0xC4AC5665);

    // Round four starts at word 0 and steps by 7: offsets 0, 28, 56, then 20.
    a = ii(a,b,c,d,ByteUtil.readInt(buffer,0),6,0xF4292244);
    d = ii(d,a,b,c,ByteUtil.readInt(buffer,28),10,0x432AFF97);
    c = ii(c,d,a,b,ByteUtil.readInt(buffer,56),15,0xAB9423A7);
    b = ii(b,c,d,a,ByteUtil.readInt(buffer,20),21,0xFC93A039);
    a = ii(a,b,c,d,ByteUtil.readInt(buffer,48),6,0x655B59C3);
    d = ii(d,a,b,c,ByteUtil.readInt(buffer,12),10,0x8F0CCC92);
    c = ii(c,d,a,b,ByteUtil.readInt(buffer,40),15,0xFFEFF47D);
    b = ii(b,c,d,a,ByteUtil.readInt(buffer,4),21,0x85845DD1);
    a = ii(a,b,c,d,ByteUtil.readInt(buffer,32),6,0x6FA87E4F);
    d = ii(d,a,b,c,ByteUtil.readInt(buffer,60),10,0xFE2CE6E0);
    c = ii(c,d,a,b,ByteUtil.readInt(buffer,24),15,0xA3014314);
    b = ii(b,c,d,a,ByteUtil.readInt(buffer,52),21,0x4E0811A1);
    a = ii(a,b,c,d,ByteUtil.readInt(buffer,16),6,0xF7537E82);
    d = ii(d,a,b,c,ByteUtil.readInt(buffer,44),10,0xBD3AF235);
    c = ii(c,d,a,b,ByteUtil.readInt(buffer,8),15,0x2AD7D2BB);
    b = ii(b,c,d,a,ByteUtil.readInt(buffer,36),21,0xEB86D391);

    // Adding the block result to the previous registers chains the blocks; int overflow gives the
    // arithmetic modulo 2^32.
    regA += a;
    regB += b;
    regC += c;
    regD += d;
  }
	
	/**
	 * This is the finishing step. It needs at least 16 bytes in message, because init sets mLength
	 * to DIGEST_LENGTH. Input already passed to the ranged decode stays in the buffer and is
	 * padded here.
	 */
	@Override
	public final int decode(byte[] message){
		int status;
		
		if( message == null ){
			status = ReturnCodes.NULL_INPUT;
		} else if( state != CipherType.TYPE_1 ){
			status = ReturnCodes.BAD_STATE;
		} else if ( mLength > message.length ) {
			status = ReturnCodes.BUFFER_TOO_SMALL;
		} else {
			// The buffer has room for the 0x80 marker because the ranged decode always leaves
			// fewer than 64 bytes pending.
			this.buffer[bufferLength++] = (byte)0x80;
			// The bit count needs bytes 56 to 63. With 56 bytes pending, the marker makes
			// bufferLength 57, so the rest is zeroed, that block is compressed, and the count goes
			// into a fresh zeroed block. With 55 pending, it becomes 56 and the count fits at
			// once.
			if( bufferLength > 56 ){
				Arrays.fill( this.buffer, bufferLength, BLOCK_SIZE, (byte)0 );
				update();
				bufferLength = 0;
			}
			Arrays.fill( this.buffer, bufferLength, 56, (byte)0 );
			// The low word of the bit count goes at 56 and the high word at 60; for a 3-byte
			// message, bitCountLow is 24.
			ByteUtil.writeInt(this.buffer,56,bitCountLow);
			ByteUtil.writeInt(this.buffer,60,bitCountHigh);
			update();
			// The digest is regA to regD, in that order, in bytes 0 to 15 of message.
			ByteUtil.writeInt(message,0,regA);
			ByteUtil.writeInt(message,4,regB);
			ByteUtil.writeInt(message,8,regC);
			ByteUtil.writeInt(message,12,regD);
			// Resetting discards the finished state, so a second finishing call without new input
			// yields the digest of an empty message.
			this.init();
			status = ReturnCodes.SUCCESS;
		}
		
		return status;		
	}

  @Override
  public final int decode(byte[] buffer,int offset,int length){
    int status;

    // check to see if the input is invalid...
    if( buffer == null ){
      status = ReturnCodes.NULL_INPUT;
    // check the state of the decoder...
    } else if( this.state != CipherType.TYPE_1 ){
      status = ReturnCodes.BAD_STATE;
    // check to see if the block has a length...
    } else if( length == 0 ){
      status = ReturnCodes.SUCCESS;
    } else {
      // update the number of bits processed...
      int tempLength = this.bitCountLow + ( length << 3 );
      if( tempLength < this.bitCountLow ){
        this.bitCountHigh += 1;
      }
      this.bitCountHigh += length >> 29;
      this.bitCountLow =  tempLength;

      // process depending on the current buffer length... 
      if( this.bufferLength > 0 ){
        // buffer has some content
        int needed = BLOCK_SIZE - bufferLength;

        if ( length < needed ){
          // just append bytes to buffer 
          System.arraycopy(buffer,offset,this.buffer,bufferLength,length);   
          this.bufferLength += length;
          return ReturnCodes.SUCCESS; 
        } else {
          // fill buffer up
          System.arraycopy(buffer,offset,this.buffer,bufferLength,needed);
          offset += needed;
          length -= needed;

          update();

          // pointer has to be moved back... 
          this.bufferLength = 0;
        }
      }

      // Whole 64-byte blocks are copied to the start of buffer and compressed one at a time.
      while( length >= BLOCK_SIZE ){
        System.arraycopy(buffer,offset,this.buffer,0,BLOCK_SIZE);
        offset += BLOCK_SIZE;
        length -= BLOCK_SIZE;

        update();
      }  

      // Every path reaching this line has bufferLength 0, so the fewer than 64 leftover bytes go
      // to the start of the buffer.
      System.arraycopy(buffer,offset,this.buffer,bufferLength,length);
      this.bufferLength = length;

      status = ReturnCodes.SUCCESS;
    }
    
    return status;
  }

  // final routine to init the state, making it re-decode-able...
  final void init(){
    // TYPE_1 is the only state the decode methods accept.
    this.state =  CipherType.TYPE_1;
    this.mLength = DIGEST_LENGTH;

    this.bufferLength = 0;

    // These are the standard MD5 initial register values.
    this.regA = 0x67452301;
    this.regB = 0xefcdab89;
    this.regC = 0x98badcfe;
    this.regD = 0x10325476;

    this.bitCountLow  = 0;
    this.bitCountHigh = 0;

    // Zeroing the buffer removes bytes left from the previous message.
    Arrays.fill( this.buffer, (byte)0 );
  }
}
