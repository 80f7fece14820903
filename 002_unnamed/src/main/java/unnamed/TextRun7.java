package unnamed;

public abstract class TextRun7 implements Tagged
{
  /**
   * Run text 
   */
  public abstract String getText();
  
  /**
   * Returns false by default; subclasses override it for line-break runs.
   */
  public boolean isLineBreak()
  {
    return false;
  }
}
