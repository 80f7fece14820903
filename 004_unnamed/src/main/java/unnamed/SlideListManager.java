/*
 * Keeps the ordered list of slide thumbnail items shown in a CustomListView, along with a separate
 * drag item, one highlighted current item and a list of checked positions. The constructor builds
 * one item per slide through init and highlights position 0. insertItem and moveSlide first scroll
 * or shift the view so the affected item is on screen, then splice in or pick the item, renumber
 * later items and start a SlideInAnimation or SlideOutAnimation that is given this manager. The
 * drag item enters and leaves the list only through addDragItem and removeDragItem, so getCount
 * includes it while it is present.
 */
package unnamed;

import android.graphics.Rect;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.CustomListView;

import java.util.ArrayList;
import java.util.List;

public final class SlideListManager {
    /**
     * Package-private and never assigned in this class; insertItem and moveSlide dereference it,
     * so it must be set before either is called.
     */
    SlideListController selection;

    /**
     * Items in display order; insertItem renumbers with setIndex so each item's index matches its
     * position from the insert point onward.
     */
    private ArrayList<SlideItem> slideItems;

    /**
     * Copied from ThumbnailLayout.marginPx once in init; later changes to marginPx are not picked
     * up here.
     */
    private int gap;

    private BitmapSource context;

    private SlideItem currentItem;

    /**
     * Built in init with index equal to the slide count, one past the last slide, and kept outside
     * slideItems until addDragItem is called.
     */
    private IconItem dragItem;

    /**
     * List positions of checked items in the order they were added; addSelected does not reject
     * duplicates.
     */
    private ArrayList<Integer> selectedIndices = new ArrayList<Integer>();

    private Rect tempRect;

    /**
     * count must be at least 1, because init ends with setCurrentItem(0), which reads position 0
     * of the list.
     */
    public SlideListManager(int count, BitmapSource context) {
        this.context = context;
        init(count);
    }

    public final SlideListController getSelection() {
        return this.selection;
    }

    /**
     * Unhighlights the first SlideManager.getSlideCount() items, not slideItems.size(), so an item
     * past that count, such as an appended drag item, is left as it is.
     */
    private void clearFocus() {
        int slideCount = SlideManager.getSlideCount();
        for (int i = 0; i < slideCount; i++) {
            slideItems.get(i).setHighlighted(false);
        }
    }

    /**
     * Scrolls only when the item is fully or partly outside the view on the list axis. Example
     * VERT with view height 800: bounds 900..1100 give scrollBy(800 - 1100 = -300), aligning the
     * bottom edge with the view's end; bounds -50..100 give scrollBy(50), aligning the top with 0.
     * A fully visible item and HORZFR cause no scrolling.
     */
    public final void ensureVisible(CustomListView customListView, int slideIndex) {
        SlideItem item = this.slideItems.get(slideIndex);
        switch (customListView.getOrientation()) {
            case VERT:
                if (item.getBounds().top > customListView.getViewHeight()) {
                    customListView.scrollBy(-item.getBounds().bottom + customListView.getViewHeight());
                } else if (item.getBounds().bottom < 0) {
                    customListView.scrollBy(-item.getBounds().top);
                } else if (item.getBounds().top < 0 && item.getBounds().bottom > 0) {
                    customListView.scrollBy(-item.getBounds().top);
                } else if (item.getBounds().top < customListView.getViewHeight()
                        && item.getBounds().bottom > customListView.getViewHeight()) {
                    customListView.scrollBy(-item.getBounds().bottom + customListView.getViewHeight());
                }
                break;
            case HORZ:
                if (item.getBounds().left > customListView.getViewWidth()) {
                    customListView.scrollBy(-item.getBounds().right + customListView.getViewWidth());
                } else if (item.getBounds().right < 0) {
                    customListView.scrollBy(-item.getBounds().left);
                } else if (item.getBounds().left < 0 && item.getBounds().right > 0) {
                    customListView.scrollBy(-item.getBounds().left);
                } else if (item.getBounds().left < customListView.getViewWidth()
                        && item.getBounds().right > customListView.getViewWidth()) {
                    customListView.scrollBy(-item.getBounds().right + customListView.getViewWidth());
                }
                break;
        }
        // Runs on every call, including when no branch scrolled.
        customListView.notifyDataSetChanged();
    }

