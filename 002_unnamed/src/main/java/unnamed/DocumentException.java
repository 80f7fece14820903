package unnamed;

public final class DocumentException
  extends StatusException
{
  private static final long serialVersionUID = 1L;
  public DocumentException(TextObserver observer)
  {
    super(observer);
  }
  /**
   * A plain message is wrapped in a WriterComponent with code 4.
   */
  public DocumentException(String errorInfo)
  {
    super(new WriterComponent(4, errorInfo));
  }
}
