package unnamed;

/**
 * An unchecked exception, through DocRuntimeException: the document model lacks a value it must
 * define (a default section without a page setup).
 */
public final class ModelStateException extends DocRuntimeException
{
  public ModelStateException(String message)
  {
    super(message);
  }
}
