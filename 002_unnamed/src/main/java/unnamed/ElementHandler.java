/*
 * Passes a listener, cache and element type straight to BaseHandler, runs the base start handling
 * on each element start, and does nothing when an element ends.
 */
package unnamed;

public final class ElementHandler extends BaseHandler
{
  public ElementHandler(DocumentListener context, InstanceCache attrs, int elementType)
  {
    super(context, attrs, elementType);
  }

  @Override
  public final void onStart(org.dom4j.ElementPath element)
    throws ExportException
  {
    super.onStart(element);
  }

  @Override
  public final void onEnd(org.dom4j.ElementPath element)
    throws ExportException
  {
  }
}
