package unnamed;

import android.view.View;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.ParagraphMenu;
import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

/**
 * The underline button: selected while every run of the selection is underlined; a click underlines the selection (single line), or removes the underline when it all has one.
 */
public final class UnderlineAction extends UnderlineStateTracker
{
   private View primaryButton = PresentationViewHelper.getUnderlineButton();
   private View toggleButton = PresentationViewHelper.getUnderlineImage();

   private SlideCanvasController controller;

   public UnderlineAction(SlideCanvasController controller)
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
      ParagraphMenu.applyFillCommand(controller, isAllMatch() ? UnderlineType.none : UnderlineType.sng);
      if (Presentation.getInstance().getNoteView().isNotePanelVisible())
         Presentation.getInstance().getNoteView().hideNotePanel();
   }
}
