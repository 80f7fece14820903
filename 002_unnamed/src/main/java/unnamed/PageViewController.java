/*
 * Ties a WriterDocument, its LayoutDocument, a LayoutConfig viewport and an optional TextEditor to
 * a ChangeProcessorThread. The constructor registers this object as listener on the undo manager
 * and on each of the seven story slots that exist. It then builds the page cache, the HitTester2
 * renderer, the HitTester4 mapper and the SelectionCache in that order, each taking the one
 * before. Edits arrive in onChange and queueEvent, which hold insertion records in pendingChanges
 * until a transaction, undo or redo ends. Queries turn pixels into document units by dividing by
 * zoom or scale, and setRenderThread must run before any method that enqueues.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Message;

import cn.norvavio.moffice.writer.view.LayoutConfig;
import cn.norvavio.moffice.writer.view.TextEditor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class PageViewController
   implements UndoManager2.Listener, ChangeListener, ViewHost
{
   /**
    * Built over renderer in the constructor; getLayoutItemAt and getPositionAt go through it, and
    * dispose disposes it.
    */
   protected HitTester4 positionMapper;
   /**
    * Created on the first call to getEditorHelper, not in the constructor.
    */
   private TableHintHelper editorHelper;

   WriterDocument document;

   ShapeEditor shapeEditor;

   LayoutDocument layout;

   TextEditor editor;

   /**
    * Consulted by findLayoutItem whenever noCache is false; its own updateFromSelection calls back
    * into getLayoutItemWithFlags.
    */
   SelectionCache selectionCache = null;
   LayoutConfig viewport;
   /**
    * One slot per story index 0 to 6; a slot is filled only when an editor is given and that story
    * exists.
    */
   CharChangeListener[] storyListeners = new CharChangeListener[7];

   SizeF viewSize = new SizeF();

   ColorRangeCache pageCache = null;

   /**
    * Index of the page in view, changed only through setScrollOffset; getVisibleRowCount returns
    * it, and scrollToCell and computeCurrentLine read it.
    */
   private int currentPage = 0;

   HitTester2 renderer;

   ChangeProcessorThread renderThread;

   /**
    * Type 1 insertion records held back between a begin and an end callback; queueEvent grows them
    * in place when a new insertion follows on.
    */
   ArrayList<ChangeRecord> pendingChanges = new ArrayList<ChangeRecord>();

   public PageViewController(WriterDocument documentModel, LayoutConfig configuration, LayoutDocument layoutManager) {
      // With no editor, no undo or story listeners are set and shapeEditor stays null, but
      // registerListeners still runs.
      this(null, documentModel, configuration, layoutManager);
   }

   public final void setRenderThread(ChangeProcessorThread changeProcessorThread) {
      this.renderThread = changeProcessorThread;
   }

   public final void fillViewSize(SizeF sizeF) {
      sizeF.width = this.layout.width();
      sizeF.height = this.layout.height();
   }

   public PageViewController(TextEditor textEditor) {
      // Builds a fresh LayoutDocument over the editor's document and layout controller.
      this(textEditor, textEditor.getDocument(), textEditor.getLayoutController(), new LayoutDocument(textEditor.getDocument(), textEditor.getLayoutController()));
   }

   public PageViewController(TextEditor textEditor, WriterDocument documentModel, LayoutConfig configuration, LayoutDocument layoutManager) {
      this.editor = textEditor;
      this.document = documentModel;
      this.layout = layoutManager;
      this.viewport = configuration;
      this.viewport.setViewListener(this);
      this.viewport.init();
      // Editor-only wiring: the undo manager reports transaction, undo and redo boundaries to this
      // object, which flushes or resets pendingChanges on them.
      if (textEditor != null) {
         this.document.getUndoManager().setListener(this);

         this.shapeEditor = textEditor.getSelection().getFormFields();
         for (int i = 0; i < 7; i++) {
            DocumentView cellModel = this.document.getStory(i);
            if (cellModel != null) {
               // A listener left in the slot is reused; either way it is pointed at the current
               // story before being attached.
               if (this.storyListeners[i] == null) this.storyListeners[i] = new CharChangeListener(this);
               CharChangeListener cellDocumentListener = this.storyListeners[i];
               cellDocumentListener.document = cellModel;
               cellModel.setListener(cellDocumentListener);
               if (cellModel.getLegacyModel() != null)
                  cellModel.getLegacyModel().setListener(this);
            }
         }
      }

      // Order matters: HitTester2 takes the page cache and shapeEditor, HitTester4 takes the
      // renderer, and SelectionCache takes this object.
      this.pageCache = new ColorRangeCache(this.layout);
      this.renderer = new HitTester2(this, this.pageCache, this.document, this.layout, this.shapeEditor);
      this.positionMapper = new HitTester4(this.renderer);
      this.selectionCache = new SelectionCache(this);
      this.registerListeners();
   }

   /**
    * Adds this object to the change dispatcher of every existing story so onChange hears their
    * edits; legacy models get this listener again even when the constructor already set it.
    */
   private void registerListeners() {
      for (int i = 0; i < 7; i++) {
         DocumentView cellModel = this.document.getStory(i);
         if (cellModel != null) {
            cellModel.getChangeDispatcher().addListener(this);
         }
         if (cellModel != null && cellModel.getLegacyModel() != null)
            cellModel.getLegacyModel().setListener(this);
      }
   }

   @Override
   public final void setScrollOffset(int newOffset) {
      // Only a real page change triggers work; the update message with start -1 is the same one
      // requestRefresh sends.
      if (this.currentPage != newOffset) {
         this.currentPage = newOffset;
         this.sendUpdateMessage(-1, 0, 0);
      }
   }

   @Override
   public final void scrollToCell(DocumentView cellModel, int offset) {
      // For a type 2 story the offset becomes the current page's start, clamped to the last
      // document index: page start 500 in a 300-long document gives 299. A negative page start
      // returns at once, before any unlock.
      if (cellModel.getType() == 2) {
         LayoutContainer pageModel = this.layout.getPage(this.currentPage);
         if (pageModel != null) {
            int pageOffset = pageModel.getStartOffset();
            if (pageOffset < 0) return;
            offset = Math.min(pageOffset, this.document.getLength() - 1);
         }
      }

      Message message = Message.obtain();
      message.what = 21;
      message.arg1 = offset;
      message.arg2 = offset + 1;
      this.renderThread.enqueue(message);
      try {
         this.document.unlock();
         Thread.sleep(10L);
         // Wait until the render thread has laid out the requested offset
         while (renderThread.isAlive()) {
            this.document.lock();
            if (TextLayoutUtils.containsOffset(offset, this.layout))
               return;
            this.document.unlock();
            Thread.sleep(1L);
         }
      }
      catch (InterruptedException exception) {
         exception.printStackTrace();
      }
      catch (Exception exception) {
         exception.printStackTrace();
      }
      finally {
         if (!this.document.isLocked()) this.document.lock();
      }
   }

   /**
    * Collects the style map keys except 105 and 4095 and returns them ascending: keys {4095, 12,
    * 3} give [3, 12].
    */
   public final int[] getSupportedCodes() {
      Iterator<Integer> iterator = StyleSheet2.loadStyles(this.document.getIdSource(), this.document
         .getIdCounter()).keySet().iterator();
      ArrayList<Integer> list = new ArrayList<Integer>();
      while (iterator.hasNext()) {
         int i = iterator.next().intValue();
         if (i != 105 && i != 4095)
            list.add(Integer.valueOf(i));
      }
      Collections.sort(list);
      Iterator<Integer> iterator2 = list.iterator();
      int[] arr = new int[list.size()];
      for (int j = 0; iterator2.hasNext(); j++)
         arr[j] = iterator2.next().intValue();
      return arr;
   }

   public final LayoutItem2 getLayoutItemWithFlags(DocumentView cellModel, int offset, int flags)
   {
      // Unpacks flags: bit 0 sets atEnd, bit 1 set turns precise off, bit 2 set allows the
      // selection cache. Flags 7 give atEnd, imprecise and cached; flags 6 the same but not atEnd.
      return findLayoutItem(cellModel, offset, (flags & 0x1) != 0, (flags & 0x2) == 0, (flags & 0x4) == 0);
   }

   /**
    * Valid items are wrapped with the viewport scale; a null or invalid item is returned as found,
    * unscaled. findLayoutItem scales by zoom instead.
    */
   public final LayoutItem2 getLayoutItemAt(int offset)
   {
      LayoutItem2 layoutItem = positionMapper.getCharRect(offset);
      if ((layoutItem != null) && (layoutItem.isValid())) {
         float scaleFactor = viewport.getScale();
         layoutItem = new ScaledLayout(scaleFactor, layoutItem);
      }
      return layoutItem;
   }

   /**
    * Always bypasses the selection cache and asks for a precise start-side item.
    */
   public final LayoutItem2 getLayoutItemNoCache(DocumentView cellModel, int offset) {
      return findLayoutItem(cellModel, offset, false, true, true);
   }

   /**
    * Never returns null: a cache hit is returned as stored, a located item is wrapped in
    * ScaledLayout with the viewport zoom, and a miss yields the shared EmptyPosition instance.
    */
   private LayoutItem2 findLayoutItem(DocumentView cellModel, int offset, boolean atEnd, boolean precise, boolean noCache) {
      if (!noCache) {
         LayoutItem2 Result = this.selectionCache.getCachedItem(cellModel, offset, atEnd);
         if (Result != null)
            return Result;
      }

      LayoutItem2 layoutItem = this.renderer.positionFinder.locate(cellModel, offset, atEnd, precise, noCache);

      return layoutItem != null ? new ScaledLayout(this.viewport.getZoom(), layoutItem) : EmptyPosition.getInstance();
   }

   public final FloatPoint2 getLineRect(int lineIndex) {
      return TextLayoutUtils.getLineStart(this.layout, lineIndex);
   }

   public final FloatPoint2 getPointRect(float x, float y) {
      return TextLayoutUtils.hitTestPoint(this.layout, x, y);
   }

   public final SelectionCache getSelectionCache() {
      return this.selectionCache;
   }

   public final float getLayoutZoom() {
      return this.layout.getPageScale();
   }

   /**
    * Counts pages up to the first one containing charOffset and returns that index only if the
    * page has children; a containing page with no children, or no containing page at all, gives
    * -1.
    */
   public final int getPageIndexOf(int charOffset) {
      CircularList.Cursor2<PageState> cursor = this.layout.getPages().iterator();
      int pageIndex = 0;
      while (!cursor.isEnd()) {
         PageState page = cursor.next();
         if (!page.containsIndex(charOffset)) {
            pageIndex++;
            continue;
         }
         if (page.hasChildren())
            return pageIndex;
         break;
      }

      return -1;
   }

   public final void clearLayoutCache() {
      this.document.lock();
      this.pageCache.clear();
      this.document.unlock();
   }

   /**
    * Sent through the editor, not the render thread, so an editor is required. The values land
    * shifted: startOffset in pos, endOffset in start and lineCount in end; a start of -1 is what
    * setScrollOffset and requestRefresh use.
    */
   public final void sendUpdateMessage(int startOffset, int endOffset, int lineCount) {
      ChangeProcessorThread.ValidRange range = new ChangeProcessorThread.ValidRange();
      range.pos = startOffset;
      range.start = endOffset;
      range.end = lineCount;
      Message message = Message.obtain();
      message.what = 19;
      message.obj = range;
      this.editor.sendRenderMessage(message);
   }

   public final void sendRepaintMessage() {
      Message message = Message.obtain();
      message.what = 10;
      this.renderThread.enqueue(message);
   }

   public final void sendFlushMessage() {
      // The editor's balloon view is dismissed before message 11 is queued, so an editor is
      // required here too.
      editor.getBalloonView().dismiss();

      Message message = Message.obtain();
      message.what = 11;
      this.renderThread.enqueue(message);
   }

   public final void sendLayoutMessage() {
      Message message = Message.obtain();
      message.what = 12;
      this.renderThread.enqueue(message);
   }

   /**
    * Tells the layout thread the top of the viewport in document units, so that it lays out
    * down to there.
    */
   public final void setViewportTop(float top) {
      Message message = Message.obtain();
      message.what = 8;
      // The top is truncated to int for arg1, so 2.5 is sent as 2.
      message.arg1 = (int)top;
      this.renderThread.enqueue(message);
   }

   public final void sendCurrentPageMessage(int currentPage) {
      Message message = Message.obtain();
      message.what = 13;
      message.arg1 = currentPage;
      this.renderThread.enqueue(message);
   }

   /**
    * Generic path for message codes that have no sender of their own; what and obj are set as
    * given.
    */
   public final void sendMessage(int what, Object obj) {
      Message message = Message.obtain();
      message.what = what;
      message.obj = obj;
      this.renderThread.enqueue(message);
   }

   public final void requestRefresh() {
      this.sendUpdateMessage(-1, 0, 0);
   }

   @Override
   public final void onChange(ChangeRecord changeRecord) {
      switch (changeRecord.getType()) {
         case 1:
         case 2: break;
         default:
            queueEvent(changeRecord);
      }

      // A type 1 change in a type 3 story may touch a bookmark: the first position in story 3's
      // image model from the change offset is taken, and if it is a bookmark with a hyperlink
      // whose offset h lies inside the main story's header model, a type 3 change over [h, h + 1)
      // goes to the main story's dispatcher. If this object listens there, that change comes back
      // through onChange into queueEvent.
      if ((changeRecord.getDocument().getType() == 3) &&
         (changeRecord.getType() == 1)) {
         int startOffset = changeRecord.getOffset();
         CharPosition layoutNode = this.document.getStory(3).getImageModel().findFirstFrom(startOffset);

         if (layoutNode != null) {
            if ((layoutNode instanceof BookmarkLayer.BookmarkNode)) {
               BookmarkLayer.BookmarkNode bookmarkNode = (BookmarkLayer.BookmarkNode)layoutNode;
               if (bookmarkNode.getHyperlink() != null) {
                  int hyperlinkOffset = bookmarkNode.getHyperlink().getOffset();
                  if (hyperlinkOffset < this.document.getMainStory().getHeaderModel().length()) {
                     DocumentChange documentChange = new DocumentChange(this.document.getMainStory(), new Span(hyperlinkOffset, hyperlinkOffset + 1), 3);

                     if (documentChange != null) {
                    	 this.document.getMainStory().getChangeDispatcher().onChange(documentChange);
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Releases the layout, the renderer's three testers, the mapper, the selection cache and the
    * page cache, nulling each field; the render thread is only unreferenced. Any later call that
    * reaches a nulled field throws NullPointerException.
    */
   public final void dispose() {
      this.editor = null;
      this.document = null;

      if (this.layout != null) {
         this.layout.dispose();
         this.layout = null;
      }
      this.viewport = null;

      this.renderThread = null;

      this.shapeEditor = null;
      if (this.renderer != null) {
         HitTester2 hitTester = this.renderer;
         if (hitTester.primaryTester != null) {
            hitTester.primaryTester.dispose();
            hitTester.primaryTester = null;
         }
         if (hitTester.secondaryTester != null) {
            hitTester.secondaryTester.dispose();
            hitTester.secondaryTester = null;
         }
         if (hitTester.positionFinder != null) {
            hitTester.positionFinder.dispose();
            hitTester.positionFinder = null;
         }
         this.renderer = null;
      }
      if (this.positionMapper != null) {
         this.positionMapper.dispose();
         this.positionMapper = null;
      }
      if (this.selectionCache != null) {
         this.selectionCache.dispose();
         this.selectionCache = null;
      }
      if (this.pageCache != null) {
         this.pageCache.dispose();
         this.pageCache = null;
      }
   }

   public final ElementSorter getLayoutEntry(LayoutContainer container)
   {
      return this.pageCache.getCacheFor(container);
   }

   public final PositionLocator.PagePosition getPagePosition(DocumentView view, int offset)
   {
      return PositionLocator.findPagePosition(this, view, offset);
   }

   // Merges adjacent insertions into pending records and forwards everything else to the render thread
   final void queueEvent(ChangeRecord changeRecord) {
      switch (changeRecord.getType()) {
      case 1: {
         // Case 1 merges only when a pending record ends exactly where the new one starts: pending
         // (10, 5) plus new (15, 3) becomes (10, 8) and the new record is dropped. An insertion
         // just before a pending one is added as a separate record.
         int i = 0; for (int j = this.pendingChanges.size(); i < j; i++) {
            ChangeRecord mergedChange = this.pendingChanges.get(i);
            if ((changeRecord.getType() == 1) &&
               (mergedChange.getOffset() + mergedChange.getLength() == changeRecord
               .getOffset())) {
               mergedChange.setLength(mergedChange.getLength() + changeRecord
                  .getLength());
               return;
            }
         }

         this.pendingChanges.add(changeRecord);
         return;
      }
      case 2:
         // Type 2 first flushes every pending insertion in arrival order, then the type 2 record
         // itself is forwarded below.
         while (!this.pendingChanges.isEmpty()) {
            ChangeRecord mergedChange = this.pendingChanges.remove(0);
            this.renderThread.handleChange(mergedChange);
         }

         break;
      case 3: {
         // Type 3 is dropped when one pending insertion covers its whole range: pending (10, 8)
         // covers (12, 1), but (17, 2) ends at 19, past 18, and is forwarded.
         int k = 0; for (int i = this.pendingChanges.size(); k < i; k++)
         {
            ChangeRecord existingChange = this.pendingChanges.get(k);
            if (existingChange.getType() != 1) {
               continue;
            }
            if (existingChange.getOffset() > changeRecord.getOffset())
               continue;
            if (existingChange.getOffset() + existingChange.getLength() < changeRecord
               .getOffset() + changeRecord.getLength()) {
               continue;
            }
               return;
         }
         break;
      }
      default:
         break;
      }
      this.renderThread.handleChange(changeRecord);
   }

   @Override
   public final void onTransactionBegin()
   {
      // Starts a batch by discarding records left from an unfinished batch.
      this.pendingChanges.clear();
   }

   @Override
   public final void onTransactionEnd() {
      // Flushes in arrival order; undo and redo end with the same flush.
      while (!this.pendingChanges.isEmpty()) {
         ChangeRecord mergedChange = this.pendingChanges.remove(0);
         this.renderThread.handleChange(mergedChange);
      }
      this.pendingChanges.clear();
   }

   @Override
   public final void onUndoBegin() {
      // Undo and redo batch their changes the same way transactions do.
      this.pendingChanges.clear();
   }

   @Override
   public final void onUndoEnd() {
      while (!this.pendingChanges.isEmpty()) {
         ChangeRecord mergedChange = this.pendingChanges.remove(0);
         this.renderThread.handleChange(mergedChange);
      }
      this.pendingChanges.clear();
   }

   @Override
   public final void onRedoBegin() {
      this.pendingChanges.clear();
   }

   @Override
   public final void onRedoEnd() {
      while (!this.pendingChanges.isEmpty()) {
         ChangeRecord mergedChange = this.pendingChanges.remove(0);
         this.renderThread.handleChange(mergedChange);
      }
      this.pendingChanges.clear();
   }

   /**
    * Returns the start offset of page pageIndex, read under the document lock, or 0 when no such
    * page exists.
    */
   public final int getLineIndex(int pageIndex) {
      this.document.lock();

      LayoutContainer page = this.layout.getPage(pageIndex);

      int contentStartOffset = page != null ? page.getStartOffset() : 0;

      this.document.unlock();
      return contentStartOffset;
   }

   /**
    * Moves the view to the page holding the selection start, then picks an offset: with a
    * non-empty left shape, the first line's start advanced past offsets that have a visible cell
    * (start 40 with visible cells at 40 and 41 returns 42); otherwise the primary header start of
    * the section at the selection. The result is -1 when no page holds the selection start or
    * neither case yields an offset.
    */
   public final int computeCurrentLine() {
      int i = -1;
      PageState page = this.layout.findPageAt(this.editor.getSelection().getStart());
      if (page != null) {
         this.setScrollOffset(this.layout.indexOfPage(page));

         if ((page.leftShape != null) && (page.leftShape.hasChildren())) {
            ChildNode firstLine = page.leftShape.getChildren().first();
            if (firstLine != null) {
               i = firstLine.getStartOffset();
               // Skip forward past visible table columns
               while (true) {
                  Item cell = TableUtils.getCellAt(firstLine.getContainer().getOwner(), i);
                  if ((cell == null) || (cell.isHidden()))
                     return i;
                  i++;
               }
            }
         }
         ParagraphWrapper2 section = this.getSectionAt(this.editor.getSelection().getStart());

         if (section != null) {
            HeaderFooterRange header = section.createLastCellView().getSection(HeaderFooterType.HeaderFooterPrimary);
            if ((header != null) && (this.document.getStory(2) != null)) {
               i = header.computeRange().getStart();
            }
         }
      }

      return i;
   }

   /**
    * Starts from the last section and scans from index 1 for the first section whose element
    * offset is at or past offset, returning the one before it. With offsets [0, 100, 250], offset
    * 120 gives index 1, offset 100 gives index 0 and offset 300 gives index 2. A fresh copier is
    * built on each call.
    */
   public final ParagraphWrapper2 getSectionAt(int offset) {
      ParagraphList currentParagraphList = this.document.createCopier();
      int sectionCount = currentParagraphList.getParagraphCount();

      ParagraphWrapper2 result = currentParagraphList.getParagraphAt(sectionCount - 1);

      for (int i = 1; i < sectionCount; i++) {
         ParagraphWrapper2 currentSection = currentParagraphList.getParagraphAt(i);
         if (currentSection.getElementRef().getOffset() < offset)
            continue;
         result = currentParagraphList.getParagraphAt(i - 1);
         break;
      }
      return result;
   }

   /**
    * Index of the section holding the start of the page, found as getSectionAt finds it: the
    * section before the first one, from index 1 on, whose offset is at least the page start, else
    * the last section.
    */
   public final int getSectionIndex(int pageIndex) {
      int offset = this.getLineIndex(pageIndex);
      ParagraphList sections = this.document.createCopier();
      int sectionCount = sections.getParagraphCount();
      for (int i = 1; i < sectionCount; i++) {
         if (sections.getParagraphAt(i).getElementRef().getOffset() >= offset)
            return i - 1;
      }
      return sectionCount - 1;
   }

   /**
    * The cp in story 2 where the primary header of the section holding the selection start
    * begins, or -1 when there is none.
    */
   public final int getHeaderCp() {
      ParagraphWrapper2 section = this.getSectionAt(this.editor.getSelection().getStart());
      if (section != null && this.document.getStory(2) != null) {
         HeaderFooterRange header = section.createLastCellView().getSection(HeaderFooterType.HeaderFooterPrimary);
         if (header != null)
            return header.computeRange().getStart();
      }
      return -1;
   }

   public final PageState getLineAtY(float y)
   {
      float zoom = this.viewport.getZoom();
      float pageY = UnitConverter4.fromPixelsY(y) / zoom;
      return this.renderer.primaryTester.findFrameAt(pageY);
   }

   /**
    * True when the screen point (pixels, scroll included) falls on a page within its header or
    * footer area, above the page's top margin or below its bottom margin. Only y decides.
    */
   public final boolean isInHeaderFooterArea(int x, int y)
   {
      PageState page = this.getLineAtY(y);
      if (page == null)
         return false;
      // With page top 0, bottom 792 and both margins 72, pageY 50 and 750 count as header or
      // footer area, and 100 does not.
      float pageY = UnitConverter4.fromPixelsY(y) / this.viewport.getZoom();
      return pageY < page.getTop() + page.getMarginTop() || pageY > page.getBottom() - page.getMarginBottom();
   }

   public final LayoutDocument getLayoutManager()
   {
      return this.layout;
   }

   public final WriterDocument getDocument()
   {
      return this.document;
   }

   @Override
   public final float getScale()
   {
      return this.viewport.getZoom();
   }

   @Override
   public final int getVisibleRowCount() {
      return this.currentPage;
   }

   public final boolean isBusy()
   {
      return this.renderThread.isLayoutBusy();
   }

   public final boolean isRendering() {
      return this.renderThread == null ? false : this.renderThread.isAlive() ? true : false;
   }

   public final HighlightPath getHighlightPath(DocumentView cellHolder, int offset)
   {
      // Looks the offset up with flag 2 and, for a valid item with a paragraph, builds the path
      // from the renderer's sheet model; the cast assumes the finder returns a TextLayoutItem for
      // valid items. Otherwise the result is null.
      HitTester2 hitTester = this.renderer;
      LayoutItem2 item = hitTester.positionFinder.locateWithFlags(cellHolder, offset, 2);

      if ((item != null) && (item.isValid()) && (((TextLayoutItem)item).paragraph != null)) {
         return TextLayoutUtils.buildHighlightPath(hitTester.sheetModel, ((TextLayoutItem)item).paragraph);
      }

      return null;
   }

   public final BoundsRect getRectAt(Item itemInfo, DocumentView row) {
      return TextLayoutUtils.findBoundsForOffset(this.layout, itemInfo, row);
   }

   public final BoundsRect getRectAtPoint(Item itemInfo, DocumentView row, float x, float y) {
      return TextLayoutUtils.findBoundsAt(this.layout, itemInfo, row, x, y);
   }

   public final BoundsRect getCaretRect(Item itemInfo, DocumentView row, float x, float y) {
      return TextLayoutUtils.findHandleBoundsAt(this.layout, itemInfo, row, x, y);
   }

   public final TextPosition2 getHitInfo(Item itemInfo, int offset, float x, float y) {
      return TextLayoutUtils.hitTestPosition(this.layout, itemInfo, offset, x, y);
   }

   /**
    * Content bounds scaled by zoom; getZoomedRect below does the same with line bounds. A null
    * lookup is returned as null.
    */
   public final BoundsRect getZoomedRectFallback(DocumentView cellHolder, int startOffset)
   {
      BoundsRect bounds = TextLayoutUtils.findContentBounds(this.layout, cellHolder, startOffset);
      if (bounds != null) {
         return RectUtils.scaleBounds(bounds, this.viewport.getZoom());
      }
      return bounds;
   }

   public final BoundsRect getZoomedRect(DocumentView cellHolder, int startOffset)
   {
      BoundsRect bounds = TextLayoutUtils.findLineBounds(this.layout, cellHolder, startOffset);
      if (bounds != null) {
         return RectUtils.scaleBounds(bounds, this.viewport.getZoom());
      }
      return bounds;
   }

   public final HitResult getPositionAtCell(int viewportLeft, int viewportTop, LayoutContainer pageState)
   {
      float scale = this.viewport.getScale();
      float x = UnitConverter4.fromPixelsX(viewportLeft) / scale;
      float y = UnitConverter4.fromPixelsY(viewportTop) / scale;
      HitTester3 hitTester = this.renderer.primaryTester;
      return hitTester.hitTest(pageState, x, y, false);
   }

   public final HitResult getPositionAtPoint(int viewportLeft, int viewportTop, boolean documentWasChanged, boolean isLeftAligned) {
      float zoom = this.viewport.getZoom();
      float x = UnitConverter4.fromPixelsX(viewportLeft) / zoom;
      float y = UnitConverter4.fromPixelsY(viewportTop) / zoom;
      return this.renderer.hitTestAtPoint(x, y, documentWasChanged, isLeftAligned);
   }

   public final HitResult getPositionAt(int viewportLeft, int viewportTop) {
      float scale = this.viewport.getScale();
      float x = UnitConverter4.fromPixelsX(viewportLeft) / scale;
      float y = UnitConverter4.fromPixelsY(viewportTop) / scale;
      return this.positionMapper.hitTest(x, y, false);
   }

   public final boolean isPointOnLine(int viewportLeft, int viewportTop)
   {
      float zoom = this.viewport.getZoom();
      float x = UnitConverter4.fromPixelsX(viewportLeft) / zoom;

      zoom = this.viewport.getZoom();
      float y = UnitConverter4.fromPixelsY(viewportTop) / zoom;

      return this.renderer.primaryTester.isOverFrameText(y);
   }

   public final ColorRangeCache getPageCache()
   {
      return this.pageCache;
   }

   public final LayoutConfig getViewport()
   {
      return this.viewport;
   }

   public final BorderColors[][] getTextRects(int startOffset, int endOffset, int rowHeight)
   {
      return CellGridFactory.createCellGrid(this.document, startOffset, endOffset, rowHeight);
   }

   public final BorderColors[][] getTextRectsWith(int startOffset, TableStyleOptions styleOptions, int endOffset, int rowHeight) {
      return CellGridFactory.createCellGridWithOptions(this.document, startOffset, styleOptions, endOffset, rowHeight);
   }

   /**
    * Converts each edge of the document-unit bounds to pixels and multiplies by zoom, truncating
    * toward zero: an edge of 100.6 px at zoom 1.5 gives 150. An empty rectangle yields null.
    */
   public final Rect getCharRect(DocumentView view, int start, int end, int margin) {
      Rect bounds = new Rect();
      HitTester2 hitTester = this.renderer;

      hitTester.computeRangeBounds(view, start, end, margin, bounds);

      if (!bounds.isEmpty()) {
         float zoom = this.viewport.getZoom();
         int i = (int)(UnitConverter4.toPixelsX(bounds.left) * zoom);
         int j = (int)(UnitConverter4.toPixelsY(bounds.top) * zoom);
         int k = (int)(UnitConverter4.toPixelsX(bounds.right) * zoom);
         int m = (int)(UnitConverter4.toPixelsY(bounds.bottom) * zoom);
         bounds.set(i, j, k, m);
         return bounds;
      }

      return null;
   }

   public final void disableInput()
   {
      this.editor.setEnabledState(false);
   }

   public final TableHintHelper getEditorHelper()
   {
      // Lazy creation without locking; the helper keeps whatever editor was current at the first
      // call.
      if (this.editorHelper == null) {
         this.editorHelper = new TableHintHelper(this.editor);
      }

      return this.editorHelper;
   }

   public final HitTester4 getPositionMapper() {
      return this.positionMapper;
   }

   public final HitTester2 getRenderer() {
      return this.renderer;
   }

   public final TextEditor getEditor() {
      return this.editor;
   }
}
