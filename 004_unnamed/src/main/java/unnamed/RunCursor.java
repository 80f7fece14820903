/*
 * Edits the runs of an OOXML node tree, in which an element is a start node, then its children,
 * then an end node pointing back to it, all walked with NodeIndex. A cursor holds one a:r element.
 * Its static helpers copy subtrees, add missing children and move TextPositions across runs. Its
 * instance methods read, insert, delete, split and merge run text and write italic, bold,
 * underline, color and size into the run's a:rPr child. Any method that reads text can add an
 * empty text piece to the run.
 */
package unnamed;

/**
 * A RunCursor instance is associated
 * with an a:r run instance in OOXML.
 */

public class RunCursor extends RangeBuilder {
  /**
   * Constant false, so copyRange always gives the copied root the source root's node type.
   */
  private static final boolean isTracking = false;

  /**
   * The run this cursor stands on; text operations look up its text child again each time through
   * findTextElement.
   */
  private ElementNode node;

  /**
   * Wraps existing tree.
   */
  public RunCursor(ElementNode node) {
    // The node is not checked to be a run; setColor wraps an a:schemeClr node only so that it can
    // call toRunStyle.
    this.node = node;
  }

  /**
   * Initializes a RunCursor instance from
   * an <b>existing</b> text range (i.e. a
   * range that has already been inserted
   * into the given node tree.).
   */
  public RunCursor(TextNode text) {
    assert text != null;
    // The text piece's enclosing element is a:t, and a:t's enclosing element is the run, hence two
    // getStartNode steps.
    this.node = text.getStartNode().getStartNode();
  }

  /**
   * Copies the tree of node, inserting the copy
   * before startPoint, and returns the root of
   * the copy.
   */
  public static ElementNode copyRange(ElementNode node, Node2 startPoint) {
    // current walks the source from node's start node up to its end node; insertIndex is the write
    // position, and each insertion advances it.
    NodeIndex current = new NodeIndex(node);
    NodeIndex insertIndex = new NodeIndex(startPoint);

    EndNode endNode = node.getEndNode();

    Node2 walker = current.getNode();
    ElementNode result = null;

    while (true) {
      // The source root's own end node stops the loop; the copy's matching end node is written
      // after the loop.
      if (walker.equals(endNode))
        break;

      OfficeXmlElement nodeType = walker.getNodeType();
      Node2 inserted = null;

      if (OfficeXmlElement.P2006_PIECE.equals(nodeType)) {
        new TextNode(insertIndex).setText(((TextNode) walker).getText());
      } else if (OfficeXmlElement.ENDNODE.equals(nodeType)) {

        // close the element that the last inserted node belongs to

        inserted = insertIndex.movePreviousNode().getNode();
        insertIndex.moveNextNode();

        // To learn which element this end node closes, look at the node written last: for an end
        // node, its element's enclosing element; for an atom such as a text piece, its enclosing
        // element; for a start node just written, that element itself.
        if (inserted.isEnd())
          inserted = inserted.getStartNode().getStartNode();
        else if (inserted.isAtom())
          inserted = inserted.getStartNode();

        inserted = NodeFactory.acquireNode(insertIndex, OfficeXmlElement.ENDNODE,
            (ElementNode) inserted);


      } else {

        // The first element copied becomes the root returned to the caller.
        if (result == null) {
          if (isTracking)
            inserted = NodeFactory.acquireNode(insertIndex, null, null);
          else
            inserted = NodeFactory.acquireNode(insertIndex, nodeType, null);

          result = (ElementNode) inserted;
        } else {
          inserted = NodeFactory.acquireNode(insertIndex, nodeType, null);
        }

        // Only attributes are copied here, key by key; child nodes are copied by later passes of
        // the loop.
        int count = walker.getAttributeCount();

        if (count > 0) {
          for (int i = 0; i < count; ++i) {
            Property prop = walker.getPropertyAt(i);
            inserted.setProperty(prop.getKey(), prop.getValue());
          }
        }
      }

      current.moveNextNode();
      walker = current.getNode();
    }

    // Closes the copied root, so the copy is a complete subtree placed before startPoint.
    NodeFactory.acquireNode(insertIndex, OfficeXmlElement.ENDNODE, result);

    return result;
  }

