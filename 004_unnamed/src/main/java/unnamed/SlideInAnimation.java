package unnamed;

import android.graphics.Rect;
import android.os.SystemClock;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.CustomListView;

/**
 * Animates a SlideItem growing from nothing to its full thumbnail size in the list.
 */
public final class SlideInAnimation extends Animation2
{
    /**
     * The full thumbnail size the item being animated grows to.
     */
    private IntSize2 size;

    /**
     * The position if the item being animated.
     */
    private int position;

    /**
     * The item being animated.
     */
    private SlideItem item;

    /**
     * The aspect ratio of the item being animated.
     */
    private float ratio;

    /**
     * The padding bounding box on the current SlideItem being animated.
     */
    private Rect originalBounds;

    /**
     * Whether the list should scroll to facilitate the item sliding
     */
    private boolean shouldScrollList;

    /**
     * The current incremental offset of the animated size.
     */
    private int offset;
    
    /**
     * The direction of this slide.
     */
    private Orientation4 direction;
    
    /**
     * The ListView that this animation is running across.
     */
    private CustomListView listView;

    /**
     * Constructs a SlideInAnimation with the provided host and position; the direction
     * is taken from the list view.
     * 
     * @param host The SlideListManager to animate for.
     * @param position The position of the item to animate.
     * @param listView The list view the item lives in.
     * @param shouldScrollList Whether the list should scroll along with the growing item.
     */
    public SlideInAnimation(SlideListManager host, int position, CustomListView listView, boolean shouldScrollList)
    {
        super(host);
        this.direction = listView.getOrientation();
        this.position = position;

        this.item = host.getItem(position);
        // The start time is read from the same uptime clock that AnimationQueue passes into
        // update(), so elapsed time is measured consistently.
        this.startTime = SystemClock.uptimeMillis();
        this.size = new IntSize2(ThumbnailLayout.thumbSize.getWidth(), ThumbnailLayout.thumbSize.getHeight());
        this.host.setCurrentItem(position);
        // Width over height of the target thumbnail. Each frame uses it to derive the height from
        // the animated width so the aspect ratio holds. For example, 160x120 gives 1.333, so a
        // width of 80 gives a height of 60.
        this.ratio = size.getWidth()*1.f/size.getHeight();

        // This copy of the padding is the fixed baseline. Every frame sets padding from it rather
        // than adding to the live values, so offsets never accumulate.
        originalBounds = new Rect(item.getPadding());
        item.setHighlighted(false);
        item.setFrameVisible(false);

        this.listView = listView;

        this.shouldScrollList = shouldScrollList;
    }

    @Override
    public void update(float dt)
    {
        super.update(dt);
        // Despite its name, dt is the current clock reading, not a delta. For example, startTime
        // 1000, dt 1150 and duration 300 give t = 0.5.
        float t = 1.f*(dt - startTime)/duration;

        // Clamping makes the last frame land exactly on the full size and marks the animation
        // done. The queue calls stop() on its next run.
        if (t >= 1.f)
        {
            t = 1.f;
            finished = true;
        }

        IntSize2 listener = item.getListener();
        t = easeInOut(t);

        int tw, th;
        int offsetX;
        int offsetY;

        switch(direction)
        {
            case HORZ:
                tw = (int) (t * size.getWidth());
                th = (int) (tw/ratio);

                // This is the width gained since the previous frame, and offset keeps the last
                // width. For example, widths 40 then 70 give offsetX 30, and the list scrolls back
                // by that amount.
                offsetX = tw - offset;
                offset = tw;

                // Width grows but height stays full. The shorter drawn thumbnail is centred
                // vertically: height 120 with th 60 gives offsetY 30.
                listener.setSize(tw, size.getHeight());
                offsetY = (size.getHeight() - th)/2;

                Rect padding = item.getPadding();
                // Top and bottom both move by offsetY from the baseline, so the padding shifts
                // down without changing height.
                padding.top = originalBounds.top + offsetY;
                padding.bottom = originalBounds.bottom + offsetY;

                // Bounds can be null before the item is laid out. In that case no clip is set, and
                // a scrolling list moves by the fixed margin instead.
                if (item.getBounds() != null)
                {
                    Rect display = new Rect();
                    display.left = item.getBounds().left;
                    display.right = display.left + tw;
                    display.top = item.getBounds().top + offsetY;
                    display.bottom = display.top + th;
                    item.setClipRect(display);

                    if(shouldScrollList)
                    {
                        listView.scrollByOffset(-offsetX);
                        display.left -= offsetX;
                        display.right -= offsetX;
                    }
                } else {
                    if(shouldScrollList)
                    {
                        listView.scrollByOffset(-ThumbnailLayout.marginPx);
                    }
                }
                break;

            // In this mode the list never scrolls and offset is not tracked. The clip spans the
            // item's full width while only the height grows.
            case HORZFR:
                tw = (int) (t * size.getWidth());
                th = (int) (tw/ratio);

                listener.setSize(tw, size.getHeight());
                offsetY = (size.getHeight() - th)/2;

                Rect padding_ = item.getPadding();
                padding_.top = originalBounds.top + offsetY;
                padding_.bottom = originalBounds.bottom + offsetY;

                if (item.getBounds() != null)
                {
                    Rect display = new Rect();
                    display.left = item.getBounds().left;
                    display.right = display.left + item.getBounds().width();
                    display.top = offsetY + item.getBounds().top;
                    display.bottom = display.top + th;
                    item.setClipRect(display);
                }

                break;
            // This mirrors HORZ with the axes swapped. Height growth is tracked in offset and
            // scrolled away, and the thumbnail is centred horizontally.
            case VERT:
                tw = (int) (t * size.getWidth());
                th = (int) (tw/ratio);

                offsetY = th - offset;
                offset = th;
                
                listener.setSize(size.getWidth(), th);
                int offsetX2 = (size.getWidth() - tw)/2;
                
                Rect padding2 = item.getPadding();
                padding2.left = originalBounds.left + offsetX2;
                padding2.right = originalBounds.right + offsetX2;

                if (item.getBounds() != null)
                {
                    Rect display = new Rect();
                    display.left = offsetX2 + item.getBounds().left;
                    display.right = display.left + tw;
                    display.top = item.getBounds().top;
                    display.bottom = display.top + th;
                    item.setClipRect(display);

                    if(shouldScrollList)
                    {
                        listView.scrollByOffset(-offsetY);
                        display.top -= offsetY;
                        display.bottom -= offsetY;
                    }
                } else {
                    if(shouldScrollList)
                    {
                        listView.scrollByOffset(-ThumbnailLayout.marginPx);
                    }
                }
                break;
        }

    }

    @Override
    public void stop()
    {
        super.stop();
        host.setCurrentItem(position);
        // Clearing the clip and restoring the frame makes the item draw whole again after the
        // partial frames.
        item.setClipRect(null);
        item.setFrameVisible(true);

        host.getDragItem().setPressed(false);
        host.selection.notifyDataSetChanged();
        Presentation.getInstance().markNotePending();
        host.selection.setEditLocked(false);
        host.selection.updateToolbarState();
        // The note images show only when the slide at this position has notes and the panel is
        // not already showing.
        if(cn.norvavio.moffice.presentation.Presentation.getInstance().getPresentationController().getPresentation().hasNotes(position) && !cn.norvavio.moffice.presentation.Presentation.getInstance().getNoteView().isNotePanelVisible())
        {
            Presentation.getInstance().getNoteView().showNoteSlideImages();
        }
    }
}
