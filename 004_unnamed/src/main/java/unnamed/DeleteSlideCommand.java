/*
 * Deletes the current slide and keeps the slide list in step while the deletion runs. execute
 * refuses to delete the only remaining slide and shows a toast instead. Otherwise it locks
 * editing, stops the list from following the selection, tells the note view which slide is
 * removed, and sends a SingleIndex event to the controller's text tool. onStarted and onStopped
 * act only for group commands that are SlideDeleteCommand instances.
 */
package unnamed;

import cn.norvavio.moffice.R;

import android.widget.Toast;

import cn.norvavio.moffice.presentation.Presentation;

public final class DeleteSlideCommand extends TextCommandListener
{
   private SlideCanvasController controller;
   
   public DeleteSlideCommand(SlideCanvasController controller)
   {
      this.controller = controller;
   }
   
   @Override
   public void onStarted(boolean isGroupCommand, EditCommand command)
   {
      // Example: a delete at position 3 locks editing and selects slide 2.
      if(isGroupCommand && command!=null&&command instanceof SlideDeleteCommand)
      {
         Presentation.getInstance().getSlideController().setEditLocked(true);
         SlideDeleteCommand sc = (SlideDeleteCommand)command;
         int newpos = sc.getPosition()-1;
         Presentation.getInstance().getSlideController().selectSlideAt(newpos,false);
      }   
   }
   
   @Override
   public void onStopped(boolean isGroupCommand, EditCommand command)
   {
      if(isGroupCommand && command!=null&&command instanceof SlideDeleteCommand)
      {
         Presentation.getInstance().getSlideController().setEditLocked(true);
         SlideDeleteCommand sc = (SlideDeleteCommand)command;
         // After the command stops, the deleted position itself is scrolled into view rather than
         // the one before it.
         int newpos = sc.getPosition();
         Presentation.getInstance().getSlideController().scrollSlideIntoView(newpos);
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
      int slide = Presentation.getInstance().getCurrentSlideIndex();
      int count = Presentation.getInstance().getSlideCount();
      if(count == 1) //删除最后一张提示
      {
         // The message comes from string resources and is shown as a long toast; the slide count
         // is left unchanged.
         int tip = R.string.ppt_slide_no_empty;
         String str = Presentation.getInstance().getResources().getString(tip);
         Toast.makeText(Presentation.getInstance(), str, Toast.LENGTH_LONG).show();
      }
      else
      {
         Presentation.getInstance().getSlideController().setEditLocked(true);
         Presentation.getInstance().getSlideController().setFollowSelection(false);
         // The note view is updated with the slide index before the delete event is sent.
         Presentation.getInstance().getNoteView().onNoteRemoved(slide);
         SingleIndex msg=new SingleIndex(slide);
         // The text tool is initialised before it is fetched, so the event goes to a ready tool.
         controller.initTextTool();
         controller.getTextTool().handleEvent(msg); 
      }
   }

   @Override
   public void onStart()
   {
   }
   
}
