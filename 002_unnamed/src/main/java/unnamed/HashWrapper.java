/*
 * Guards a CompactBlockDigest instance. The ranged decode rejects null input or a state other than
 * TYPE_1, treats zero length as a successful no-op, and otherwise returns whatever engine.decode
 * reports.
 */
package unnamed;

public final class HashWrapper extends Decoder{

  public static int DIGEST_LENGTH = CompactBlockDigest.digestLength; 

  public static int BLOCK_SIZE = 64;

  // actual implementation of the algorithm...
  CompactBlockDigest engine = new CompactBlockDigest();

  byte[] buffer = new byte[BLOCK_SIZE];

  int state = CipherType.TYPE_1;

  int mLength = CompactBlockDigest.digestLength; 


  @Override
  public final int decode(byte[] buffer){
    return ReturnCodes.SUCCESS;
  }


  @Override
  public final int decode(byte[] buffer,int offset, int length){
    int status; 

    if( buffer == null ){
      status = ReturnCodes.NULL_INPUT;
    } else if( state != CipherType.TYPE_1){
      status = ReturnCodes.BAD_STATE;
    } else if( length == 0 ){
      status = ReturnCodes.SUCCESS;
    } else {
      // The engine's status is returned unchanged, so its codes reach the caller directly.
      status = engine.decode( buffer, offset, length );
    }

    return status;
  }

}
