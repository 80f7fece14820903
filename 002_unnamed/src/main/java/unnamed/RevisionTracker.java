/*
 * Writes w:ins and w:del elements around content whose properties carry insertion (46) or deletion
 * (45) marks, and keeps a stack of the kinds it opened so the ends can be matched. Insertion opens
 * before deletion, so a deletion nests inside it; ending pops the deletion first. Element ids come
 * from the context's shared counter.
 */
package unnamed;

import java.util.Stack;

public final class RevisionTracker {
  String revisionType;
  int revisionKind;
  Stack<Integer> revisionStack = null;
  DocumentContext2 context;

  public RevisionTracker(DocumentContext2 ctx) {
    this.context = ctx;
  }

  /**
   * Kind 1 closes w:del and kind 2 closes w:ins; any other kind writes nothing.
   */
  private static void endRevisionElement(TrackedXmlWriter out, int kind) {
    switch (kind) {
    case 1:
      out.endElement("w:del");
      break;
    case 2:
      out.endElement("w:ins");
    }
  }

  /**
   * Clears the type and kind on each call; revisionKind ends as the last kind opened.
   */
  public final void startRevisions(PropertySet2 props, TrackedXmlWriter out) {
    this.revisionType = null;
    this.revisionKind = 0;
    if (props != null) {
      Bookmark2 insertion = (Bookmark2) props.getProperty(46);
      Bookmark2 deletion = (Bookmark2) props.getProperty(45);
      if (insertion != null || deletion != null) {
        if (this.revisionStack == null) {
          this.revisionStack = new Stack<>();
        }

        if (insertion != null) {
          this.context.writeRevisionAttributes("w:ins", insertion, out);
          this.revisionKind = 2;
          this.revisionStack.push(2);
        }

        if (deletion != null) {
          this.context.writeRevisionAttributes("w:del", deletion, out);
          this.revisionKind = 1;
          this.revisionStack.push(1);
        }
      }
    }
  }

  public final void endRevisions(PropertySet2 props, TrackedXmlWriter out) {
    // Nothing is closed without open entries or without non-empty properties.
    if (this.revisionStack != null && !this.revisionStack.isEmpty() && props != null && !props.isEmpty()) {
      if (props.hasProperty(45)) {
        Integer kind = this.revisionStack.pop();
        endRevisionElement(out, kind);
      }

      if (!this.revisionStack.isEmpty() && props.hasProperty(46)) {
        Integer kind = this.revisionStack.pop();
        // The second popped entry closes only when it is an insertion.
        if (2 == kind) {
          endRevisionElement(out, kind);
        }
      }

    }
  }
}
