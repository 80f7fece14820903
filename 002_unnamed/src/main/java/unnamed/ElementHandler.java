package unnamed;

public final class ElementHandler extends Element4
{
  public ElementHandler(ElementContext context, ElementAttributes attrs, int elementType)
  {
    super(context, attrs, elementType);
  }

  @Override
  public final void startElement(org.dom4j.l element)
    throws HtmlException
  {
    super.startElement(element);
  }

  /**
   * Closing tags do nothing here; all work happens when the element starts.
   */
  @Override
  public final void endElement(org.dom4j.l element)
    throws HtmlException
  {
  }
}
