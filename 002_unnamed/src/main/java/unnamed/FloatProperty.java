package unnamed;

public final class FloatProperty extends FloatElement
{
  public FloatProperty( final org.dom4j.Attribute element )
  {
    super(element);
  }
  
  // Falls back to the second reading when the first yields no value.
  @Override
  public final Float getFloat()
  {
    // The first reading takes precedence: a non-null result here is returned even if the second
    // reading would also succeed.
    Float s = new LeadingNumber(attribute).getFloat();
    if (s == null)
      s = new ParagraphBordersElement(attribute).getFloat();
    // Returns null only when both readings give null.
    return s;
  }
}