  /**
   * With update false it only reads, and the Property it returns may be empty; with update true it
   * creates the property when empty or overwrites its value, then returns it.
   */
  private static Property ensureProperty(Node2 target,
                                         OoxmlPropertyTag propType, Object defaultValue, boolean update) {
    Property prop = target.getProperty(propType);

    if (update) {
      if (prop.empty()) {
        target.setProperty(propType, defaultValue);
        prop = target.getProperty(propType);
      } else {
        prop.setValue(defaultValue);
      }
    }

    return prop;
  }

  /**
   * Appends a copy of the target's paragraph for each
   * non-empty line, holding that line as its text.
   * @param target a:r node.
   * @param lines the lines to add
   */
  public static void setLines(Node2 target, String[] lines) {
    if (lines == null)
      return;

    ElementNode targetPara = new RunCursor((ElementNode) target).getParagraph().getNode();

    for (int i = 0; i < lines.length; ++i) {
      if (lines[i] == null || lines[i].equals(""))
        continue;

      // Positions just past the paragraph's end node, so each copy goes directly after the
      // previous one and the lines keep their order; for example, {"a", "", "b"} adds two
      // paragraphs, "a" then "b".
      NodeIndex idx = new NodeIndex(targetPara.getEndNode());

      idx.moveNextNode();

      targetPara = RunCursor.copyRange(targetPara, idx.getNode());

      // Only the first run of each copy gets the line; any further runs keep their copied text.
      RunCursor tRun = new ParagraphWrapper(targetPara).getFirstRun();
      String line = lines[i];

      TextNode tChild = RunCursor.findTextElement(tRun.node);

      if (tChild != null)
        tChild.setText(line);
    }
  }

  /**
   * Returns the first child of the type, or inserts an empty one right after node's start node,
   * making it the first child.
   */
  private static Node2 findOrCreateChild(Node2 node, OfficeXmlElement childType) {
    Node2 result = node.getChild(childType, 0);

    if (result == null) {
      NodeIndex idx = new NodeIndex(node);

      idx.moveNextNode();
      result = NodeFactory.acquireNode(idx, childType, null);
      NodeFactory.acquireNode(idx, OfficeXmlElement.ENDNODE, (ElementNode) result);
    }

    return result;
  }

  /**
   * A null run gives null. When the run has no text piece, an empty one is created before the a:t
   * end node, so the run must then have an a:t child.
   */
  private static TextNode findTextElement(ElementNode run) {
    TextNode result = null;

    if (run != null) {
      Node2 tNode = run.getChild(OfficeXmlElement.P2006_PIECE, 0);

      if (tNode != null) {
        result = (TextNode) tNode;
      } else {
        NodeIndex idx = new NodeIndex(run.getChild(OfficeXmlElement.A2006_T, 0).getEndNode());
        result = new TextNode(idx, "");
      }
    }

    return result;
  }

  /**
   * At the first character, jumps to the last character of the nearest earlier run in the
   * paragraph that has text; for example, runs "ab" and "c" with the position at offset 0 of "c"
   * land on "ab" at offset 1. With no such run, the offset becomes -1.
   */
  public static void movePrevious(TextPosition pos) {
    assert pos.isValid();

    if (pos.isFirst()) {
      RunCursor tmp = new RunCursor((ElementNode) pos.getNode().findPrevious(
          OfficeXmlElement.A2006_R)).previousParagraph();

      while ((tmp != null && tmp.getTextLength() <= 0))
        tmp = tmp.previousParagraph();

      if (tmp != null)
        pos.setPosition(tmp.getTextElement(), tmp.getTextLength() - 1);
      else
        pos.setPosition(pos.getNode(), -1);
    } else {
      pos.movePrevious();
    }
  }

