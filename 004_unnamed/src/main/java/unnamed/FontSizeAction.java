package unnamed;

import android.view.View;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.ParagraphMenu;
import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

/**
 * The font size button: enabled while the selection has text; a click opens the size list at the selection's size (its smallest size, or none when the sizes differ).
 */
public final class FontSizeAction extends FontSizeStateTracker
{
   private View primaryButton = PresentationViewHelper.getToolView1664();
   private View toggleButton = PresentationViewHelper.getToolView1665();

   private SlideCanvasController controller;

   public FontSizeAction(SlideCanvasController controller)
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
      ParagraphMenu.getInstance().showFontSizePicker(primaryButton, isUniform() ? getTextSize() : 0.0F);
      if (Presentation.getInstance().getNoteView().isNotePanelVisible())
         Presentation.getInstance().getNoteView().hideNotePanel();
   }
}
