package unnamed;

import android.os.SystemClock;

import cn.norvavio.moffice.presentation.ui.views.CustomListView;

import java.util.ArrayList;

/**
 * Runs queued animations one after another, driving each frame through the list view's handler.
 */
public final class AnimationQueue
{
    /**
     * The animations to add to the queue.
     */
    private ArrayList<Animation2> animations;

    /**
     * The current animation this queue is updating.
     */
    private Animation2 current;

    /**
     * The ListView to handle the draw() calls on.
     */
    private CustomListView listView;

    /**
     * Constructs the AnimationQueue and prepares for its animations.
     */
    public AnimationQueue(CustomListView listView)
    {
        animations = new ArrayList<Animation2>();
        this.listView = listView;
    }

    /**
     * Adds an animation to begin in the queue. 
     * 
     * @param animation The animation to execute next.
     */
    public void add(Animation2 animation)
    {
        animations.add(animation);
    }

    /**
     * Notifies that this queue is not being currently executed.
     * 
     * @return Whether this queue is currently idle.
     */
    public boolean isIdle()
    {
        // A finished animation counts as idle even before frameRunnable has called its stop(). The
        // current animation is never reset to null once set.
        return current == null || current.isFinished();
    }

    /**
     * Begins the Animation in the queue.
     */
    public void execute()
    {
        if (current == null)
        {
            if (animations.size() > 0)
            {
                // The queue takes the last element, so the most recently added animation runs
                // first.
                current = animations.get(animations.size()-1);
                current.setStartTime(SystemClock.uptimeMillis());
                listView.getHandler().post(frameRunnable);
            }

        } else {

            // A running animation is never replaced. A new one starts only after the current one
            // reports finished.
            if (current != null && current.isFinished())
            {
                if (animations.size() > 0)
                {
                    current = animations.get(animations.size()-1);
                    current.setStartTime(SystemClock.uptimeMillis());
                    listView.post(frameRunnable);
                }
            }
        }
    }

    /*
     * Advances the current animation by one frame and reposts itself until the queue is empty.
     */
    private Runnable frameRunnable = new Runnable() {
        public final void run()
        {
            if (current != null)
            {
                if (!current.isFinished())
                {
                    // Each animation computes its progress from this absolute clock reading
                    // against its own start time.
                    current.update(SystemClock.uptimeMillis());
                    listView.invalidate();
                    listView.postOnAnimation(frameRunnable);
                } else {
                    current.stop();
                    listView.invalidate();
                    animations.remove(current);
                    if(animations.size() > 0)
                    {
                        current = animations.get(animations.size()-1);
                        // The start time is reset here, so progress counts from when the animation
                        // actually begins rather than from its construction.
                        current.setStartTime(SystemClock.uptimeMillis());
                        listView.post(frameRunnable);
                    }
                }
            }
        }
    };

}
