/*
 * Runs the shape-by-shape animation of the slide held by a ShapeAnimator host, using the shared
 * pending-target and animation collections in AnimationManager. prepareShapes registers one
 * ShapeAnimationTarget per child frame and hides shapes that have an entrance trigger.
 * startCurrentAnimation builds an AnimationController over the slide's action target. The
 * controller's listener applies every registered effect for a running tick count and asks the host
 * for a tick. drawShapes paints the slide, its master and layout when a layout name resolves, then
 * each visible pending shape, and stopCurrentAnimation clears the shared state and restores the
 * host.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.Map;

public final class SlideAnimationManager
{

    /**
     * Shared by every instance and passed to dispatchRefresh before it is incremented, so the
     * first refresh applies count 1 and the next applies 2; nothing in this class resets it.
     */
    private static int refreshCount = 1;

    private Bitmap thumbnail;
    private boolean refreshed;
    private AnimationController currentAnim;
    private ShapeAnimator slideHost;
    private AnimationListener listener;

    public SlideAnimationManager(ShapeAnimator shapeAnimator)
    {
        this.refreshed = false;
        // Each refresh first applies all effects for the current count, then bumps the count,
        // marks this manager refreshed and asks the host to send a tick so the new effect state
        // gets drawn.
        this.listener = new AnimationListener()
        {
            @Override
            public final void refresh()
            {
                LogFacade.debug("zhangsan", "refresh" + SlideAnimationManager.refreshCount);
                SlideAnimationManager.dispatchRefresh(SlideAnimationManager.refreshCount);
                SlideAnimationManager.refreshCount++;
                SlideAnimationManager.this.refreshed = true;
                SlideAnimationManager.this.slideHost.sendTick();
            }
        };

        this.slideHost = shapeAnimator;
    }

    /**
     * Calls apply on every pending target, in the iteration order of the map that AnimationManager
     * returns.
     */
    public static void resetAllShapes()
    {
        for (Map.Entry<Integer, AnimationTarget> ent : AnimationManager.getPending().entrySet())
        {
            ent.getValue().apply();
        }
    }

    public static int shapeIdOf(Frame frame)
    {
        return AnimationTarget.getShapeId(frame);
    }

    /**
     * Returns false only when a trigger is recorded under key i and it is ENTER; a missing entry
     * counts as visible. prepareShapes applies the same rule inline.
     */
    public static boolean isInitiallyVisible(SlideBase slide, int i)
    {
        TriggerInfo trigger = slide.getExtraData().get(i);
        return ((trigger == null) || TriggerType.ENTER != trigger.getTrigger());
    }

    /**
     * Walks the animations by index and hands each effect the pending target stored under the
     * effect's id; when no target is registered under that id, the map lookup yields null.
     */
    public static void dispatchRefresh(int count)
    {
        for (int i = 0; i < AnimationManager.getAnimations().size(); i++)
        {
            AnimationEffect effect = (AnimationEffect) AnimationManager.getAnimations().get(i);
            effect.apply(count, (AnimationTarget) AnimationManager.getPending().get(effect.getId()));
        }
    }

    /**
     * False when the host has no current slide, or when that slide's action target is null or
     * empty.
     */
    public final boolean hasAnimation()
    {
        SlideBase currentShape = slideHost.getCurrentAnimation();
        if (currentShape == null || currentShape.getActionTarget() == null
                || currentShape.getActionTarget().isEmpty())
            return false;

        return true;
    }

    public final boolean canStartAnimation()
    {
        // With no controller the flag is true; otherwise isStopped sees a non-null controller, so
        // the flag is true only while its timeline is not in the STOP state.
        boolean flag = (this.currentAnim == null) ? true : !isStopped();
        return (hasAnimation() && flag);
    }

    /**
     * Assumes the host has a current slide with an action target, as hasAnimation checks, and
     * always reports true.
     */
    public final boolean startCurrentAnimation()
    {
        currentAnim = new AnimationController(slideHost.getCurrentAnimation().getActionTarget(),
                listener);
        currentAnim.start();
        return true;
    }

    public final boolean isStopped()
    {
        // No controller counts as stopped, so isStopped is true both before the first start and
        // after stopCurrentAnimation.
        return ((this.currentAnim == null) || (this.currentAnim.getTimeline().getState() == ThreadState.STOP));
    }

    public final int getCurrentSlideIndex()
    {
        // Needs a controller; call it only after startCurrentAnimation and before
        // stopCurrentAnimation.
        return this.currentAnim.getCurrentFrame();
    }

    public final void stopCurrentAnimation()
    {
        LogFacade.debug("zhangsan", "stopCurrentSldAnim");
        // Does nothing when no controller exists. Otherwise it drops the controller, empties the
        // shared AnimationManager state, restores the action target and resets the host.
        if (this.currentAnim != null)
        {
            this.currentAnim.stop();
            this.currentAnim = null;
            AnimationManager.clearAll();
            this.slideHost.getCurrentAnimation().getActionTarget().restore();
            this.slideHost.resetState();
        }
    }

    public final void prepareShapes(SlideBase slide)
    {
        // Visibility is read from the host's current slide extra data, keyed by shape id, not from
        // the slide passed in.
        for (int i = 0; i < slide.getChildren().getItemCount(); i++)
        {
            Frame next = slide.getChildren().get(i);
            int shapeId = AnimationTarget.getShapeId(next);
            ShapeAnimationTarget shapeAnimationTarget = new ShapeAnimationTarget(next);

            // Shapes with an entrance effect stay hidden until it runs.
            TriggerInfo trigger = slideHost.getCurrentAnimation().getExtraData().get(shapeId);
            shapeAnimationTarget.setVisible(trigger == null
                    || TriggerType.ENTER != trigger.getTrigger() ? Boolean.valueOf(true)
                    : Boolean.valueOf(false));

            // Keyed by shape id, so a later frame with the same id replaces the earlier target.
            AnimationManager.getPending().put(Integer.valueOf(shapeId), shapeAnimationTarget);
        }
    }

    public final void drawShapes(TextRenderer2 renderer)
    {
        LogFacade.debug("zhangsan", "PPtShapeAnim drawShape");
        SlideBase currentShape = slideHost.getCurrentAnimation();
        boolean flag;
        String target;
        String layoutName;
        LayoutSlide layout;
        MasterSlideBase master;
        slideHost.getHost().getViewContext();
        SlideRenderer.drawShape(currentShape, renderer);

        target = ((SlideElement) currentShape.getPartRef()).getRepository().getDocument().getTarget();

        layoutName = ((SlideElement) currentShape.getPartRef()).getLayoutTarget();
        // An empty layout target falls back to the path resolved from the slide document's target.
        if (layoutName.equals(""))
        {
            layoutName = SlideManager.getPresentationEngine().getPackage().resolvePath(target);
        }
        // When a layout name is found, the master is drawn before the layout, so the layout paints
        // over it; with no name both are skipped.
        if (layoutName.length() > 0)
        {
            String masterName = SlideManager.getPresentationEngine().getPackage().relativeName(layoutName);

            master = slideHost.getHost().getViewContext().getMasterSlide(masterName);
            layout = slideHost.getHost().getViewContext().getLayoutHolder(layoutName);

            // The master is drawn as visible only when both the layout and the slide report
            // isVisible3.
            flag = layout.isVisible3() && currentShape.isVisible3();

            SlideRenderer.drawShapeWithPresentation(slideHost.getHost().getPresentation().getSession(),
                    slideHost.getHost().getViewContext(), master, RenderMode.FULL, renderer, null, false, flag,
                    true, false);
            flag = currentShape.isVisible3();
            SlideRenderer.drawShapeWithPresentation(slideHost.getHost().getPresentation().getSession(),
                    slideHost.getHost().getViewContext(), layout, RenderMode.FULL, renderer, null, false, flag,
                    true, false);
        }

        for (Map.Entry<Integer, AnimationTarget> ent : AnimationManager.getPending().entrySet())
        {
            ShapeAnimationTarget shapeAnimationTarget = (ShapeAnimationTarget) ent.getValue();
            // A null visibility flag counts as visible, so only targets explicitly set to false
            // are skipped.
            if ((shapeAnimationTarget.getVisible() == null) || shapeAnimationTarget.getVisible())
            {
                // Integer.MIN_VALUE marks an id not yet set, which gets the shape's target id.
                // Otherwise the integer quotient by 60000 is added, for example id 120000 with
                // target id 5 becomes 2 + 5 = 7.
                if (Integer.MIN_VALUE == shapeAnimationTarget.getId())
                    shapeAnimationTarget.setId(ShapeAnimationTarget.getTargetId(shapeAnimationTarget.getShape()));
                else
                    shapeAnimationTarget.setId(shapeAnimationTarget.getId()
                            / 60000 + ShapeAnimationTarget.getTargetId(shapeAnimationTarget.getShape()));

                SlideRenderer.drawShapeWithPresentation(slideHost.getHost().getPresentation().getSession(),
                        slideHost.getHost().getViewContext(), shapeAnimationTarget.getShape(),
                        RenderMode.FULL, renderer, null, true, true, true, false);
            }
        }
    }

    public final void releaseThumbnail()
    {
        // Recycles only a bitmap that is not already recycled, then drops the reference so a
        // second call does nothing.
        if (this.thumbnail != null && !this.thumbnail.isRecycled())
        {
            this.thumbnail.recycle();
            this.thumbnail = null;
        }
    }
}
