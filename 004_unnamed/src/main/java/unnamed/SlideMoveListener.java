/*
 * Moves the current slide one place down and keeps the slide list in step. execute locks editing,
 * stops the list from following the selection, and sends a PairIndex of the current index and the
 * next one to the controller's initialised text tool. It then tells the note view to save notes
 * for both indices. For group ShapeMoveCommand instances, onStarted scrolls to the command's shape
 * index and onStopped selects its slide index.
 */
package unnamed;

import cn.norvavio.moffice.presentation.Presentation;

public final class SlideMoveListener extends ShapeCommandListener
{
   private SlideCanvasController controller;
   
   public SlideMoveListener(SlideCanvasController controller)
   {
      this.controller = controller;
   }
   
   @Override
   public void onStarted(boolean isGroupCommand, EditCommand command)
   {
      if(isGroupCommand && command!=null&&command instanceof ShapeMoveCommand)
      {
         Presentation.getInstance().getSlideController().setEditLocked(true);
         ShapeMoveCommand sc = (ShapeMoveCommand)command;
         int oldpos = sc.getShapeIndex();
         // At start, the view scrolls to the shape index.
         Presentation.getInstance().getSlideController().scrollSlideIntoView(oldpos);
      }   
   }
   
   @Override
   public void onStopped(boolean isGroupCommand, EditCommand command)
   {
      if(isGroupCommand && command!=null&&command instanceof ShapeMoveCommand)
      {
         Presentation.getInstance().getSlideController().setEditLocked(true);
         ShapeMoveCommand sc = (ShapeMoveCommand)command;
         int newpos = sc.getSlideIndex();
         // At stop, the slide index is selected and true is passed where the delete and insert
         // listeners pass false.
         Presentation.getInstance().getSlideController().selectSlideAt(newpos,true);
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
      Presentation.getInstance().getSlideController().setEditLocked(true);
      Presentation.getInstance().getSlideController().setFollowSelection(false);
      int from = Presentation.getInstance().getCurrentSlideIndex();
      // Example: current slide 2 sends PairIndex(2, 3); the target is not checked against the
      // slide count here.
      int to = from+1;
      PairIndex msg=new PairIndex(from,to);
      controller.initTextTool();
      controller.getTextTool().handleEvent(msg);
      // Notes are saved after the move event has been handled, using the same from and to indices.
      Presentation.getInstance().getNoteView().saveNote(from, to);
   }

   @Override
   public void onStart()
   {
   }
}