  /**
   * At the last character, moves to offset 0 of the next run in the paragraph that has text; with
   * none, sets the offset to one past getCount() on the current node.
   */
  public static void moveNext(TextPosition pos) {
    assert pos.isValid();

    if (pos.isLast()) {
      RunCursor tmp = new RunCursor((ElementNode) pos.getNode().findPrevious(
          OfficeXmlElement.A2006_R)).nextParagraph();

      while ((tmp != null && tmp.getTextLength() <= 0))
        tmp = tmp.nextParagraph();

      if (tmp != null)
        pos.setPosition(tmp.getTextElement(), 0);
      else
        pos.setPosition(pos.getNode(), pos.getNode().getCount() + 1);
    } else {
      pos.moveNext();
    }
  }

  /**
   * Builds a:r, then an empty a:rPr, then a:t holding an empty text piece, writing each end node
   * in order at idx.
   */
  public static RunCursor createParagraph(Node2 parent) {

    // create : a:r, a:rpr, a:t, text, endnodes

    NodeIndex idx = new NodeIndex(parent);
    ElementNode paragraph, text;
    Node2 tmp;

    NodeFactory.acquireNode(idx, OfficeXmlElement.A2006_R, null);
    tmp = NodeFactory.acquireNode(idx, OfficeXmlElement.A2006_RPR, null);
    NodeFactory.acquireNode(idx, OfficeXmlElement.ENDNODE, (ElementNode) tmp);
    text = (ElementNode) NodeFactory.acquireNode(idx, OfficeXmlElement.A2006_T, null);
    tmp = new TextNode(idx);
    ((TextNode) tmp).setText("");
    NodeFactory.acquireNode(idx, OfficeXmlElement.ENDNODE, text);

    // Steps back onto the a:t end node; its element's enclosing element is the new run.
    tmp = idx.movePreviousNode().getNode().getStartNode();

    paragraph = tmp.getStartNode();

    idx.moveNextNode();
    // The run's end node goes after the a:t end node, closing the run around both children.
    NodeFactory.acquireNode(idx, OfficeXmlElement.ENDNODE, (ElementNode) paragraph);

    return new RunCursor(paragraph);
  }

  /**
   * Returns the run's text piece, typed as TimeNodeBase, creating an empty piece if none exists.
   */
  public final TimeNodeBase getTextElement() {
    TextNode tNode = RunCursor.findTextElement(node);
    TimeNodeBase result = null;

    if (tNode != null)
      result = tNode;

    return result;
  }

  public final ElementNode getNode() {
    return node;
  }

  /**
   * Zero for a null node; otherwise the text length, after creating an empty piece if needed.
   */
  public final int getTextLength() {
    TextNode tText = RunCursor.findTextElement(node);

    if (tText != null)
      return tText.getText().length();

    return 0;
  }

  /**
   * Reads sz from the first a:rPr without creating anything. It returns null when there is no
   * a:rPr or no sz; otherwise it returns the stored integer unconverted, so sz 1800 gives 1800.0.
   */
  public final Float getFontSize() {
    Node2 target = node;

    OfficeXmlElement[] pathIds = {
        OfficeXmlElement.A2006_RPR
    };

    for (int i = 0; i < pathIds.length; ++i) {
      target = target.getChild(pathIds[i], 0);

      if (target == null)
        break;
    }

    if (target == null)
      target = null;

    if (target != null) {
      Property prop = ensureProperty(target, OoxmlPropertyTag.PR_A2006_TXCPR_SZ, -1, false);

      if (!prop.empty()) {
        int sz = (Integer) prop.getValue();
        return Float.valueOf(sz);
      }
    }

    return null;

  }

