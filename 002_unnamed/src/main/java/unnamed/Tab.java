/*
 * Binds a single tab stop element. Its three attributes are read into typed values: an alignment
 * enum, a leader enum and a position.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class Tab extends XmlBinding {
  final static private String[] tagNames = new String[] {	"tab" };
  final static public Class<?>	elementClass = Tab.class;

  public Tab(Element n) {
    cachedValue = null;
    this.node = n;
  }

  /**
   * The val attribute is converted through TabAlignment2 and cast to its value enum. When the
   * attribute is absent, the method returns null.
   */
  final public TabAlignment2.TabAlignmentValue getVal() {
    Element n = this.node;
    Attribute a = this.node.attribute("val");
    return (a==null) ? null : (TabAlignment2.TabAlignmentValue)new TabAlignment2(a).getEnumValue();
  }

  /**
   * Same pattern as getVal, with TabLeader applied to the leader attribute.
   */
  final public TabLeader.TabLeaderValue getLeader() {
    Element n = this.node;
    Attribute a = this.node.attribute("leader");
    return (a==null) ? null : (TabLeader.TabLeaderValue)new TabLeader(a).getEnumValue();
  }

  /**
   * The pos attribute is wrapped in an IndentValueFallback, not converted to a number here. Null
   * when the attribute is missing.
   */
  final public IndentValueFallback getPos() {
    Element n = this.node;
    Attribute a = this.node.attribute("pos");
    return (a==null) ? null : new IndentValueFallback(a);
  }
}