    /**
     * Each item gets its own Rect copied from thumbPadding, so changing one item's padding does
     * not affect the shared layout value or other items.
     */
    private void init(int itemCount) {
        gap = ThumbnailLayout.marginPx;
        slideItems = new ArrayList<SlideItem>();
        for (int i = 0; i < itemCount; i++) {
            SlideItem slide = new SlideItem(i, context);
            slide.setImageLoader(context);
            slide.setSize(new IntSize2(ThumbnailLayout.thumbSize.getWidth(),
                    ThumbnailLayout.thumbSize.getHeight()));
            this.slideItems.add(slide);
            slide.setPadding(new Rect(ThumbnailLayout.thumbPadding));
        }
        // The drag item is sized and padded like a slide but is not added to slideItems here.
        dragItem = new IconItem(itemCount);
        dragItem.setSize(new IntSize2(ThumbnailLayout.thumbSize.getWidth(),
                ThumbnailLayout.thumbSize.getHeight()));
        dragItem.setPadding(new Rect(ThumbnailLayout.thumbPadding));
        dragItem.setImageLoader(context);
        setCurrentItem(0);
    }

    /**
     * A negative visibleIndex inserts a new item at the front; otherwise the new item goes right
     * after visibleIndex. The view is adjusted first, using bounds from before the insert, then
     * the item is added, the thumbnail state is set, later items are renumbered and a
     * SlideInAnimation starts. Always returns false.
     */
    public final boolean insertItem(CustomListView view, int visibleIndex, int insertIndex,
                                    boolean render) {
        if (visibleIndex < 0) {
            final SlideItem newItem;
            // Scrolls the target slot into view before any item is added, so ensureVisible still
            // sees the old positions.
            if (selection.isDraggingOrScrolling()) {
                ensureVisible(view, 0);
            }
            newItem = new SlideItem(0, context);
            // Starts with a default IntSize2, not the thumbnail size that init gives the other
            // items.
            newItem.setSize(new IntSize2());
            newItem.setImageLoader(context);
            newItem.setPadding(new Rect(ThumbnailLayout.thumbPadding));
            slideItems.add(0, newItem);
            // render chooses ready or loading; the argument is the new item's position minus one,
            // here -1, matching visibleIndex - 1 in the other branch.
            if (render) {
                selection.setThumbnailReady(-1);
            } else {
                selection.setThumbnailLoading(-1);
            }
            // Starts at 1 because the new item was already created with index 0 and every later
            // item moved up one place.
            for (int i = 1; i < slideItems.size(); i++) {
                slideItems.get(i).setIndex(i);
            }
            view.startAnimation(new SlideInAnimation(this, 0, view, false));
        } else {
            boolean positionCorrected;
            // Target slot is one past visibleIndex, capped at the last position so the new item
            // never goes after the last element. Example with 6 items: visibleIndex 3 gives 4;
            // visibleIndex 7 gives 8, capped to 5.
            visibleIndex++;
            positionCorrected = false;
            if (visibleIndex >= slideItems.size() - 1) {
                visibleIndex = slideItems.size() - 1;
            }
            if (selection.isDraggingOrScrolling()) {
                ensureVisible(view, visibleIndex);
            }
            // The item now at the target slot, which the insert pushes one place later; its bounds
            // decide how far to offset the view.
            final SlideItem mSlideItem = getItem(visibleIndex);
            switch (view.getOrientation()) {
                case VERT:
                    // While the drag item is pressed, nothing moves if it and one margin beyond it
                    // fit in the view. Otherwise the view is offset so the target item's bottom
                    // plus a margin is inside it: height 800, bottom 850, margin 10 gives
                    // offsetBy(-60). positionCorrected becomes true even when no offset was
                    // needed.
                    if (dragItem.isPressed()) {
                        if (dragItem.getBounds().top < view.getViewHeight()
                                && dragItem.getBounds().bottom + ThumbnailLayout.marginPx
                                < view.getViewHeight()) {
                            positionCorrected = false;
                        } else {
                            int delta = mSlideItem.getBounds().bottom - view.getViewHeight();
                            if (delta > 0) {
                                view.offsetBy(-delta - ThumbnailLayout.marginPx);
                                positionCorrected = true;
                            } else positionCorrected = true;
                        }
                    } else {
                        // When the drag item is the last visible row, delta is how far its bottom
                        // passes the view's end. The branch gives up if moving by delta would push
                        // the item before the target above 0. Otherwise one margin is added to any
                        // nonzero delta: delta -4 with margin 10 gives offsetBy(-6) and true,
                        // while delta -20 stays -10 and gives false.
                        if (dragItem.getIndex() == view.getLastVisiblePosition()) {
                            int delta = dragItem.getBounds().bottom - view.getViewHeight();
                            if (getItem(visibleIndex - 1).getBounds().top - delta < 0) {
                                positionCorrected = false;
                            } else {
                                if (delta != 0) {
                                    delta = delta + ThumbnailLayout.marginPx;
                                }
                                if (delta >= 0) {
                                    if (delta > 0) {
                                        view.offsetBy(-delta);
                                        positionCorrected = true;
                                    } else {
                                        positionCorrected = true;
                                    }
                                } else {
                                    positionCorrected = false;
                                }
                            }
                        } else {
                            // Moves the target's bottom inside the view, then its top inside if it
                            // is above 0; positionCorrected stays false on this path.
                            int delta = mSlideItem.getBounds().bottom - view.getViewHeight();
                            if (delta > 0) {
                                view.offsetBy(-delta);
                            }
                            delta = mSlideItem.getBounds().top;
                            if (delta < 0) {
                                view.offsetBy(-mSlideItem.getBounds().top);
                            }
                        }
                    }
                    break;
                case HORZ:
                    if (dragItem.isPressed()) {
                        if (dragItem.getBounds().left < view.getViewWidth()
                                && dragItem.getBounds().right + ThumbnailLayout.marginPx
                                < view.getViewWidth()) {
                            positionCorrected = false;
                        } else {
                            int delta = mSlideItem.getBounds().right - view.getViewWidth();
                            if (delta > 0) {
                                view.offsetBy(-delta - ThumbnailLayout.marginPx);
                                positionCorrected = true;
                            } else positionCorrected = true;
                        }
                    } else {
                        if (dragItem.getIndex() == view.getLastVisiblePosition()) {
                            int delta = dragItem.getBounds().right - view.getViewWidth();
                            if (getItem(visibleIndex - 1).getBounds().left - delta < 0) {
                                positionCorrected = false;
                            } else {
                                if (delta != 0) {
                                    delta = delta + ThumbnailLayout.marginPx;
                                }
                                if (delta >= 0) {
                                    if (delta > 0) {
                                        view.offsetBy(-delta);
                                        positionCorrected = true;
                                    } else {
                                        positionCorrected = true;
                                    }
                                } else {
                                    positionCorrected = false;
                                }
                            }
                        } else {
                            // Unlike the VERT path, this one checks only the right edge, and
                            // positionCorrected is false whether or not an offset happened.
                            int delta = mSlideItem.getBounds().right - view.getViewWidth();
                            if (delta > 0) {
                                view.offsetBy(-delta);
                                positionCorrected = false;
                            } else {
                                positionCorrected = false;
                            }
                        }
                    }
                    break;
                // For HORZFR only the target's left edge is checked, pulling it back to 0 when it
                // is negative; positionCorrected is always false.
                case HORZFR:
                    final Rect arisenSlide = mSlideItem.getBounds();
                    if (arisenSlide.left < 0) {
                        view.offsetBy(-arisenSlide.left);
                        positionCorrected = false;
                    } else {
                        positionCorrected = false;
                    }
                    break;
            }
            final SlideItem newItem = new SlideItem(visibleIndex, context);
            newItem.setSize(new IntSize2());
            newItem.setImageLoader(context);
            newItem.setPadding(new Rect(ThumbnailLayout.thumbPadding));
            // Items from visibleIndex onward move up one place here, so the loop below renumbers
            // them starting at visibleIndex + 1.
            slideItems.add(visibleIndex, newItem);
            if (render) {
                selection.setThumbnailReady(visibleIndex - 1);
            } else {
                selection.setThumbnailLoading(visibleIndex - 1);
            }
            for (int i = visibleIndex + 1; i < slideItems.size(); i++) {
                slideItems.get(i).setIndex(i);
            }
            // positionCorrected tells the animation whether the view was offset in the drag-item
            // paths above.
            view.startAnimation(new SlideInAnimation(this, visibleIndex, view, positionCorrected));
        }
        return false;
    }

