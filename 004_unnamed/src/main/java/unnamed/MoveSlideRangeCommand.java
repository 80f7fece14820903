/*
 * Moves a range of slides given by indices set beforehand through setStartIndex and setEndIndex.
 * execute acts only when endIndex is below the slide count; it then stops the list from following
 * the selection and sends an OffsetPair of the two indices to the controller's initialised text
 * tool. While a group ShapeReorderCommand runs, onStarted and onStopped scroll the slide list,
 * swapping the order of the command's two indices.
 */
package unnamed;

import cn.norvavio.moffice.presentation.Presentation;

public final class MoveSlideRangeCommand extends TableCommandListener
{
   /**
    * Both stay 0 until the setters are called; execute uses whatever values they hold at that
    * moment.
    */
   private int startIndex;
   private int endIndex;
   
   private SlideCanvasController controller;

 
   public MoveSlideRangeCommand(SlideCanvasController controller)
   {
      this.controller = controller;
   }
   
   @Override
   public void onStarted(boolean isGroupCommand, EditCommand command)
   {
      if(isGroupCommand && command!=null&&command instanceof ShapeReorderCommand)
      {
         // At start, the second index is passed first and the first index second.
         int newpos = ((ShapeReorderCommand)command).getSecondIndex();
         int oldpos = ((ShapeReorderCommand)command).getFirstIndex();
         Presentation.getInstance().getSlideController().scrollToPosition(newpos,oldpos);
      }   
   }
   
   @Override
   public void onStopped(boolean isGroupCommand, EditCommand command)
   {
      if(isGroupCommand && command!=null&&command instanceof ShapeReorderCommand)
      {
         int oldpos = ((ShapeReorderCommand)command).getFirstIndex();
         int newpos = ((ShapeReorderCommand)command).getSecondIndex();
         // At stop, the order is reversed: first index, then second.
         Presentation.getInstance().getSlideController().scrollToPosition(oldpos,newpos);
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
      // Example: with 5 slides, endIndex 4 proceeds and endIndex 5 does nothing. startIndex is not
      // checked here.
      if(endIndex < Presentation.getInstance().getSlideCount())
      {
         Presentation.getInstance().getSlideController().setFollowSelection(false);
         OffsetPair msg=new OffsetPair(startIndex,endIndex);
         controller.initTextTool();
         controller.getTextTool().handleEvent(msg);
      }
   }

  

   public void setStartIndex(int startIndex)
   {
      this.startIndex = startIndex;
      
   }

   public void setEndIndex(int endIndex)
   {
      this.endIndex = endIndex;
      
   }

   @Override
   public void onStart()
   {
   }
}
