/*
 * Presents a hyperlink element as a field. getLegacyText builds its HYPERLINK instruction string,
 * and getContainers wraps its child runs, nested hyperlinks and simple fields. The link target
 * comes from resolving the element's relationship id in the context's package part. Child wrappers
 * receive the same context and are built once, then reused.
 */
package unnamed;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public final class HyperlinkField3 extends ContainerList {
  public HyperlinkField3(Hyperlink2 source, Part context) {
    this.source = source;
    children = null;
    this.context = context;
  }

  /**
   * Appends a space, the switch name and the quoted value; a null value adds nothing, so an absent
   * attribute leaves no empty switch.
   */
  private static void appendSwitch(StringBuffer buff, String value, String switchName) {
    if (value != null) {
      buff.append(" ");
      buff.append(switchName);
      buff.append(" \"");
      buff.append(value);
      buff.append("\"");
    }
  }

  /**
   * The order is fixed: quoted target, then \l anchor, \t frame, \o tooltip, \s location and \h.
   * For example, with no relationship id, anchor "top" and history false, the result is `
   * HYPERLINK \l "top" \h `.
   */
  @Override
  public final String getLegacyText() {
    String hyperlinkTarget;
    hyperlinkTarget = null;
    Hyperlink2 source2 = source;
    Part context2 = context;
    StringBuffer buff = new StringBuffer(" HYPERLINK");
    Hyperlink2 source3 = source;
    Part context3 = context;
    PackagePart2 targetPart = context.getPackagePart();

    SignedTwips relId = source.getIdRef();
    // The target stays null, and no quoted target is written, when the id, its package entry or
    // the entry's URI is missing.
    if (relId != null) {
      PackageEntry pr = targetPart.getEntry(relId.value());
      if (pr != null) {
        URI target = pr.getUri();
        if (target != null) {
          hyperlinkTarget = target.toString();
        }
      }
    }
    if (hyperlinkTarget != null) {
      buff.append(" \"");
      buff.append(hyperlinkTarget);
      buff.append("\"");
    }
    HyperlinkField3.appendSwitch(buff, source.getAnchor(), "\\l");
    HyperlinkField3.appendSwitch(buff, source.getTgtFrame(), "\\t");
    HyperlinkField3.appendSwitch(buff, source.getTooltip(), "\\o");
    HyperlinkField3.appendSwitch(buff, source.getDocLocation(), "\\s");
    OnOffFlag vanish = source.getHistory();
    // \h is added only when history is present and explicitly false; an absent or true flag leaves
    // it out.
    if (vanish != null) {
      Boolean vanish2 = vanish.getBooleanValue();
      if (vanish2 != null) {
        if (!vanish2.booleanValue()) {
          buff.append(" ");
          buff.append("\\h");
        }
      }
    }
    buff.append(" ");
    return buff.toString();
  }

  @Override
  public final Styled[] getContainers() {
    Styled[] result;
    if (children != null) {
      result = children;
    } else {
      Part context2 = context;
      Hyperlink2 source2 = source;
      XmlBinding runs[] = source.getChildElements();
      List<Styled> result2 = new ArrayList<>(runs.length);
      // Children of any other type are skipped, so the array can be shorter than the element's
      // child list.
      for (XmlBinding child : runs) {
        if (child instanceof Run2) {
          result2.add(new SectionFactory((Run2) child, context));
        } else if (child instanceof Hyperlink2) {
          result2.add(new HyperlinkField3((Hyperlink2) child, context));
        } else if (child instanceof SimpleField) {
          result2.add(new NodeAdapter((SimpleField) child, context));
        }
      }
      children = new Styled[result2.size()];
      result2.toArray(children);
      result = children;
    }
    return result;
  }

  private Styled children[];

  private Hyperlink2 source;

  @Deprecated
  private Part context;
}
