/*
 * State codes; RC4Cipher starts in STATE_READY and refuses every call while in any other state.
 */
package unnamed;

public final class CipherState
{
   public static int STATE_NONE = 0;
   public static int STATE_READY = 1;
   public static int STATE_BUSY = 2;
   public static int STATE_DONE = 3;
   public static int STATE_LIMIT = Limits.UNBOUNDED;
}
