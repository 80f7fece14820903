package unnamed;

import android.graphics.Rect;

import cn.norvavio.moffice.presentation.Presentation;

import java.util.List;

/**
 * Controls the animation for sliding a SlideItem out of the list. 
 */
public final class SlideOutAnimation extends Animation2
{
    /**
     * The absolute original size of the item being animated.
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
     * Finished is set only on the second frame at or past the end. This guarantees the fully
     * collapsed state is applied before stop().
     */
    private boolean firstPass = true;

    private Orientation4 direction;

    /**
     * The length of the ListView. Handy for not having to call getCount() repeatedly.
     */
    private int len;

    /**
     * Constructs a new SlideOutAnimation with the provided host, position, and directio of the animation.
     * 
     * @param host The SlideListManager to animate for.
     * @param position The position of the item to animate.
     * @param direction The direction to animate the item out to.
     */
    public SlideOutAnimation(SlideListManager host, int position, Orientation4 direction)
    {
        super(host);
        this.position = position;
        item = host.getItem(position);
        // The start size comes from the item's current listener size, not from the layout's
        // thumbnail size.
        size = new IntSize2(item.getListener().getWidth(), item.getListener().getHeight());
        originalBounds = new Rect(item.getPadding());
        this.direction = direction;
        ratio = size.getWidth()*1.f/size.getHeight();

        // The count is taken before removal, and stop() still relies on this pre-removal value.
        len = host.getCount();   	
    }

    @Override
    public void update(float dt)
    {
        super.update(dt);
        float t = 1.f*(dt - startTime)/duration;

        if (t >= 1.f)
        {
            t = 1.f;
            if(!firstPass)
            {
                finished = true;
            }

            firstPass = false;
        }

        IntSize2 listener = item.getListener();
        t = easeInOut(t);

        switch(direction)
        {
            case HORZ:
                // Width shrinks from full to zero as t rises. For example, t 0.25 on a width of
                // 160 gives 120.
                int tw = (int) ((1 - t) * size.getWidth());
                int th = (int) (tw/ratio);
                int offsetY = (size.getHeight() - th)/2;

                listener.setSize(tw, size.getHeight());
                Rect padding = item.getPadding();
                padding.top = originalBounds.top + offsetY;
                padding.bottom = originalBounds.bottom + offsetY;

                // Later items slide left by up to one gap. Their display rect overrides drawing
                // while their bounds stay untouched.
                int delta = (int) (t * host.getGap());
                for (int i = position + 1; i < this.len; i++)
                {
                    SlideItem it = host.getItem(i);
                    Rect b = it.getBounds();
                    Rect display = new Rect();
                    display.left = b.left - delta;
                    display.right = display.left + b.width();
                    display.top = b.top;
                    display.bottom = display.top + b.height();
                    it.setDisplayRect(display);
                }
                break;

            case HORZFR:
                // Same collapse as HORZ, but later items shift right instead.
                shiftLaterItemsRight(t, listener);
                break;
            case VERT:
                shiftLaterItemsUp(t, listener);
                break;
        }
    }

    private void shiftLaterItemsRight(float t, IntSize2 listener)
    {
        int tw = (int) ((1 - t) * size.getWidth());
        int th = (int) (tw/ratio);
        int offsetY = (size.getHeight() - th)/2;

        listener.setSize(tw, size.getHeight());

        Rect padding = item.getPadding();
        padding.top = originalBounds.top + offsetY;
        padding.bottom = originalBounds.bottom + offsetY;

        int delta = (int) (t * host.getGap());
        for (int i = position + 1; i < this.len; i++)
        {
            SlideItem it = host.getItem(i);
            Rect b = it.getBounds();
            Rect display = new Rect();
            display.left = b.left + delta;
            display.right = display.left + b.width();
            display.top = b.top;
            display.bottom = display.top + b.height();
            it.setDisplayRect(display);
        }
    }

    private void shiftLaterItemsUp(float t, IntSize2 listener)
    {
        int tw = (int) ((1 - t) * size.getWidth());
        int th = (int) (tw/ratio);
        int offsetX = (size.getHeight() - th)/2;

        listener.setSize(size.getWidth(), th);

        Rect padding = item.getPadding();
        padding.left = originalBounds.left + offsetX;
        padding.right = originalBounds.right + offsetX;

        int delta = (int) (t * host.getGap());
        for (int i = position + 1; i < this.len; i++)
        {
            SlideItem it = host.getItem(i);
            Rect b = it.getBounds();
            Rect display = new Rect();
            display.left = b.left;
            display.right = display.left + b.width();
            display.top = b.top - delta;
            display.bottom = display.top + b.height();
            it.setDisplayRect(display);
        }
    }

    @Override
    public void stop()
    {
        super.stop();

        // Display overrides are cleared before removal so the remaining items draw at their real
        // bounds.
        for(int i = (position+1); i < len; ++i)
        {
            host.getItem(i).setDisplayRect(null);
        }
        List<SlideItem> displayItems = host.getSlideItems();
        // Because position is an int, this removes by index. Removing 2 of 5 renumbers the old
        // items 3 and 4 to 2 and 3.
        displayItems.remove(this.position);
        // Hey Computer: please recalculate the positions
        for(int i = this.position; i < displayItems.size(); ++i)
        {
            displayItems.get(i).setIndex(i);
        }

        boolean specialCase = false;
        // Position is compared with the pre-removal count. When the removed item was second to
        // last, the current item steps back one and the thumbnail cache only releases its last slot.
        if(this.position == len - 2)
        {
            this.position--;
            specialCase = true;
        }

        host.setCurrentItem(this.position);
        SlideItem it = displayItems.get(this.position);
        it.setClipRect(null);

        if(specialCase)
        {
            host.selection.releaseThumbnail((len - 2));
        } else {
            host.selection.setThumbnailFailed(this.position);

        }
        host.selection.notifyDataSetChanged();	    	
        Presentation.getInstance().markNotePending();
        host.selection.setEditLocked(false);
        host.selection.updateToolbarState();
        // This check uses the position after any step back above.
        if(cn.norvavio.moffice.presentation.Presentation.getInstance().getPresentationController().getPresentation().hasNotes(position) && !cn.norvavio.moffice.presentation.Presentation.getInstance().getNoteView().isNotePanelVisible())
        {
            Presentation.getInstance().getNoteView().showNoteSlideImages();	    	
        }
    }
}
