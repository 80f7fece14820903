/*
 * Asks the presentation controller's map view to show the input method picker.
 */
package unnamed;

import cn.norvavio.moffice.presentation.Presentation;

public final class ShowInputMethodPickerCommand extends ShapeGlowCommand
{
    
    @Override
    public void execute()
    {
                Presentation.getInstance().getPresentationController().getMapView().showInputMethodPicker();
    }
}
