/*
 * Wraps a dom4j paragraph spacing element and builds a typed wrapper for each attribute on demand.
 * Before and after come back as LongMeasure, the line-count variants as RawElement, the
 * autospacing flags as OnOffFlag, line as IndentValueFallback and lineRule as a HeightRule enum
 * value. Nothing is cached: every getter reads the node again and returns null when its attribute
 * is absent.
 */
package unnamed;

import org.dom4j.Element;

public class ParagraphSpacing extends XmlBinding
{
  private static final String[] elementNames = { "spacing" };
  public static final Class<?> type;

  public ParagraphSpacing(Element node)
  {
    this.document = null;
    this.node = node;
  }

  /**
   * No getter checks this.node, so a null element passed to the constructor surfaces here as a
   * NullPointerException.
   */
  public final LongMeasure getBefore()
  {
    org.dom4j.Attribute attr = this.node.attribute("before");
    return attr != null ? new LongMeasure(attr) : null;
  }

  public final RawElement getBeforeLines()
  {
    org.dom4j.Attribute attr = this.node.attribute("beforeLines");
    return attr != null ? new RawElement(attr) : null;
  }

  public final OnOffFlag getBeforeAutospacing()
  {
    org.dom4j.Attribute attr = this.node.attribute("beforeAutospacing");
    return attr != null ? new OnOffFlag(attr) : null;
  }

  public final LongMeasure getAfter()
  {
    org.dom4j.Attribute attr = this.node.attribute("after");
    return attr != null ? new LongMeasure(attr) : null;
  }

  public final RawElement getAfterLines()
  {
    org.dom4j.Attribute attr = this.node.attribute("afterLines");
    return attr != null ? new RawElement(attr) : null;
  }

  public final OnOffFlag getAfterAutospacing()
  {
    org.dom4j.Attribute attr = this.node.attribute("afterAutospacing");
    return attr != null ? new OnOffFlag(attr) : null;
  }

  public final IndentValueFallback getLine()
  {
    org.dom4j.Attribute attr = this.node.attribute("line");
    return attr != null ? new IndentValueFallback(attr) : null;
  }

  /**
   * Converts the text through HeightRule; the cast expects getEnumValue to return a
   * HeightRuleValue, and the conversion repeats on every call.
   */
  public final HeightRule.HeightRuleValue getLineRule()
  {
    org.dom4j.Attribute attr = this.node.attribute("lineRule");
    return attr != null ? (HeightRule.HeightRuleValue)new HeightRule(attr).getEnumValue() : null;
  }

  static
  {
    type = ParagraphSpacing.class;
  }
}
