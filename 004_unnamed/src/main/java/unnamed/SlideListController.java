/*
 * Coordinates the slide thumbnail strip: one SlideListManager and one BitmapPageCache are shared
 * by a horizontal list used in portrait and a vertical list used otherwise. init must run first.
 * It registers this object as listener on both lists and on the canvas controller, builds the
 * cache from a scaled preview of slide 0, and starts the FrameDispatcher that runs the thumbnail
 * jobs. Clicks either make a slide current and route it through handleSlideAction by view mode, or
 * toggle checked items while in the checking state. Slide changes reload thumbnails around the
 * current index, and detach events schedule delayed re-renders.
 */
package unnamed;

import cn.norvavio.moffice.R;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.CustomListView;
import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

import java.util.ArrayList;

public final class SlideListController implements MediaHost.MediaListener, SlideCanvasController.SlideChangeListener,
        CustomListView.OnItemClickListener, CustomListView.OnItemLongClickListener,
        CustomListView.OnItemMoveListener, CustomListView.OnScrollListener
{
    /**
     * Set in init from the Presentation singleton. Methods that touch views, slides or notes
     * assume init has already run.
     */
    Presentation presentation;

    /**
     * Item model shared by both lists. init also sets this controller as its selection handler.
     */
    private SlideListManager slideList;

    private FrameDispatcher thumbnailLoader;

    private BitmapPageCache thumbnailCache;

    /**
     * Used while presentation.isPortrait() is true, and verticalList otherwise. Both hold the same
     * slideList, so only the active one is notified when data changes.
     */
    private CustomListView horizontalList;

    private CustomListView verticalList;

    /**
     * Last delayed re-render posted by onDetach, kept so the next onDetach can cancel it before
     * posting a new one.
     */
    private RefreshSlideTask refreshTask;

    private SlideCallback callback;
    /**
     * When false, the next onSlideChanged skips moving the list selection. handleSlideAction
     * clears it for list-driven changes, and onSlideChanged sets it back to true.
     */
    private boolean followSelection = true;
    private boolean initialized;
    private boolean moving;
    private boolean scrolling;

    /**
     * updateToolbarState raises this when undo or redo exists but never lowers it; only
     * setSelectable can clear it.
     */
    private boolean selectable = true;
    private boolean editLocked = false;

    private ViewMode mode = ViewMode.EDIT;
    /**
     * Raised by the MediaListener callbacks and cleared in onDetach.
     */
    private boolean dataChanged;
    /**
     * Index of the slide last seen by onSlideChanged or onDetach, or -1 when the new slide had no
     * parent. onDetach uses it to re-render the slide being left.
     */
    private int lastIndex;

    /**
     * Focuses, selects and fits the canvas to the slide, then centers on it even when slide is
     * null. updateShape(null) runs on a new background thread, so it may finish after onAction has
     * already been sent.
     */
    private void playSlide(Frame slide) {
        final SlideCanvasController controller = presentation.getPresentationController();
        if (slide != null)
        {
            controller.setFocusShape(slide);
            controller.selectShape(slide);
            controller.setViewRect(Presentation.getInstance().getViewBounds());
            controller.setScale(controller.computeFitScale(controller.getFocusShape()));
        }
        controller.centerOnShape(slide);
        Thread t = new Thread(new Runnable() {
            @Override
            public final void run() {
                controller.updateShape(null);
            }
        });
        t.start();

        controller.onAction(new DefaultMessage());
    }

    /**
     * Lets the recorder pick its source only when recording is supported. The shared-play jump to
     * index happens in either case.
     */
    private void applySlideChange(SlideRecorder helper, int index)
    {
        if (SlideRecorder.isSupported())
        {
            helper.selectSource();
        }

        presentation.getSharedPlayManager().jumpToSlide(index);
    }

    /**
     * Renders slide 0's layout thumbnail and draws it scaled into a new RGB_565 bitmap of
     * ThumbnailLayout's thumb size. It returns null when rendering yields nothing or anything
     * throws, so init may build the cache with a null preview.
     */
    private BitmapHolder2 createPreviewBitmap()
    {
        BitmapHolder2 preview = null;
        try
        {
            BaseBitmap result = presentation.getPresentationModel().getSession().renderLayoutThumbnail(getSlideAt(0));
            if (result == null)
            {
                preview = null;
            }
            else
            {
                BitmapHolder2 source = BitmapHolder2.wrap((Bitmap) result.toNative());
                preview = BitmapHolder2.create(ThumbnailLayout.thumbWidth, ThumbnailLayout.thumbHeight,
                        Bitmap.Config.RGB_565);
                // scale the first slide down to the preview size
                new Canvas(preview.getBitmap())
                        .drawBitmap(source.getBitmap(),
                        new Rect(0, 0, source.getBitmap().getWidth(), source.getBitmap().getHeight()),
                        new Rect(0, 0, ThumbnailLayout.thumbWidth, ThumbnailLayout.thumbHeight), null);
                // The rendered result is recycled only after its pixels have been drawn into
                // preview.
                result.recycle();
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return preview;
    }

    /**
     * Acts only in EDIT mode. It first scrolls the item fully into view so the bounds read next
     * are on screen, then makes it current, then starts an editor range selection at the
     * horizontal center of its top edge.
     */
    public final void beginSlideMove(final CustomListView list, final int index) {
        if (presentation.getPresentationController().getModeManager().getMode() == ViewMode.EDIT)
        {
            keepInBounds(list, slideList.getItem(index));
            final Rect rect = slideList.getItem(index).getBounds();
            int i = rect.top;
            setSlideSelected(index);
            EditorBackend.getInstance().selectRange(rect.left + rect.width() / 2, i);
        }
    }

    /**
     * Shifts all list items so the item lies inside the list along its scroll axis. Example for a
     * horizontal list 500 wide: an item whose right edge is 560 gets offsetItems(-60), and an item
     * with left -30 gets offsetItems(30). The leading-edge check runs second, so it takes
     * precedence when the item is larger than the list.
     */
    static void keepInBounds(CustomListView list, SlideItem item)
    {
        switch (list.getDirection())
        {
            case HORZ:
            case HORZFR:
                int i = item.getBounds().right - list.getListWidth();
                if (i > 0)
                {
                    list.offsetItems(-i);
                }

                if (item.getBounds().left < 0)
                {
                    list.offsetItems((-item.getBounds().left));
                }
                break;
            case VERT:
                i = (item.getBounds().bottom - list.getListHeight());
                if (i > 0)
                {
                    list.offsetItems(-i);
                }

                if (item.getBounds().top < 0)
                {
                    list.offsetItems((-item.getBounds().top));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the slide name at index in the current document and resolves that part. Any
     * throwable is logged and turned into null.
     */
    public static PackagePart getSlideAt(int index) {
        PackagePart slide;
        try
        {
            SlideDocument sldDocument = Presentation.getInstance().getPresentationModel().getDocument();
            slide = sldDocument.getSlide(sldDocument.getSlideNameAt(index));
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            slide = null;
        }
        return slide;
    }

    /**
     * Acts only in EDIT mode, for writable presentations, and in the normal state where
     * ThumbnailLayout.lastIndex equals selectedIndex, as leaveMoveMode sets it. A NORMAL item
     * starts a drag after the current item's highlight is removed. A NEWPPT item moves a hidden
     * anchor view over the item, and on a later UI pass opens a popup action from that anchor and
     * hides the anchor again.
     */
    @Override
    public final void onItemLongClick(CustomListView list, SlideItem item)
    {
        if (presentation.getPresentationController().getModeManager().getMode() == ViewMode.EDIT
                && !presentation.isReadOnly() && ThumbnailLayout.lastIndex == ThumbnailLayout.selectedIndex)
        {
            if (item.getImageMode() == SlideType.NORMAL)
            {
                slideList.getCurrentItem().setHighlighted(false);
                list.invalidate();
                list.startDrag(item);
            }
            else if (item.getImageMode() == SlideType.NEWPPT)
            {
                OfficeApp.getInstance().trackEvent(presentation, "ppt_new_slide_longPress");
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(item.getListener().getWidth(),
                        item.getListener().getHeight());
                View anchor;
                if (presentation.isPortrait())
                {
                    anchor = presentation.findViewById(2131232003);
                    params.setMargins(item.getBounds().left, 0, 0, 0);
                    anchor.setLayoutParams(params);
                    anchor.setVisibility(View.VISIBLE);
                }
                else
                {
                    anchor = presentation.findViewById(2131231738);
                    params.setMargins(item.getBounds().left * 2, item.getBounds().top, 0, 0);
                    anchor.setLayoutParams(params);
                    anchor.setVisibility(View.VISIBLE);
                    anchor.setTag(Boolean.valueOf(true));
                }
                final View popupAnchor = anchor;
                // Posting runs the popup on a later UI pass, after the anchor has been made
                // visible with its new layout params.
                anchor.post(new Runnable() {
                    @Override
                    public final void run() {
                        PopupAction action = (PopupAction) ActionRegistry.getAction(2131231680);
                        action.setAnchor(popupAnchor);
                        action.setMode(2);
                        action.execute();
                        popupAnchor.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * Behavior depends on ThumbnailLayout.lastIndex. In the normal state, a NEWPPT item runs the
     * next-slide command with wrap-around off and both range ends set to -1. In that state a
     * different item becomes the current slide, and clicking the current item again starts a move
     * if the presentation is writable. In the checking state (defaultFlag), the click toggles the
     * item's checked flag.
     */
    @Override
    public final void onItemClick(final CustomListView list, final SlideItem item, final int index)
    {
        if (ThumbnailLayout.lastIndex == ThumbnailLayout.selectedIndex)
        {
            if (item.getImageMode() == SlideType.NEWPPT)
            {
                PresentationViewHelper.runAfterModeSwitch(new Runnable() {
                    @Override
                    public final void run() {
                        ((IconItem) item).setPressed(true);
                        OfficeApp.getInstance().trackEvent(presentation, "ppt_new_slide_click");
                        NextSlideCommand command = (NextSlideCommand) ActionRegistry.getAction(10011);
                        command.setWrapAround(false);
                        command.setRangeEnd(-1);
                        command.setRangeStart(-1);
                        command.execute();
                    }
                });
            }
            else if (index != getSelectedIndex())
            {
                // Recorded immediately, before runAfterModeSwitch defers the actual slide change.
                presentation.setSwitchReason(SwitchReason.LIST_CLICK);
                PresentationViewHelper.runAfterModeSwitch(new Runnable() {
                    @Override
                    public final void run() {
                        keepInBounds(list, item);
                        setSlideSelected(index);
                        notifyDataSetChanged();
                        handleSlideAction(index);
                        presentation.getNoteView().onNoteSlideChanged(index);
                        getActiveList().postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                presentation.getNoteView().onNoteSlideChanged(index);
                            }
                        }, 200L);
                    }
                });
            }
            else if (!presentation.isReadOnly())
            {
                beginSlideMove(list, index);
            }
        }
        else if (ThumbnailLayout.lastIndex == ThumbnailLayout.defaultFlag)
        {
            if (item.isChecked())
            {
                slideList.removeSelected(index);
                if (callback != null)
                {
                    callback.onItemDeselected();
                }
            }
            else
            {
                // A blocking callback stops the addition entirely, so neither execute nor the list
                // refresh runs for this click.
                if (callback != null && callback.shouldBlockSelection())
                {
                    return;
                }
                slideList.addSelected(index);
            }
            if (callback != null)
            {
                callback.execute();
            }
            notifyDataSetChanged();
        }
    }

    public final void setCallback(SlideCallback callback)
    {
        this.callback = callback;
    }

    public final void scrollToPosition(int index, int offset)
    {
        updateThumbnail(index, offset, null);
        if (presentation.isPortrait())
        {
            horizontalList.scrollToPosition(index, offset, false);
        }
        else
        {
            verticalList.scrollToPosition(index, offset, false);
        }

    }

    /**
     * Reads the index from the manager's current item, so a current item must exist.
     */
    public final int getSelectedIndex() {
        return slideList.getCurrentItem().getIndex();
    }

    /**
     * Adds the manager's drag item and refreshes the active list. commitSlideSelection is its
     * counterpart that removes the drag item again.
     */
    public final void clearSlideSelection() {
        slideList.addDragItem();
        notifyDataSetChanged();
    }

    public final void commitSlideSelection()
    {
        slideList.removeDragItem();
        notifyDataSetChanged();
    }

    public final SlideListManager getSlideList()
    {
        return slideList;
    }

    public final CustomListView getHorizontalList()
    {
        return this.horizontalList;
    }

    /**
     * Enters the checking state with every item selected. If the list has no drag item, it only
     * selects the current slide. Otherwise, when the last item is visible, it scrolls by k, the
     * gap between the drag item's leading edge and the list end. Example: a list 800 wide with the
     * drag item's left at 650 gives k=150, which is animated. The drag item is removed and the
     * current slide reselected only after the scroll.
     */
    public final void scrollToCurrentSlide()
    {
        ThumbnailLayout.lastIndex = ThumbnailLayout.defaultFlag;

        slideList.selectAll();
        int i = 0;
        CustomListView customshapelistview;
        int k = 0;
        if(!slideList.getSlideItems().contains(slideList.getDragItem()))
        {
            if(presentation.isPortrait())
            {
                horizontalList.setSelection(presentation.getCurrentSlideIndex());
            } else
            {
                verticalList.setSelection(presentation.getCurrentSlideIndex());
            }
        } else
        {
            Rect rect;
            if(presentation.isPortrait())
            {
                customshapelistview = horizontalList;
                rect = slideList.getDragItem().getBounds();
                if(customshapelistview.getLastVisiblePosition() == slideList.getCount() - 1)
                    i = customshapelistview.getListWidth() - rect.left;
                k = i;
                // width + scrollOffset < width is true exactly when the scroll offset is negative,
                // and that cancels the scroll.
                if(customshapelistview.getListWidth() + customshapelistview.getScrollOffset() < customshapelistview.getListWidth())
                    k = 0;
            } else
            {
                customshapelistview = verticalList;
                rect = slideList.getDragItem().getBounds();
                i = 0;
                if(customshapelistview.getLastVisiblePosition() == slideList.getCount() - 1)
                    i = customshapelistview.getListHeight() - rect.top;
                k = i;
                if(customshapelistview.getListHeight() + customshapelistview.getScrollOffset() < customshapelistview.getListHeight())
                    k = 0;
            }
            if(k > 0)
            {
                // The drag item is removed in stop rather than up front, so it stays in the list
                // while the animation runs.
                customshapelistview.runAnimation(new SlideScrollAnimation(slideList, customshapelistview, k) {
                    @Override
                    public final void stop()
                    {
                        super.stop();
                        commitSlideSelection();
                        customshapelistview.setSelection(SlideListController.this.presentation.getCurrentSlideIndex());
                    }
                });
            } else
            {
                commitSlideSelection();
                customshapelistview.setSelection(presentation.getCurrentSlideIndex());
            }
        }
    }

    @Override
    public final void onItemMoveStart()
    {
        presentation.getNoteView().hideNotePanel();
    }

    @Override
    public final void onItemMoveEnd()
    {
        presentation.getNoteView().saveNote(presentation.getCurrentSlideIndex(), presentation.getCurrentSlideIndex());
        presentation.getNoteView().hideNotePanel();
    }

    /**
     * Returns to the normal state that onItemClick and onItemLongClick check, clears all checks,
     * then re-adds the drag item through clearSlideSelection.
     */
    public final void leaveMoveMode() {
        ThumbnailLayout.lastIndex = ThumbnailLayout.selectedIndex;
        slideList.clearSelection();
        clearSlideSelection();
    }

    public final void selectCurrentSlide()
    {
        setListSelection(presentation.getCurrentSlideIndex());
    }

    /**
     * Checks the current item if it is on screen, and otherwise the first visible one, so a
     * visible item stays checked after scrolling.
     */
    public final void updateSelectionFromScroll()
    {
        int index = getSelectedIndex();
        if (!isVisible(index))
        {
            if (presentation.isPortrait())
            {
                index = horizontalList.getFirstVisiblePosition();
            }
            else
            {
                index = verticalList.getFirstVisiblePosition();
            }
        }
        slideList.addSelected(index);
    }

    /**
     * Clears both the move and scroll flags and mirrors undo and redo availability onto the
     * buttons. selectable is only raised here, so it keeps its old value when neither undo nor
     * redo exists.
     */
    public final void updateToolbarState()
    {
        moving = false;
        scrolling = false;
        if (presentation.getPresentationController().getEditorHelper().hasUndo())
        {
            PresentationViewHelper.setUndoButtonEnabled(true);
            selectable = true;
        }
        else
        {
            PresentationViewHelper.setUndoButtonEnabled(false);
        }

        if (presentation.getPresentationController().getEditorHelper().hasRedo())
        {
            PresentationViewHelper.setRedoButtonEnabled(true);
            selectable = true;
        }
        else
        {
            PresentationViewHelper.setRedoButtonEnabled(false);
        }
    }

    public final boolean isDraggingOrScrolling()
    {
        return moving || scrolling;
    }

    public final CustomListView getActiveList()
    {
        if (presentation.isPortrait())
        {
            return horizontalList;
        }

        return verticalList;
    }

    public final boolean isSelectable() {
        return selectable;
    }

    public final boolean isEditLocked() {
        return editLocked;
    }

    public final ViewMode getMode() {
        return mode;
    }

    public final boolean isInitialized() {
        return initialized;
    }

    /**
     * The MediaListener callbacks only mark that data changed; onDetach resets the flag.
     */
    @Override
    public final void onEvent(SlideShapeModel shape) {
        dataChanged = true;
    }

    @Override
    public final void onStatus(RunCursor selection)
    {
        dataChanged = true;
    }

    @Override
    public final void onTrack(ParagraphWrapper paragraph)
    {
        dataChanged = true;
    }

    @Override
    public final void onStart() {

    }

    /**
     * Schedules thumbnail re-renders one second later. It cancels the previous pending refresh,
     * re-renders the slide being left when it differs from the current one and is still in range,
     * and always re-renders the current slide. Example: lastIndex 2 and current slide 5 of 10
     * posts tasks for 2 and 5, then stores 5. Only the current-slide task is remembered, so later
     * calls cannot cancel the task for the old slide.
     */
    @Override
    public final void onDetach()
    {
        CustomListView view = getActiveList();
        int i = presentation.getCurrentSlideIndex();
        if (refreshTask != null)
        {
            view.removeCallbacks(refreshTask);
        }
        // The range check keeps -1, or an index past the current slide count, from being rendered.
        if (i != lastIndex && lastIndex >= 0 && lastIndex < presentation.getSlideCount())
        {
            view.postDelayed(new RefreshSlideTask(lastIndex), 1000);
        }

        refreshTask = new RefreshSlideTask(i);
        view.postDelayed(refreshTask, 1000);
        lastIndex = i;
        dataChanged = false;
    }

    public final void setMode(ViewMode mode) {
        this.mode = mode;
    }

    public final void setMoving(boolean moving) {
        this.moving = moving;
    }

    public final void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    public final void setFollowSelection(boolean followSelection) {
        this.followSelection = followSelection;
    }

    public final void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public final void setEditLocked(boolean editLocked) {
        this.editLocked = editLocked;
    }

    /**
     * Thumbnails load only when the state is 0, starting from the active list's first visible
     * position.
     */
    @Override
    public final void onScrollStateChanged(int index)
    {
        if (index == 0)
        {
            if (presentation.isPortrait())
            {
                loadVisibleThumbnails(horizontalList.getFirstVisiblePosition());
            }
            else
            {
                loadVisibleThumbnails(verticalList.getFirstVisiblePosition());
            }
        }
    }

    @Override
    public final void onItemMoved(int index)
    {
        if (presentation.getPresentationController().getPresentation() != null
                && presentation.getPresentationController().getPresentation().hasNotes(index))
        {
            presentation.getNoteView().saveNote(presentation.getCurrentSlideIndex(), presentation.getCurrentSlideIndex());
            presentation.getNoteView().loadNoteText();
        }
    }

    private boolean isVisible(int firstIndex) {
        return presentation.isPortrait() ? horizontalList.isItemVisible(firstIndex) : verticalList.isItemVisible(firstIndex);
    }

    /**
     * Clears followSelection so the following onSlideChanged leaves the list selection alone, then
     * routes the child at pos by the canvas mode. For PLAY and LASERPEN, a SHAREDPLAY_CLIENT
     * controller mode only makes the shared-play jump, and any mode other than SHAREDPLAY_SERVICE
     * plays locally. EDIT, FULLSCREEN and READONLY fit the canvas to the slide.
     */
    public final void handleSlideAction(int pos)
    {
        followSelection = false;
        SlideCanvasController helper = presentation.getPresentationController();
        Frame slide = presentation.getPresentationController().getActiveShape().getChildren().get(pos);

        ViewMode hash = helper.getModeManager().getMode();

        switch(hash)
        {
            case PLAY:
            case LASERPEN:
            if (mode == ViewMode.SHAREDPLAY_CLIENT)
            {
                applySlideChange(((EditorView)helper).getSelectionHelper(), pos);
                return;
            }
            if (mode != ViewMode.SHAREDPLAY_SERVICE)
            {
                handleSlideClick(slide, false);
                return;
            }
            // Reached either directly or by fall-through from PLAY or LASERPEN when this
            // controller's mode is SHAREDPLAY_SERVICE. It both makes the shared-play jump and
            // plays with playing set to true.
            case SHAREDPLAY_SERVICE:
                applySlideChange(((EditorView)helper).getSelectionHelper(), pos);
                handleSlideClick(slide, true);
                return;

            case EDIT:
            case FULLSCREEN:
            case READONLY:
                playSlide(slide);
                return;

            case SHAREDPLAY_CLIENT:
                applySlideChange(((EditorView)helper).getSelectionHelper(), pos);
                return;
            default:
                return;
        }
    }

    /**
     * With a pending toolbar animation, it releases that animation and records with !playing. When
     * the view is enabled, it stops recording and fits the canvas. Otherwise, unless the view is
     * highlighted, it also records with !playing. Every path except the highlighted early return
     * ends by updating the prev/next buttons from the slide's node count.
     */
    private void handleSlideClick(Frame slide, boolean playing)
    {
        final  boolean useRecorder = true;
        SlideCanvasController controller = presentation.getPresentationController();
        SlideRecorder helper = ((EditorView)controller).getSelectionHelper();
        if (controller.getMainToolbarItem().hasPendingAnimation())
        {
            controller.getMainToolbarItem().release();
            helper.startRecording(slide, !playing);

            if (!((EditorView) controller).isEnabled()) {
                ((EditorView) controller).updateShape(null);
            }
        }
        else if (((EditorView)controller).isEnabled())
        {
            helper.stopRecording();
            playSlide(slide);
        }
        else
        {
            if (((EditorView)controller).isHighlighted())
            {
                return;
            }

            if (playing)
            {
                helper.startRecording(slide, false);
            }
            else
            {
                helper.startRecording(slide, useRecorder);
            }

            if (!((EditorView) controller).isEnabled()) {
                ((EditorView) controller).updateShape(null);
            }

        }
        slide.getParent().getChildren();
        PresentationViewHelper.updatePrevNextButtons(FrameGroup.countNodes(slide));
    }

    public final void setSlideSelected(int index)
    {
        slideList.setCurrentItem(index);
    }

    public final void setListSelection(int i)
    {
        if (presentation.isPortrait())
        {
            horizontalList.setSelectedPosition(i);
            return;
        }

        verticalList.setSelectedPosition(i);
    }

    public final void scrollSlideIntoView(int pageIndex) {
        if (presentation.isPortrait())
        {
            slideList.moveSlide(horizontalList, pageIndex);
            return;
        }
        else
        {
            slideList.moveSlide(verticalList, pageIndex);
            return;
        }
    }

    /**
     * These four methods pass the index unchanged to BitmapPageCache, which defines what each slot
     * operation does.
     */
    public final void setThumbnailLoading(int index) {
        thumbnailCache.insertSlot(index);
    }

    public final void setThumbnailFailed(int index) {
        thumbnailCache.removeSlot(index);
    }

    public final void setThumbnailReady(int index)
    {
        thumbnailCache.copyToNext(index);
    }

    public final void releaseThumbnail(int index)
    {
        thumbnailCache.evict(index);
    }

    public final void updateThumbnail(int page, int page2, Bitmap bitmap)
    {
        thumbnailCache.moveBitmap(page, page2, bitmap);
    }

    /**
     * Queues one thumbnail job per index in the visible run around index, widened by one on each
     * side and clamped to 0..count-1. Example: visible 3..6, index 5 and count 10 give the range
     * 2..7 and the job order 5,3,4,2,6,7. If index itself is not visible, neither loop moves, and
     * the range runs from index-1 to the last slide.
     */
    public final void loadVisibleThumbnails(int index)
    {
        int count = presentation.getSlideCount();

        int adjustedIndex = index;
        for (int i = index; i >= 0 && isVisible(i); i--) {
            adjustedIndex = i;
        }

        int maxAdjustedIndex = count;
        for (int k = index; k <= count && isVisible(k); k++)
        {
            maxAdjustedIndex = k;
        }

        maxAdjustedIndex++;
        adjustedIndex--;

        // A run that reaches the end of the deck is clamped to the last slide.
        int count2 = maxAdjustedIndex >= count ? count - 1 : maxAdjustedIndex;

        if (adjustedIndex < 0)
        {
            adjustedIndex = 0;
        }

        // the requested slide is loaded first, the slot it frees takes the first index of the range
        ArrayList<Producer> producers = new ArrayList<Producer>();
        for (int key = adjustedIndex; key <= count2; key++)
        {
            final int idx;
            if (key == adjustedIndex)
            {
                idx = index;
            }
            else if (key != index)
            {
                idx = key;
            }
            else
            {
                idx = adjustedIndex;
            }

            Producer producer = new Producer() {
                @Override
                public final Object produce()
                {
                    loadThumbnail(idx);
                    return null;
                }
            };

            producers.add(producer);
        }
        // The whole job list goes to the dispatcher in one setFrames call.
        thumbnailLoader.setFrames(producers);
    }

    /**
     * Called from the producers queued in loadVisibleThumbnails. It skips indexes the cache
     * already holds and otherwise stores the rendered bitmap, even when that bitmap is null. The
     * list refresh is posted to the UI thread because views are touched there.
     */
    public final void loadThumbnail(int index)
    {
        if (thumbnailCache.isCached(index) || thumbnailCache.hasPage(index))
        {
            return;
        }
        SharedBitmap b = createThumbnail(index);
        thumbnailCache.renderPage(index, b);
        presentation.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns null for a missing slide or any throwable, and callers still pass that null on to
     * renderPage.
     */
    public final SharedBitmap createThumbnail(int index)
    {
        SharedBitmap thumbnail = null;
        try
        {
            PackagePart slide = getSlideAt(index);
            if (slide != null)
            {
                thumbnail = presentation.getPresentationModel().getSession().getRenderer().getThumbnail(slide);
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            thumbnail = null;
        }
        return thumbnail;
    }

    /**
     * The cache must exist and have loaded its bitmaps before the manager is built on it. Both
     * lists get their direction, model and listeners before their layout params. The vertical list
     * becomes ThumbnailLayout.viewWidth wide at full height, and the horizontal list full width at
     * ThumbnailLayout.offsetTop high. initialized is set only after the dispatcher has started.
     */
    public final void init()
    {
        presentation = Presentation.getInstance();
        presentation.getPresentationController().setSlideListener(this);
        thumbnailCache = new BitmapPageCache(createPreviewBitmap(), this);
        thumbnailCache.loadBitmaps();
        slideList = new SlideListManager(presentation.getSlideCount(), thumbnailCache);
        slideList.selection = this;
        horizontalList = (CustomListView)Presentation.getInstance().findViewById(R.id.custom_horizontal_listview);
        horizontalList.setDirection(Orientation4.HORZ);
        horizontalList.setSlideList(slideList);
        horizontalList.setOnItemClickListener(this);
        horizontalList.setOnscrollListener(this);
        horizontalList.setOnItemLongClickListener(this);
        horizontalList.setmOnItemMoveListener(this);
        verticalList = (CustomListView)Presentation.getInstance().findViewById(R.id.custom_vertical_listview);
        verticalList.setDirection(Orientation4.VERT);
        verticalList.setSlideList(slideList);
        verticalList.setOnItemClickListener(this);
        verticalList.setOnscrollListener(this);
        verticalList.setOnItemLongClickListener(this);
        verticalList.setmOnItemMoveListener(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ThumbnailLayout.viewWidth, ViewGroup.LayoutParams.FILL_PARENT);
        verticalList.setLayoutParams(lp);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ThumbnailLayout.offsetTop);
        horizontalList.setLayoutParams(lp);
        thumbnailLoader = new FrameDispatcher();
        thumbnailLoader.execute();
        initialized = true;
    }

    /**
     * Forces a re-render on the caller's thread. The old entry is evicted before the new one is
     * stored, which bypasses the cache check in loadThumbnail.
     */
    public final void refreshThumbnail(int index)
    {
        SharedBitmap b = createThumbnail(index);
        thumbnailCache.evict(index);
        thumbnailCache.renderPage(index, b);
        notifyDataSetChanged();
    }

    /**
     * useRecorder is handed to handleSlideClick as its playing flag.
     */
    public final void playSlideAt(int index, boolean useRecorder)
    {
        Frame slide = presentation.getPresentationController().getActiveShape().getChildren().get(index);
        handleSlideClick(slide, useRecorder);
    }

    public final void selectSlideAt(int index, boolean forward) {
        if (presentation.isPortrait())
        {
            slideList.insertItem(horizontalList, index, 0, forward);
        }
        else
        {
            slideList.insertItem(verticalList, index, 0, forward);
        }
    }

    /**
     * Only the list for the current orientation is notified and redrawn.
     */
    public final void notifyDataSetChanged() {
        if (presentation.isPortrait()) {
            horizontalList.notifyDataSetChanged();
            horizontalList.invalidate();
        } else {
            verticalList.notifyDataSetChanged();
            verticalList.invalidate();
        }
    }

    /**
     * Repositions notes now and again after 200 ms, and records the new slide's position among its
     * siblings as lastIndex, or -1 without a parent. It then loads thumbnails around the current
     * slide and moves the list selection, unless followSelection is false or the view is updating.
     * followSelection is reset at the end, so only one change is ever suppressed.
     */
    @Override
    public final void onSlideChanged(Frame newSlide) {
        presentation.getNoteView().updateNotePosition();

        getActiveList().postDelayed(new Runnable() {
            @Override
            public final void run() {
                presentation.getNoteView().updateNotePosition();
            }
        }, 200);

        if (newSlide != null && newSlide.getParent() != null)
        {
            newSlide.getParent().getChildren();
            int index = FrameGroup.countNodes(newSlide);
            lastIndex = index;
        }
        else
        {
            lastIndex = -1;
        }

        int index = presentation.getCurrentSlideIndex();
        loadVisibleThumbnails(index);
        EditorView view = (EditorView)presentation.getPresentationController();
        boolean updating = view.isUpdating();
        if (followSelection && !updating)
        {
            setListSelection(index);
        }
        followSelection = true;
    }

    /**
     * Delayed re-render of one slide, using the same steps as refreshThumbnail; onDetach posts it
     * to the active list.
     */
    private final class RefreshSlideTask implements Runnable
    {
        private int index;

        public RefreshSlideTask(int index)
        {
            this.index = index;
        }

        @Override
        public final void run()
        {
            SharedBitmap b = createThumbnail(index);
            thumbnailCache.evict(index);
            thumbnailCache.renderPage(index, b);
            notifyDataSetChanged();
        }
    }


    /**
     * Hooks for the checking state in onItemClick. shouldBlockSelection can veto adding a check,
     * onItemDeselected follows a removal, and execute follows every toggle that is applied.
     * onItemClick ignores the boolean results.
     */
    public static interface SlideCallback
    {
        boolean shouldBlockSelection();

        boolean onItemDeselected();

        boolean execute();
    }
}
