/*
 * Refreshes the save, undo and redo buttons each time onDetach runs. The save button and its image
 * are enabled when the presentation has a pending note change or is a template. Undo and redo
 * follow hasUndo and hasRedo of the controller's editor helper. onStart does nothing, so no state
 * carries over between calls.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

public final class UndoRedoStateUpdater extends NoOpActionAj implements Component.Listener
{
   private SlideCanvasController controller;
   private int targetId;
   
   public UndoRedoStateUpdater(int targetId, SlideCanvasController controller)
   {
      this.targetId=targetId;
      this.controller=controller;
   }
   
   @Override
   public void onStart(){
      
   }
   @Override
   public void onDetach()
   {
      View saveButton = PresentationViewHelper.getSaveButton();
      View saveImage = PresentationViewHelper.getSaveImage();
      // Either condition enables saving; with neither, both save views are disabled.
      boolean isNormal = Presentation.getInstance().isNotePending() || Presentation.getInstance().isTemplate();
      if (isNormal)
      {
         saveButton.setEnabled(true);
         saveImage.setEnabled(true);
      }
      else
      {
         saveButton.setEnabled(false);
         saveImage.setEnabled(false);         
      }
      // Re-checked on every onDetach, so both buttons follow the editor helper's current undo and
      // redo state.
      if(controller.getEditorHelper().hasUndo())
      {
         PresentationViewHelper.setUndoButtonEnabled(true);
      }
      else
      {
         PresentationViewHelper.setUndoButtonEnabled(false);
      }
      if(controller.getEditorHelper().hasRedo())
      {
         PresentationViewHelper.setRedoButtonEnabled(true);
      }
      else
      {
         PresentationViewHelper.setRedoButtonEnabled(false);
      }
   }

}
