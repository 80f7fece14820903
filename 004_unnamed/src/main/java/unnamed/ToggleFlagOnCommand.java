/*
 * Controls the button pair fetched by getLtrDirButton and getLtrDirImage, mirroring
 * ToggleFlagOffCommand. onDetach shows the toggle selected when the BoldStateTracker base reports
 * isBold() false, unselected when it is true, and disables both views when the command is
 * disabled. It posts the change to the button's UI queue. execute sends a DirectionFlag with true
 * through the controller and marks the presentation's note state as pending.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

public final class ToggleFlagOnCommand extends BoldStateTracker  
{
   /**
    * Fetched once from PresentationViewHelper when the instance is built.
    */
   private View primaryButton = PresentationViewHelper.getLtrDirButton();
   private View toggleButton = PresentationViewHelper.getLtrDirImage();
   
   private SlideCanvasController controller;

   public ToggleFlagOnCommand(SlideCanvasController controller)
   {
      this.controller = controller;
   }

   @Override
   public final void onDetach()
   {
      super.onDetach();
      Runnable onDetach = null;
      if (isEnabled())
      {
         // Selected on a false isBold(), so for the same tracked value only one of the two
         // direction toggles is selected.
         if (!isBold())
         {
            onDetach = new Runnable()
            {
               public void run()
               {
                  toggleButton.setEnabled(true);
                  toggleButton.setSelected(true);
                  primaryButton.setEnabled(true);
               }
            };
         }
         else 
         {
            onDetach = new Runnable()
            {
               public void run()
               {
                  toggleButton.setEnabled(true);
                  toggleButton.setSelected(false);
                  primaryButton.setEnabled(true);
               }
            };
         }
      }
      else
      {
         // Clears both enablement and selection when the command is disabled.
         onDetach = new Runnable()
         {
            public void run()
            {
               primaryButton.setEnabled(false);
               toggleButton.setEnabled(false);
               toggleButton.setSelected(false);
            }
         };
      }
      // Runs later from the button's message queue.
      primaryButton.post(onDetach);
   }

   @Override
   public final void execute()
   {
      final DirectionFlag flags=new DirectionFlag(true);
      controller.onAction(flags);
      Presentation.getInstance().markNotePending();
   }

   
}