  /**
   * Scans from just past this run's end node up to the paragraph's end node. Non-run elements are
   * skipped whole by jumping past their end nodes, and the first run with a text piece is
   * returned. Returns null when no such run remains in this paragraph.
   */
  public final RunCursor nextParagraph() {
    Node2 eol = getParagraph().getNode().getEndNode();

    NodeIndex tree = new NodeIndex(node.getEndNode());
    tree.moveNextNode();

    Node2 cursor;
    RunCursor result = null;

    while (!eol.equals((cursor = tree.getNode()))) {
      if (cursor == null || !cursor.getNodeType().equals(OfficeXmlElement.A2006_R)) {
        tree = new NodeIndex(cursor.getEndNode());
        tree.moveNextNode();
        continue;
      }

      TextNode tNode = (TextNode) cursor.getChild(OfficeXmlElement.P2006_PIECE);

      if (tNode != null) {
        result = new RunCursor((ElementNode) cursor);
        break;
      }

      tree.moveNextNode();
    }

    return result;
  }

  /**
   * Scans backward from just before this run to the paragraph's start node, looking only at end
   * nodes. A non-run element is skipped whole by jumping before its start, and the first run with
   * non-empty text is returned. Unlike nextParagraph, empty runs are passed over.
   */
  public final RunCursor previousParagraph() {
    ElementNode eol = getParagraph().getNode();

    NodeIndex tree = new NodeIndex(this.node);
    tree.movePreviousNode();

    Node2 cursor;
    RunCursor result = null;

    while (!eol.equals((cursor = tree.getNode()))) {
      if (!cursor.isEnd()) {
        tree.movePreviousNode();
        continue;
      }

      if (!cursor.getStartNode().getNodeType().equals(OfficeXmlElement.A2006_R)) {
        tree = new NodeIndex(cursor.getStartNode());
        tree.movePreviousNode();
        continue;
      }

      TextNode tNode = (TextNode) cursor.getStartNode().getChild(OfficeXmlElement.P2006_PIECE);

      if (tNode != null && tNode.getText().length() > 0) {
        result = new RunCursor(cursor.getStartNode());
        break;
      }

      tree.movePreviousNode();
    }

    return result;
  }

  /**
   * The nearest preceding a:p found through findPrevious, or null when there is none.
   */
  public final ParagraphWrapper getParagraph() {
    Node2 para = node.findPrevious(OfficeXmlElement.A2006_P);

    return (para != null) ? new ParagraphWrapper((ElementNode) para) : null;
  }

  /**
   * Moves node, up to the node after its groupNode, into a new NodeChain and returns it, taking it
   * out of its tree; mergeNext and setColor delete nodes this way.
   */
  public final NodeTree toRunStyle() {
    NodeChain result = new NodeChain();

    NodeIndex target = new NodeIndex(node.groupNode);
    node.getRepository()
    .moveNode(new NodeIndex(result), node,
        target.moveNextNode()
        .getNode());

    return result;
  }

  /**
   * Merges only when the node right after groupNode is a run. Its text is appended here and the
   * whole run, style included, is removed, so "ab" followed by "cd" becomes one "abcd" run with
   * this run's formatting.
   */
  public final void mergeNext() {
    NodeIndex idx = new NodeIndex(node.groupNode);
    idx.moveNextNode();

    Node2 next = idx.getNode();
    ElementNode nextText;

    if (next == null || !next.getNodeType().equals(OfficeXmlElement.A2006_R)) {
      return;
    }

    nextText = (ElementNode) next;
    TextNode next5 = RunCursor.findTextElement(nextText);

    if (next5 != null) {
      TextNode base = RunCursor.findTextElement(node);
      base.setText(base.getText() + next5.getText());
    }

    RunCursor deleted = new RunCursor(nextText);
    deleted.toRunStyle();
  }

  /**
   * Both cursors then share one run, so edits through either one act on the same nodes.
   */
  public final void setFrom(RunCursor cursor) {
    this.node = cursor.node;
  }

