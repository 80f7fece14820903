/*
 * Keeps the zoom panel's seek bar and step in step with the editor whenever the editor's scale
 * changes.
 */
package unnamed;

import cn.norvavio.moffice.writer.view.TextEditor;

final class ScaleChangeListener implements TextEditor.ScaleChangedListener
{
    final ZoomPanel zoomPanel;
    
    ScaleChangeListener(ZoomPanel panel)
    {
	super();
	this.zoomPanel = panel;
    }

    @Override
    public final void onScaleChanged()
    {
	this.zoomPanel.syncZoomProgress();
    }
    
}
