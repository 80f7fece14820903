/*
 * Drives the vertical-anchor button pair and opens the alignment menu. onDetach reads isEnabled
 * and isVerticalText from the AlignmentStateTracker base and posts a Runnable to the primary view.
 * When the command is enabled, that Runnable shows the views for vertical text, hides them with
 * GONE otherwise, and pushes getAlignment and getDirection to ParagraphMenu. When it is disabled,
 * the views stay visible but disabled and the menu is left untouched. execute opens the alignment
 * menu anchored on the primary view and hides a visible note panel.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.ParagraphMenu;
import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

public final class ViewVisibilityCommand extends AlignmentStateTracker
{
   private View primaryView = PresentationViewHelper.getAnchorVertButton();
   private View secondaryView = PresentationViewHelper.getAnchorVertImage();
   
   private SlideCanvasController controller;

   
   public ViewVisibilityCommand(SlideCanvasController controller)
   {
      // The controller goes to the base constructor and is also kept here for this class's own
      // use.
      super(controller);
      this.controller = controller;
   }

   @Override
   public final void onDetach()
   {
      super.onDetach();
      // Final so the posted Runnables can use it; in both enabled branches it is always true.
      final boolean enabled = isEnabled();
      Runnable onDetach = null;
      if (enabled == true)
      {
         // Vertical text makes both views VISIBLE; any other text hides them with GONE, which also
         // removes them from layout.
         if (isVerticalText() == true)
         {
            onDetach = new Runnable()
            {
               public void run()
               {
                  primaryView.setVisibility(View.VISIBLE);
                  primaryView.setEnabled(enabled);
                  secondaryView.setVisibility(View.VISIBLE);
                  secondaryView.setEnabled(enabled);
                  // Alignment and direction are read when the Runnable runs, not when it is
                  // posted.
                  final VAlign alignment = getAlignment();
                  final Boolean indented = getDirection();

                  ParagraphMenu.getInstance().setAlignment(alignment);
                  ParagraphMenu.getInstance().setIndented(indented);
               }
            };
         }
         else
         {
            onDetach = new Runnable()
            {
               public void run()
               {
                  primaryView.setVisibility(View.GONE);
                  primaryView.setEnabled(enabled);
                  secondaryView.setVisibility(View.GONE);
                  secondaryView.setEnabled(enabled);
                  final VAlign alignment = getAlignment();
                  final Boolean indented = getDirection();

                  ParagraphMenu.getInstance().setAlignment(alignment);
                  ParagraphMenu.getInstance().setIndented(indented);
               }
            };
         }
      }
      else
      {
         // A disabled command keeps both views visible but greys them out, and does not update
         // ParagraphMenu.
         onDetach = new Runnable()
         {
            public void run()
            {
               primaryView.setVisibility(View.VISIBLE);
               secondaryView.setVisibility(View.VISIBLE);
               primaryView.setEnabled(enabled);
               secondaryView.setEnabled(enabled);
            }
         };
      }
      // Posted to the primary view's UI queue, so visibility and menu updates happen after
      // onDetach returns.
      primaryView.post(onDetach);
   }
   
   @Override
   public final void execute()
   {
      super.execute();

      final ParagraphMenu menu = ParagraphMenu.getInstance();
      // The menu is anchored on the primary view.
      menu.showAlignmentMenu(primaryView);

      if (Presentation.getInstance().getNoteView().isNotePanelVisible())
         Presentation.getInstance().getNoteView().hideNotePanel();
   }

}