  /**
   * Writes i=1 for ITALIC and i=0 for any other style, creating a:rPr if it is missing.
   */
  public final void setItalic(FontStyle2 style) {
    Node2 runstyle = findOrCreateChild(node, OfficeXmlElement.A2006_RPR);

    if (FontStyle2.ITALIC.equals(style)) {
      ensureProperty(runstyle, OoxmlPropertyTag.PR_A2006_TXCPR_I, 1, true);
    } else {
      ensureProperty(runstyle, OoxmlPropertyTag.PR_A2006_TXCPR_I, 0, true);
    }
  }

  public final void setUnderline(UnderlineType ut) {
    Node2 runstyle = findOrCreateChild(node, OfficeXmlElement.A2006_RPR);

    // The attribute value is ut's toString() text.
    ensureProperty(runstyle, OoxmlPropertyTag.PR_A2006_TXCPR_U, ut.toString(), true);
  }

  public final void setBold(FontWeight weight) {
    Node2 runstyle = findOrCreateChild(node, OfficeXmlElement.A2006_RPR);

    // Bold is stored as 1 or 0; any weight other than BOLD clears it.
    int value = weight == FontWeight.BOLD ? 1 : 0;

    ensureProperty(runstyle, OoxmlPropertyTag.PR_A2006_TXCPR_B, value, true);
  }

  /**
   * Creates the chain a:rPr, a:solidFill, a:srgbClr as needed and sets the color's toString() text
   * as val.
   */
  public final void setColor(Color2 color) {
    Node2 runstyle = findOrCreateChild(node, OfficeXmlElement.A2006_RPR);
    Node2 fill = findOrCreateChild(runstyle, OfficeXmlElement.A2006_SOLIDFILL);
    Node2 rgb = findOrCreateChild(fill, OfficeXmlElement.A2006_SRGBCLR);

    ensureProperty(rgb, OoxmlPropertyTag.PR_A2006_SRGBCLR_VAL, color.toString(), true);

    /// delete the color scheme instance if any
    Node2 scheme = runstyle.getChild(OfficeXmlElement.A2006_SCHEMECLR, 0);

    if (scheme != null)
      new RunCursor((ElementNode) scheme).toRunStyle();
  }

  public final void setFontSize(float size) {
    Node2 runstyle = findOrCreateChild(node, OfficeXmlElement.A2006_RPR);

    // The cast truncates, so 12.9f is stored as 12 and getFontSize then returns 12.0.
    ensureProperty(runstyle, OoxmlPropertyTag.PR_A2006_TXCPR_SZ, (int) size, true);
  }

  /**
   * Splits the run's text at start and end by inserting
   * copies of the run after it, then returns the run
   * holding the text from start on.
   */
  public final RunCursor splitRange(int start, int end) {
    TextNode base = RunCursor.findTextElement(node);

    if (base != null) {
      String text = base.getText();

      // start == end == 0 returns a cursor on this same run unchanged; start == end at or past the
      // text end returns null.
      if (start == end && start == 0) {
        return new RunCursor(node);
      } else if (start == end && end >= text.length()) {
        return null;
      } else if (end >= text.length()) {
        // just 1 copy

        NodeIndex idx = new NodeIndex(node.groupNode);
        // One copy, inserted after this run: this run keeps the text before start and the copy
        // takes the rest; for example, "hello" with 2 and 5 gives "he" and "llo", and the copy is
        // returned.
        idx.moveNextNode();
        Node2 target = idx.getNode();

        // copyRange duplicates the whole run, a:rPr included, so each piece keeps the original
        // formatting.
        ElementNode t = RunCursor.copyRange(this.node, target);

        if (t != null) {
          base.setText(text.substring(0, start));
          TextNode st = RunCursor.findTextElement(t);

          if (st != null) {
            st.setText(text.substring(start));
            return new RunCursor(t);
          }
        }

      } else {
        // 2 new segments

        // create copy 1
        NodeIndex idx = new NodeIndex(node.groupNode);
        // Two copies, the first after this run and the second after the first. This run keeps [0,
        // start), the first copy [start, end) and the second [end, length). For example, "hello"
        // with 1 and 3 gives "h", "el", "lo", returning the "el" run. When start == end inside the
        // text, the middle run is empty.
        idx.moveNextNode();
        Node2 target = idx.getNode();

        ElementNode t1 = RunCursor.copyRange(this.node, target);

        if (t1 != null) {
          // copy 2
          idx = new NodeIndex(t1.groupNode);
          idx.moveNextNode();
          target = idx.getNode();

          ElementNode t2 = RunCursor.copyRange(this.node, target);

          if (t2 != null) {
            base.setText(text.substring(0, start));

            TextNode st;

            st = RunCursor.findTextElement(t1);
            if (st != null) {
              st.setText(text.substring(start, end));
            }

            st = RunCursor.findTextElement(t2);
            if (st != null) {
              st.setText(text.substring(end));
            }

          }

          return new RunCursor(t1);
        }

      }
    }

    return null;
  }