    /**
     * Returns the live list, so callers that add or remove entries change this manager's state
     * directly.
     */
    public final List<SlideItem> getSlideItems() {
        return slideItems;
    }

    public final SlideItem getCurrentItem() {
        return currentItem;
    }

    /**
     * Counts entries, so an index added twice through addSelected counts twice.
     */
    public final int getSelectedCount() {
        return selectedIndices.size();
    }

    /**
     * Live list, shared with the caller.
     */
    public final ArrayList<Integer> getSelectedIndices() {
        return selectedIndices;
    }

    /**
     * Only shows checkboxes; it neither checks items nor changes selectedIndices. When the
     * presentation is editable, the last list element is left out.
     */
    public final void selectAll() {
        int count = slideItems.size();
        if (!Presentation.getInstance().isReadOnly()) {
            count--;
        }
        for (int i = 0; i < count; i++) {
            getItem(i).setCheckVisible(true);
        }
    }

    /**
     * First unchecks every recorded position, then hides checkboxes on every list element,
     * including the drag item if it is present.
     */
    public final void clearSelection() {
        int selectionCount = selectedIndices.size();
        for (int i = 0; i < selectionCount; i++) {
            getItem(selectedIndices.get(i)).setChecked(false);
        }
        selectedIndices.clear();
        int count = slideItems.size();
        for (int i = 0; i < count; i++) {
            getItem(i).setCheckVisible(false);
        }
    }

