/*
 * Guards an Md5Engine instance. The ranged decode rejects null input or a state other than TYPE_1,
 * treats zero length as a successful no-op, and otherwise returns the engine's own status for the
 * same range.
 */
package unnamed;

import java.util.Arrays;

public final class Md5Wrapper extends Decoder{

  public static int DIGEST_LENGTH = Md5Engine.DIGEST_LENGTH; 

  public static int BLOCK_SIZE = 64;

  // actual implementation of the algorithm...
  Md5Engine md5 = new Md5Engine();

  byte[] buffer = new byte[BLOCK_SIZE];

  int state = CipherType.TYPE_1; 

  int mLength = DIGEST_LENGTH;

  public Md5Wrapper(){
    Arrays.fill(buffer,(byte)0);
    // Init puts the engine in TYPE_1 with an empty buffer and the initial registers, which its
    // state check requires.
    md5.init();

    return;
  }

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
      // The engine applies the same null and state checks against its own state.
      status = md5.decode( buffer, offset, length );
    }

    return status;
  }

}
