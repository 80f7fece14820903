package unnamed;

/**
 * Status codes returned by the decode methods; zero reports success and each other value names the
 * first check that failed.
 */
public final class ReturnCodes {

  // success, no error 
  public static int SUCCESS = 0;


  // NULL input produces an error
  public static int NULL_INPUT = 1;


  // error codes returned from a method if the cipher's state prohibits calling the
  // particular method.
  public static int BAD_STATE = 2;


  // error code returned if the caller passes a buffer that is too small to hold
  // the result of the relevant cryptographic method.
  public static int BUFFER_TOO_SMALL = 3;

  public static int ERROR_FOUR = 4;
  public static int ERROR_FIVE = 5;



  // default code
  public static int DEFAULT_CODE = Limits.UNBOUNDED;

}