    public final int getGap() {
        return gap;
    }

    public final IconItem getDragItem() {
        return dragItem;
    }

    /**
     * Appends at the end; the contains check keeps the drag item from appearing twice.
     */
    public final void addDragItem() {
        if (!slideItems.contains(dragItem)) {
            slideItems.add(dragItem);
        }
    }

    public final void removeDragItem() {
        if (slideItems.contains(dragItem)) {
            slideItems.remove(dragItem);
        }
    }

    /**
     * Created on first use and the same instance is returned each time, so callers share and
     * overwrite it.
     */
    public final Rect getTempRect() {
        if (tempRect == null) {
            tempRect = new Rect();
        }
        return tempRect;
    }

    /**
     * Picks one of four cases from which ends of the list are visible. When both ends or only the
     * last end are visible, the view is shifted to pin that end. The moved item is then clipped,
     * or only unhighlighted when it sits at the second-to-last position, and a SlideOutAnimation
     * starts.
     */
    public final void moveSlide(CustomListView view, int startIndex) {
        final Orientation4 or;
        final SlideItem dragChild;
        final int newIndex;
        final SlideItem child;
        final SlideItem lastChild;
        final SlideOutAnimation moveAnim;
        or = view.getOrientation();
        dragChild = slideItems.get(startIndex);
        dragChild.setFrameVisible(false);
        // The second-to-last position; an item there is unhighlighted rather than clipped.
        newIndex = slideItems.size() - 2;
        if (selection.isDraggingOrScrolling()) {
            ensureVisible(view, startIndex);
        }
        int firstPosition = view.getFirstVisiblePosition();
        int lastPosition = view.getLastVisiblePosition();
        int offset;
        // Whole list fits: the view is shifted so the first item starts one margin from the start
        // edge, or for HORZFR so its right edge sits one margin inside the view width. Example
        // VERT: top -30 with margin 10 gives offset 40.
        if (firstPosition == 0 && lastPosition == slideItems.size() - 1) {
            clearFocus();
            child = slideItems.get(firstPosition);
            switch (or) {
                case VERT:
                    offset = -child.getBounds().top + ThumbnailLayout.marginPx;
                    break;
                case HORZ:
                    offset = -child.getBounds().left + ThumbnailLayout.marginPx;
                    break;
                case HORZFR:
                    offset = -child.getBounds().right + view.getViewWidth()
                            - ThumbnailLayout.marginPx;
                    break;
                default:
                    offset = 0;
                    break;
            }
            view.shiftBy(offset);
            moveAnim = new SlideOutAnimation(this, startIndex, or);
            if (startIndex != newIndex) {
                final SlideItem animItem = slideItems.get(startIndex);
                final Rect rrr = animItem.getBounds();
                // Bounds moved by offset along the list axis only. Example HORZ: left 100, width
                // 80, offset 40 gives left 140 and right 220, with top and bottom unchanged; VERT
                // moves top and bottom instead.
                final Rect afterRect = new Rect();
                afterRect.left = rrr.left + offset;
                afterRect.right = afterRect.left + rrr.width();
                afterRect.bottom = rrr.bottom;
                afterRect.top = rrr.top;
                if (or == Orientation4.VERT) {
                    afterRect.left = rrr.left;
                    afterRect.right = rrr.right;
                    afterRect.top = rrr.top + offset;
                    afterRect.bottom = afterRect.top + rrr.height();
                }
                animItem.setClipRect(afterRect);
            } else {
                slideItems.get(startIndex).setHighlighted(false);
            }
            view.startAnimation(moveAnim);
        } else if (firstPosition == 0) {
            final SlideOutAnimation ani;
            ani = new SlideOutAnimation(this, startIndex, or);
            final SlideItem animItem = slideItems.get(startIndex);
            if (startIndex == newIndex) {
                animItem.setHighlighted(false);
            } else {
                animItem.setClipRect(new Rect(animItem.getBounds()));
            }
            clearFocus();
            view.startAnimation(ani);
        } else if (lastPosition == slideItems.size() - 1) {
            clearFocus();
            lastChild = slideItems.get(lastPosition);
            switch (or) {
                case VERT:
                    offset = -lastChild.getBounds().top + view.getViewHeight();
                    break;
                case HORZ:
                    offset = -lastChild.getBounds().left + view.getViewWidth();
                    break;
                case HORZFR:
                    offset = -lastChild.getBounds().right;
                    break;
                default:
                    offset = 0;
                    break;
            }
            view.shiftBy(offset);
            moveAnim = new SlideOutAnimation(this, startIndex, or);
            if (startIndex != newIndex) {
                final SlideItem analyseItem = slideItems.get(startIndex);
                final Rect rect = analyseItem.getBounds();
                final Rect afterRect = new Rect();
                afterRect.left = rect.left + offset;
                afterRect.right = afterRect.left + rect.width();
                afterRect.bottom = rect.bottom;
                afterRect.top = rect.top;
                if (or == Orientation4.VERT) {
                    afterRect.left = rect.left;
                    afterRect.right = rect.right;
                    afterRect.top = rect.top + offset;
                    afterRect.bottom = afterRect.top + rect.height();
                }
                analyseItem.setClipRect(afterRect);
            } else {
                slideItems.get(startIndex).setHighlighted(false);
            }
            view.startAnimation(moveAnim);
        } else {
            final SlideOutAnimation dragAnim;
            dragAnim = new SlideOutAnimation(this, startIndex, or);
            final SlideItem ari = slideItems.get(startIndex);
            if (startIndex != newIndex) {
                ari.setClipRect(new Rect(ari.getBounds()));
            }
            clearFocus();
            view.startAnimation(dragAnim);
        }
    }

