package unnamed;

import android.view.View;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.ParagraphMenu;
import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

/**
 * The italic button: selected while every run of the selection is italic; a click makes the selection italic, or upright when it all is italic already.
 */
public final class ItalicAction extends FontStateTracker
{
   private View primaryButton = PresentationViewHelper.getItalicButton();
   private View toggleButton = PresentationViewHelper.getItalicImage();

   private SlideCanvasController controller;

   public ItalicAction(SlideCanvasController controller)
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
      ParagraphMenu.applyParagraphCommand(controller, isAllMatch() ? FontStyle2.NONE : FontStyle2.ITALIC);
      if (Presentation.getInstance().getNoteView().isNotePanelVisible())
         Presentation.getInstance().getNoteView().hideNotePanel();
   }
}
