package unnamed;

import org.dom4j.a;
import org.dom4j.j;

public final class TableLook3 extends XmlBinding {
  final static public Class<?> elementClass = TableLook3.class;
  final static private String[] tagNames = new String[] {"tblLook"};

  public TableLook3(j n) {
  cachedValue = null;
    this.node = n;
  }

  /**
   * Each flag is an attribute of tblLook. Null means absent, which callers must tell apart from an
   * off value.
   */
  final public OnOffFlag getFirstRow() {
    j n = this.node;
    a a = this.node.tC("firstRow");
    return (a!=null)? new OnOffFlag(a) : null;
  }

  final public OnOffFlag getLastRow() {
    j n = this.node;
    a a = this.node.tC("lastRow");
    return (a!=null)? new OnOffFlag(a) : null;
  }

  final public OnOffFlag getFirstColumn() {
    j n = this.node;
    a a = this.node.tC("firstColumn");
    return (a!=null)? new OnOffFlag(a) : null;
  }

  final public OnOffFlag getLastColumn() {
    j n = this.node;
    a a = this.node.tC("lastColumn");
    return (a!=null)? new OnOffFlag(a) : null;
  }

  /**
   * The band flags are named negatively, so an on value here turns banding off, unlike the four
   * row and column flags.
   */
  final public OnOffFlag getNoHBand() {
    j n = this.node;
    a a = this.node.tC("noHBand");
    return (a!=null)? new OnOffFlag(a) : null;
  }

  final public OnOffFlag getNoVBand() {
    j n = this.node;
    a a = this.node.tC("noVBand");
    return (a!=null)? new OnOffFlag(a) : null;
  }
}