    /**
     * Includes the drag item while it is in the list.
     */
    public final int getCount() {
        return slideItems.size();
    }

    /**
     * Unhighlights the slides counted by SlideManager, then highlights only the item at index; an
     * out-of-range index throws from ArrayList.get.
     */
    public final void setCurrentItem(int index) {
        clearFocus();
        currentItem = slideItems.get(index);
        slideItems.get(index).setHighlighted(true);
    }

    /**
     * Makes every counted slide visible, then hides only the item at index.
     */
    public final void showOnly(int index) {
        final int left = SlideManager.getSlideCount();
        for (int i = 0; i < left; i++) {
            slideItems.get(i).setVisible(true);
        }
        slideItems.get(index).setVisible(false);
    }

    /*
     * Selected items
     */

    public final void addSelected(int index) {
        // Adds the position without checking for duplicates, then marks the item checked.
        selectedIndices.add(index);
        getItem(index).setChecked(true);
    }

    public final void removeSelected(int index) {
        // Boxing to Integer makes ArrayList remove the first matching value; remove(int) would
        // instead remove the entry at that list position.
        selectedIndices.remove(new Integer(index));
        getItem(index).setChecked(false);
    }

    /**
     * Reads from the same list as getSlideItems, so the drag item can be reached at the last
     * position while it is added.
     */
    public final SlideItem getItem(int index) {
        return this.slideItems.get(index);
    }
}
