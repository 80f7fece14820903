package unnamed;

public abstract class TextRun7 implements Tagged
{
  /**
   * Run text 
   */
  public abstract String getText();
  
  /**
   * Returns false by default; subclasses override it for deleted-text (delText) runs.
   */
  public boolean isDeletedText()
  {
    return false;
  }
}
