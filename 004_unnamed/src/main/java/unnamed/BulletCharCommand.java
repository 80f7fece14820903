/*
 * Gathers the bullet character of the tracked paragraphs and opens the bullet picker. onStart
 * resets the state; each onTrack call reads the paragraph's bullet character and bullet type, and
 * pushes the type to ParagraphMenu. When two tracked characters differ, the common state is
 * dropped. onDetach hands ParagraphMenu the shared character, or null. execute shows the bullet
 * picker anchored on the button and closes a visible note panel.
 */
package unnamed;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.ParagraphMenu;
import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

public final class BulletCharCommand extends AbstractSpacingUpdater
{
   /**
    * Character of the last tracked paragraph; null when that paragraph's bullet is not a character
    * bullet.
    */
   private String bulletChar;
   /**
    * Cleared as soon as two tracked characters differ.
    */
   private boolean hasCustomChar;
   private boolean hasTracked;

   public BulletCharCommand(SlideCanvasController host)
   {
      super(host,PresentationViewHelper.getBulletCharButton(),PresentationViewHelper.getBulletCharImage());
   }

   @Override
   protected boolean checkEnabled()
   {
      // Always enabled.
      return true;
   }

   @Override
   public void onDetach()
   {
      super.onDetach();
      if(hasCustomChar)
         ParagraphMenu.getInstance().setBulletFont(bulletChar);
      else
         ParagraphMenu.getInstance().setBulletFont(null);  //恢复到普通的状态
   }

   @Override
   public void onTrack(ParagraphWrapper info)
   {
      TextBodyNode ref = (TextBodyNode) info.getNode().getTreeCache();
      String numberChar = ref.getTextBody().getBulletFormat().getBulletChar();
      BulletType bullet = ref.getTextBody().getBulletFormat().getBulletType();

      ParagraphMenu.getInstance().setBulletType(bullet);

      // A set bullet type other than TextBulletType_buChar discards the character.
      if (bullet != null && bullet != BulletType.TextBulletType_buChar)
         numberChar = null;

      // Null-safe string comparison: null against null counts as equal; "a" against "b", or "a"
      // against null, clears hasCustomChar.
      if (hasTracked && (bulletChar == null ? numberChar != null : !bulletChar.equals(numberChar)))
         hasCustomChar = false;

      hasTracked = true;
      bulletChar = numberChar;
      // A non-null tracked character sets the shared numberPicked flag, which this class never
      // resets.
      if(bulletChar != null)
         ParagraphMenu.numberPicked = true;  
   }

   @Override
   public void execute()
   {
      ParagraphMenu.getInstance().showBulletPicker(host, primaryView);

      if (Presentation.getInstance().getNoteView().isNotePanelVisible())
         Presentation.getInstance().getNoteView().hideNotePanel();
   }

   @Override
   public void onStart()
   {
      super.onStart();
      bulletChar = null;
      // Uniform until proven otherwise; if nothing is tracked, bulletChar stays null and onDetach
      // passes null.
      hasCustomChar = true;
      hasTracked = false;
   }

}
