package unnamed;

import android.view.View;
import android.widget.TextView;

import cn.norvavio.moffice.R;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.ParagraphMenu;
import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

import java.text.DecimalFormat;

/**
 * The font size button: enabled while the selection has text; a click opens the size list at the selection's size (its smallest size, or none when the sizes differ).
 */
public final class FontSizeAction extends FontSizeStateTracker
{
   private View primaryButton = PresentationViewHelper.getFontSizeButton();
   private View toggleButton = PresentationViewHelper.getFontSizeImage();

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
      // The button shows the selection's size in points (sizes come in hundredths), with a "+"
      // when the sizes differ, or its label when no text is selected: the size list reads it back.
      final String size = enabled ? new DecimalFormat("0.#").format(getTextSize() / 100.0F)
            + (isUniform() ? "" : "+") : Presentation.getInstance().getString(R.string.ppt_text_size);
      // Posted so the view changes run from the UI message queue after detach returns.
      primaryButton.post(new Runnable()
      {
         public void run()
         {
            primaryButton.setEnabled(enabled);
            toggleButton.setEnabled(enabled);
            ((TextView) toggleButton).setText(size);
         }
      });
   }

   @Override
   public final void execute()
   {
      ParagraphMenu.getInstance().showFontSizePicker(primaryButton, isUniform() ? getTextSize() / 100.0F : 0.0F);
      if (Presentation.getInstance().getNoteView().isNotePanelVisible())
         Presentation.getInstance().getNoteView().hideNotePanel();
   }
}
