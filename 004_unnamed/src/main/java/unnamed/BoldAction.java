package unnamed;

import android.view.View;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.ParagraphMenu;
import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

/**
 * The bold button: selected while every run of the selection is bold; a click makes the selection bold, or normal when it all is bold already.
 */
public final class BoldAction extends SelectionStateTracker
{
   private View primaryButton = PresentationViewHelper.getBoldButton();
   private View toggleButton = PresentationViewHelper.getBoldImage();

   private SlideCanvasController controller;

   public BoldAction(SlideCanvasController controller)
   {
      this.controller = controller;
   }

   @Override
   public final void onDetach()
   {
      super.onDetach();
      final boolean enabled = isActive();
      final boolean selected = isAllMatch();
      // Posted so the view changes run from the UI message queue after detach returns.
      primaryButton.post(new Runnable()
      {
         public void run()
         {
            primaryButton.setEnabled(enabled);
            toggleButton.setEnabled(enabled);
            toggleButton.setSelected(enabled && selected);
         }
      });
   }

   @Override
   public final void execute()
   {
      ParagraphMenu.applyLineCommand(controller, isAllMatch() ? FontWeight.NORMAL : FontWeight.BOLD);
      if (Presentation.getInstance().getNoteView().isNotePanelVisible())
         Presentation.getInstance().getNoteView().hideNotePanel();
   }
}
