package unnamed;

import cn.norvavio.moffice.presentation.Presentation;

    /**
     * Calls PresentationCanvas.setSoftKeyboardVisible with false when the controller's map view
     * reports isAttached(), and with true otherwise.
     */
    public final class ToggleKeyboardCommand extends ShapeReflectionCommand
    {
        
        @Override
        public void execute()
        {
                  if (Presentation.getInstance().getPresentationController().getMapView().isAttached())
                      PresentationCanvas.setSoftKeyboardVisible(false);
                  else
                      PresentationCanvas.setSoftKeyboardVisible(true);
        }
    }
