/*
 * Gathers the numbering scheme of the tracked paragraphs and opens the number picker. onStart
 * resets the state. Each onTrack call pushes the paragraph's bullet type to ParagraphMenu and
 * compares the paragraph's scheme with the one seen before. onDetach then gives ParagraphMenu
 * either the shared scheme or null. execute shows the number picker anchored on the button and
 * hides a visible note panel.
 */
package unnamed;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.ParagraphMenu;
import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

public final class AutoNumberBulletCommand extends AbstractSpacingUpdater
{
   /**
    * Scheme of the most recently tracked paragraph, or null when that paragraph is not
    * auto-numbered.
    */
   private NumberingType bulletNumber;
   /**
    * Stays true until two tracked paragraphs report different schemes.
    */
   private boolean hasCustomNumber;
   /**
    * Set by the first onTrack call, so that call never counts as a mismatch.
    */
   private boolean hasTracked;

   public AutoNumberBulletCommand(SlideCanvasController host)
   {
      super(host,PresentationViewHelper.getAutoNumberButton(),PresentationViewHelper.getAutoNumberImage());
   }
   
   @Override
   protected boolean checkEnabled()
   {
      // Always enabled, whatever the selection.
      return true;
   }

   @Override
   public void onDetach()
   {
      super.onDetach();
      // Example: paragraphs with schemes A, A give setNumberType(A); A, B clears hasCustomNumber
      // and gives null.
      if(hasCustomNumber)
         ParagraphMenu.getInstance().setNumberType(bulletNumber);
      else
         ParagraphMenu.getInstance().setNumberType(null);
   }

   @Override
   public void onTrack(ParagraphWrapper info)
   {
      TextBodyNode ref = (TextBodyNode) info.getNode().getTreeCache();
      NumberingType number = ref.getTextBody().getBulletFormat().getNumberingScheme();
      BulletType bullet = ref.getTextBody().getBulletFormat().getBulletType();
      ParagraphMenu.getInstance().setBulletType(bullet);

      // A paragraph with a bullet type other than TextBulletType_buAutoNum counts as having no
      // scheme; a null bullet type keeps the scheme as read.
      if (bullet != null && bullet != BulletType.TextBulletType_buAutoNum)
         number = null;

      // Comparison is by reference with !=, not by equals.
      if (hasTracked && bulletNumber != number)
         hasCustomNumber = false;

      hasTracked = true;
      bulletNumber = number;
      // Any tracked paragraph with a scheme sets the shared bulletPicked flag; nothing here clears
      // it.
      if (bulletNumber != null)
         ParagraphMenu.bulletPicked = true;
   }

   @Override
   public void execute()
   {
      ParagraphMenu.getInstance().showNumberPicker(host, primaryView);

      if (Presentation.getInstance().getNoteView().isNotePanelVisible())
         Presentation.getInstance().getNoteView().hideNotePanel();
   }

   @Override
   public void onStart()
   {
      super.onStart();
      bulletNumber = null;
      // Starts as true, so a single paragraph, or none at all, counts as uniform; with no onTrack
      // call, bulletNumber stays null and onDetach passes null.
      hasCustomNumber = true;
      hasTracked = false;
   }

}
