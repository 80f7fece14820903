/*
 * Left-alignment counterpart of the centre and right commands. onDetach uses the
 * FontFaceStateTracker base's isEnabled, isFontUniform and getFont to choose one of three view
 * states: disabled and deselected, enabled and unselected, or enabled and selected. It posts the
 * chosen Runnable to the primary button so the view updates happen on its UI queue. execute
 * applies TextAlign.L through ParagraphMenu and hides a visible note panel.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.ParagraphMenu;
import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

public final class AlignLeftCommand extends FontFaceStateTracker
{
   /**
    * These are resolved from PresentationViewHelper at construction; the image view reflects
    * selection, the button only enablement.
    */
   private View primaryButton = PresentationViewHelper.getAlignLeftButton();
   private View toggleButton = PresentationViewHelper.getAlignLeftImage();
   
   private SlideCanvasController controller;

   public AlignLeftCommand(SlideCanvasController controller)
   {
      this.controller = controller;
   }
   
   @Override
   public final void onDetach()
   {
      super.onDetach();
      // Final so the anonymous Runnables can capture it.
      final boolean enabled = isEnabled();
      Runnable onDetach = null;
      if (enabled == true)
      {
         // A selection whose tracked alignment is not uniform leaves the toggle unselected but
         // usable.
         if (!isFontUniform())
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
         else if (getFont() == TextAlign.L)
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
         else if (getFont() != TextAlign.L)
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
         else
         {
            onDetach = new Runnable()
            {
               public void run()
               {
                  primaryButton.setEnabled(enabled);
               }
            };
         }
      }
      else
      {
         // Disabled state clears selection as well as enablement.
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
      // View.post queues the Runnable, so the flags change after this method returns.
      primaryButton.post(onDetach);
   }

   @Override
   public final void execute()
   {
      super.execute();

      final ParagraphMenu menu = ParagraphMenu.getInstance();
      // The menu applies TextAlign.L to the text through the given controller.
      menu.applyTextCommand(controller, TextAlign.L);

      if (Presentation.getInstance().getNoteView().isNotePanelVisible())
         Presentation.getInstance().getNoteView().hideNotePanel();
   }
   
}
