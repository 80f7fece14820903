/*
 * Inserts a slide after the current one and keeps the slide list in step. execute locks editing,
 * stops the list from following the selection, and tells the note view about the current slide. It
 * works out the insert position and sends a TripleRecord of position, rangeStart and rangeEnd to
 * the controller's initialised text tool. For group SlideInsertCommand instances, onStarted
 * scrolls the insert position into view and onStopped selects the slide before it.
 */
package unnamed;

import cn.norvavio.moffice.presentation.Presentation;

public final class NextSlideCommand extends ChartCommandListener 
{
   /**
    * Both start at -1 in the constructor and are sent unchanged unless setRangeStart and
    * setRangeEnd are called.
    */
   private int rangeStart;
   private int rangeEnd;
   /**
    * Setting this to false affects one execute only, because execute sets it back to true.
    */
   private boolean wrapAround = true;

   private SlideCanvasController controller;
  
   public NextSlideCommand(SlideCanvasController controller)
   {
      this.controller = controller;
      this.rangeStart = -1;
      this.rangeEnd = -1;
   }
  
   @Override
   public void onStarted(boolean isGroupCommand, EditCommand command)
   {
      if(isGroupCommand && command!=null&&command instanceof SlideInsertCommand)
      {
         Presentation.getInstance().getSlideController().setEditLocked(true);
         SlideInsertCommand sc = (SlideInsertCommand)command;
         int pos = sc.getPosition();
         Presentation.getInstance().getSlideController().scrollSlideIntoView(pos);
      }   
   }
   
   @Override
   public void onStopped(boolean isGroupCommand, EditCommand command)
   {
      if(isGroupCommand && command!=null&&command instanceof SlideInsertCommand)
      {
         Presentation.getInstance().getSlideController().setEditLocked(true);
         SlideInsertCommand sc = (SlideInsertCommand)command;
         int pos = sc.getPosition();
         // Example: an insert at position 4 selects slide 3 once the command stops.
         Presentation.getInstance().getSlideController().selectSlideAt(pos-1,false);
      }   
   }

   @Override
   public void onDetach()
   {
      
   }

   public final void setWrapAround(boolean wrapAround)
   {
      this.wrapAround = wrapAround;
   }

   @Override
   public final void execute()
   {
      super.execute();

      int slide = Presentation.getInstance().getCurrentSlideIndex();
      Presentation.getInstance().getSlideController().setFollowSelection(false);
      Presentation.getInstance().getSlideController().setEditLocked(true);
      Presentation.getInstance().getNoteView().onNoteShown(slide);

      // Example: current slide 2 of 5 gives position 3; the cap only applies when slide + 1
      // exceeds the slide count, and limits the position to that count.
      int position = slide + 1;
      if (position > Presentation.getInstance().getSlideCount())
         position = Presentation.getInstance().getSlideCount();

      // puts the record at the end of the presentation record
      if (!wrapAround)
      {
         // With 5 slides, the position becomes 5 whatever the current slide is.
         position = Presentation.getInstance().getSlideCount();
         wrapAround = true;
      }
     
      TripleRecord msg=new TripleRecord(position, rangeStart, rangeEnd);
      controller.initTextTool();
      controller.getTextTool().handleEvent(msg); 
   }

  

   public void setRangeStart(int rangeStart)
   {
      this.rangeStart = rangeStart;      
   }

   public void setRangeEnd(int rangeEnd)
   {
      this.rangeEnd = rangeEnd;      
   }

   @Override
   public void onStart()
   {
   }
}
