/*
 * Keeps the slide list in step with group SlideLayoutOperation commands. Both onStarted and
 * onStopped read the operation's position, set it as the list selection, call notifyDataSetChanged
 * on the slide controller, and mark the presentation's note state as pending. Non-group calls and
 * other command types are ignored, and execute only defers to the base class.
 */
package unnamed;

import cn.norvavio.moffice.presentation.Presentation;

public final class NotifyItemSelectionListener extends NoOpListenerG
{
   @Override
   public void onStarted(boolean isGroupCommand, EditCommand command)
   {
      // The null check is redundant with instanceof, which is already false for null.
      if(isGroupCommand && command!=null&&command instanceof SlideLayoutOperation)
      {
         int newpos = ((SlideLayoutOperation)command).getPosition();
         SlideListController controller = Presentation.getInstance().getSlideController();
         Presentation presentation = Presentation.getInstance();
         controller.setListSelection(newpos);
         controller.notifyDataSetChanged();
         // Marked on both start and stop, so the pending flag is set at least once per layout
         // operation.
         presentation.markNotePending();
      }   
   }
   
   @Override
   public void onStopped(boolean isGroupCommand, EditCommand command)
   {
      if(isGroupCommand && command!=null&&command instanceof SlideLayoutOperation)
      {
         int newpos = ((SlideLayoutOperation)command).getPosition();
         SlideListController controller = Presentation.getInstance().getSlideController();
         Presentation presentation = Presentation.getInstance();
         controller.setListSelection(newpos);
         controller.notifyDataSetChanged();
         presentation.markNotePending();
      }   
   }

   @Override
   public void onDetach()
   {
      
   }
   
   @Override
   public void execute()
   {
      super.execute();
   }

   @Override
   public void onStart()
   {
   }
}
