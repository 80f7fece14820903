package unnamed;

import android.view.View;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.ParagraphMenu;
import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

/**
 * The font color button: enabled while a shape with text is selected; a click opens the color picker for the text color.
 */
public final class FontColorAction extends ParagraphStateTracker
{
   private View primaryButton = PresentationViewHelper.getFontColorButton();
   private View toggleButton = PresentationViewHelper.getFontColorImage();

   private SlideCanvasController controller;

   public FontColorAction(SlideCanvasController controller)
   {
      this.controller = controller;
   }

   @Override
   public final void onDetach()
   {
      super.onDetach();
      final boolean enabled = isActive();
      // Posted so the view changes run from the UI message queue after detach returns.
      primaryButton.post(new Runnable()
      {
         public void run()
         {
            primaryButton.setEnabled(enabled);
            toggleButton.setEnabled(enabled);
         }
      });
   }

   @Override
   public final void execute()
   {
      ParagraphMenu.getInstance().showColorPicker(controller, primaryButton, 1);
      if (Presentation.getInstance().getNoteView().isNotePanelVisible())
         Presentation.getInstance().getNoteView().hideNotePanel();
   }
}
