/*
 * Gathers the paragraph elements that a text command should cover. A range selection gives every
 * paragraph it spans, a caret gives the one paragraph at the selection start, and no text
 * selection gives every paragraph of the referenced shape. Factories pass the resulting list to
 * paragraph-level commands.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Класс, предоставляющий вспомогательный метод, возвращающий массив
 * абзацов, находящихся внутри границ текущего текстового выделения
 */

public class ElementListProvider extends EditAction {

  /**
   * Never returns null. A null controller gives an empty list.
   */
  public static ArrayList<ParagraphElement> collectElements(TextSelectionTool
      controller) {
    ArrayList<ParagraphElement> params = new ArrayList<ParagraphElement> ();

    if (controller != null) {
      if (controller.getTextSelection() != null) {
        if (controller.getTextSelection().isRange()) {

          ParagraphWrapper paragraph = new RunCursor(controller.
            getTextSelection().getStart().getNode().getStartNode().getStartNode()).getParagraph();

          ParagraphWrapper last = new RunCursor(controller.
              getTextSelection().getEnd().getNode().getStartNode().getStartNode()).getParagraph();

          if (paragraph.getNode() == last.getNode()) {
            params.add((ParagraphElement) paragraph.getNode());
          } else {
            // Adds paragraphs from the start up to, but not including, the end, then adds the end
            // itself. For example, a selection over paragraphs 2 to 4 yields 2, 3, 4.
            while (paragraph.getNode() != last.getNode()) {
              params.add((ParagraphElement) paragraph.getNode());
              paragraph = paragraph.nextParagraph();
            }

            params.add((ParagraphElement) last.getNode());
          }
        } else {
          params.add(
              (ParagraphElement) new
              RunCursor(controller.
                        getTextSelection().getStart().getNode().getStartNode().getStartNode()).
              getParagraph().getNode());
        }
      } else {
        // With no text selection, the part reference must be an ElementNode. Paragraphs are added
        // until nextParagraph returns null.
        ParagraphWrapper paragraph = new SlideShapeModel((ElementNode) controller.getState().
            getPartRef()).getFirstParagraph();

        while (paragraph != null) {
          params.add((ParagraphElement) paragraph.getNode());
          paragraph = paragraph.nextParagraph();
        }
      }
    }
    return params;
  }
}
