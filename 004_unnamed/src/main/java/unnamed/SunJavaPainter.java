/*
 * Forwards each paint pass of pipeline 1 to the presentation's animation controller, except on the
 * SUN_JAVA platform type, where nothing is drawn. The enabled flag is only stored and returned;
 * onMapEvent does not read it.
 */
package unnamed;

import cn.norvavio.moffice.presentation.Presentation;

public final class SunJavaPainter implements MapEventListener
{
    private boolean enabled;
    private SlideCanvasController editor;
    private EditorHost pipeline;

    public SunJavaPainter(SlideCanvasController editor)
    {
        this.editor = editor;
        // ShapeAnimator also calls setListener on pipeline id 1.
        this.pipeline = HandlerRegistry2.getById(1);
        this.pipeline.setListener(this);
    }

    @Override
    public final EditorHost getMapView()
    {
        return this.pipeline;
    }

    public final boolean isEnabled()
    {
        return this.enabled;
    }

    @Override
    public final void onMapEvent(TextRenderer2 canvas, Region2 invalidRegion)
    {
        if (HostEnvironment.getInstance().getPlatformType() != PlatformType.SUN_JAVA)
        {
            Presentation.getInstance().getAnimationController().drawFrame(canvas);
        }
    }

    @Override
    public final void onPointEvent(Region2 invalidRegion)
    {
        this.pipeline.draw(invalidRegion);
    }

    public final void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
}
