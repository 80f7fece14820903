/*
 * Status carrying a message id and text under a fixed source identifier, optionally wrapping a
 * cause.
 */
package unnamed;

public final class WriterIoException
  extends SimpleStatus
  implements TextObserver
{
  public WriterIoException(int msgId, String msg)
  {
    super(msgId, "cn.norvavio.moffice.writer.io", msg);
  }
  public WriterIoException(int msgId, String msg, Throwable innerEx)
  {
    super(msgId, "cn.norvavio.moffice.writer.io", msg, innerEx);
  }
}