  /**
   * Removes count characters at offset, so "hello" with offset 1 and count 2 becomes "hlo"; an
   * offset or count outside the text makes substring throw StringIndexOutOfBoundsException.
   */
  public final void deleteRange(int offset, int count) {
    TextNode tText = RunCursor.findTextElement(node);

    if (tText != null) {
      String text = tText.getText();

      tText.setText(text.substring(0, offset) + text.substring(offset + count));
    }
  }

  /**
   * Replaces this run's a:rPr with a copy of the given run's: the old one is removed, then the
   * copy is placed right after this run's start node as its first child. Nothing changes when the
   * source has no a:rPr.
   */
  public final void applyProperties(ElementNode run) {
    // fetch style
    Node2 style = run.getChild(OfficeXmlElement.A2006_RPR, 0);

    if (style != null) {
      Node2 oldColor = node.getChild(OfficeXmlElement.A2006_RPR, 0);

      if (oldColor != null)
        node.getRepository().removeSubtree((ElementNode) oldColor);


      NodeIndex idx = new NodeIndex(node);
      idx.moveNextNode();

      RunCursor.copyRange((ElementNode) style, idx.getNode());
    }
  }

  /**
   * Accepts 0 <= index < length, and also index 0 on empty text so that an empty run still gets a
   * position; "abc" with index 3 returns null.
   */
  public final TextPosition positionAt(int index) {
    TextNode text = RunCursor.findTextElement(node);

    if (text != null && index >= 0) {
      if (index < text.getText().length() || index == 0) {
        return new TextPosition(text, index);
      }
    }

    return null;
  }

  /**
   * Offset 0 or less returns this cursor. A positive offset splits from offset to the end and
   * returns the run holding the tail, or null when the offset equals the text length.
   */
  public final RunCursor fromOffset(int offset) {
    if (offset > 0) {
      return splitRange(offset, RunCursor.findTextElement(node).getText().length());
    }

    return this;
  }

  /**
   * Inserts text into the current cursor.
   */
  public final void insertText(int offset, String text) {
    // An offset at or past the length appends; otherwise the text goes before the character at
    // offset, so "abc" with 1 and "X" gives "aXbc".
    TextNode tText = RunCursor.findTextElement(node);

    if (tText != null) {
      String sText = tText.getText();
      tText.setText((offset < sText.length()) ?
          sText.substring(0, offset) + text + sText.substring(offset) :
            sText + text);
    }
  }

  /**
   * Appends text to the current cursor.
   */
  public final void appendText(String text) {
    TextNode tText = RunCursor.findTextElement(node);

    if (tText != null) {
      tText.setText(tText.getText() + text);
    } else {
      NodeIndex idx = new NodeIndex(node.getChild(OfficeXmlElement.A2006_T, 0).getEndNode());
      new TextNode(idx, text);
    }
  }
}
