/*
 * Maps a story offset to its page index and its position among its container's children. It asks
 * the renderer's position finder for an uncached, imprecise start-side item, and for a valid item
 * works under the document lock, which the finally block releases on every path. When the item has
 * no paragraph, a drawing anchored on a page containing the offset stands in. Null comes back for
 * an invalid item or when no container is found.
 */
package unnamed;

public final class PositionLocator
{
   public static PagePosition findPagePosition(PageViewController pageView, DocumentView row, int offset)
   {
      WriterDocument document = pageView.getDocument();
      LayoutDocument layoutManager = pageView.getLayoutManager();
      LayoutItem2 layoutItem = pageView.getRenderer().positionFinder.locate(row, offset, false, false, true);

      if (layoutItem != null && layoutItem.isValid()) {
         document.lock();
         try {
         int result = 0;
         // The cast assumes a valid item from the finder is a TextLayoutItem.
         ChildNode pageContainer = (ChildNode) ((TextLayoutItem) layoutItem).paragraph;
         LayoutElement li = pageContainer;

         if (li == null) {
            // No paragraph: look the offset up among the drawing objects of the pages
            CircularList.Cursor2<PageState> cIterator = layoutManager.getPages().iterator();
            // The loop does not stop at a match, so the last containing page with a drawing at
            // that index wins.
            while (!cIterator.isEnd()) {
               PageState page = cIterator.next();
               if (page.containsIndex(offset)) {
                  int objectIndex = document.getMainStory().getHeaderModel().toStoreOffset(offset);
                  ElementSorter sorter = new ElementSorter();
                  sorter.collectDrawing(page);
                  DrawingObject drawing = sorter.findByIndex(objectIndex);

                  if (drawing != null)
                     pageContainer = (ChildNode)drawing.getAnchor();
               }
               li = pageContainer;
            }
         }

         if (pageContainer == null)
            return null;
         int result2 = layoutManager.indexOfPage(pageContainer.getPage());

         if (li != null) {
            // Climbs until the element's parent has type 0, so the index is taken among that
            // top-level container's children.
            while ((li != null) && (li.getParent().getType() != 0)) {
               li = li.getParent();
            }

            LayoutElement element = li;
            if (element instanceof DrawingObject) {
               DrawingObject drawing = (DrawingObject)element;
               if (drawing.getBorder() != null) {
            	   // A bordered drawing is replaced by its wrapped box; if none is found the line
            	   // index stays 0.
            	   element = TextLayoutUtils.findWrappedBox(drawing.getBorder());
               }
            }

            if (element != null)
               result = element.getContainer().getChildren().indexOf((ChildNode) element);
         }

         String debug = "pageIndex == " + result2 + "lineIndex == " + result;
         return new PagePosition(result2, result);
         } finally {
            document.unlock();
         }
      }

      return null;
   }

   public static final class PagePosition
   {
      int pageIndex;
      int lineIndex;

      public PagePosition(int pageIndex, int lineIndex)
      {
         this.pageIndex = pageIndex;
         this.lineIndex = lineIndex;
      }

      public final int getPageIndex()
      {
         return this.pageIndex;
      }

      public final int getLineIndex() {
         return this.lineIndex;
      }
   }
}
