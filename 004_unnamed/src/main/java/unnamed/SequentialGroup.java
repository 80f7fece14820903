/*
 * Runs its children one after another and then its actions one after another, using a single
 * index. Values below the child count pick a child, and higher values pick the action at index
 * minus child count. The index moves on only when the current member reports STOP, and advance
 * sets the group to STOP once the index passes the last action.
 */
package unnamed;

public final class SequentialGroup extends ControlNode {
   private int index = 0;
   private int elapsed = 0;
   private boolean started = false;

   @Override
   public final int getDuration() {
      int step = 0;
      int size = this.getChildren() == null ? 0 : this.getChildren().size();
      boolean ready = false;
      boolean stepAttrs = false;
      // Ready means the triggers fired, or none exist, while the group waited; the group then
      // turns RUNING. When a trigger list exists, fireTriggersUpTo runs before the state test on
      // every call.
      if (this.getEffect().getSequence() != null && !this.getEffect().getSequence().fireTriggersUpTo(this.elapsed)
         || ThreadState.WAIT != this.getState()) {
         if (ThreadState.RUNING != this.getState()
            && (ThreadState.WAIT != this.getState() || this.getEffect().getSequence() == null
            && !this.getEffect().getSequence().isAllTriggered())) {
            stepAttrs = false;
         } else {
            stepAttrs = true;
         }
      } else {
         ready = true;
         stepAttrs = false;
         this.setState(ThreadState.RUNING);
      }

      // A child is stepped only after the one before it stopped, and its step counts only when
      // positive.
      if (this.index < size && (this.index == 0 || this.getChildren().get(this.index - 1).getState() == ThreadState.STOP)
         && (ready || stepAttrs && ThreadState.RUNING == this.getState())) {
         int iduration = this.getChildren().get(this.index).getDuration();
         step = iduration > 0 ? iduration : step;
         if (ThreadState.STOP == this.getChildren().get(this.index).getState()) {
            this.index++;
         }
      }

      // actions run one after another once all children are done
      if (this.index >= size && this.getActions() != null && this.index < this.getActions().size() + size
         && (size == this.index || this.getActions().get(this.index - size - 1).getState() == ThreadState.STOP)) {
         // If the index just moved past the last child above, the first action is stepped in the
         // same call and the step is the larger of the two. For example, with 2 children and 3
         // actions, index 2 to 4 selects actions 0 to 2.
         if (ready) {
            int iduration = this.getActions().get(this.index - size).stepWhenReady();
            step = iduration > step ? iduration : step;
            if (ThreadState.STOP == this.getActions().get(this.index - size).getState()) {
               this.index++;
            }
         } else if (stepAttrs) {
            int iduration = this.getActions().get(this.index - size).stepWhenComplete();
            step = iduration > step ? iduration : step;
            if (ThreadState.STOP == this.getActions().get(this.index - size).getState()) {
               this.index++;
            }
         }
      }

      return step;
   }

   @Override
   public final void advance(int time) {
      this.elapsed += time;
      int size = this.getChildren() == null ? 0 : this.getChildren().size();
      // started latches true and stays so until restore, even if canStartAt later returns false;
      // unlike ParallelGroup, no offset is added to elapsed.
      if (this.getEffect().getSequence() == null || this.getEffect().getSequence().canStartAt(this.elapsed)) {
         this.started = true;
         this.setState(ThreadState.RUNING);
      }

      if (this.index < size && (this.index == 0 || this.getChildren().get(this.index - 1).getState() == ThreadState.STOP)
         && this.started) {
         this.getChildren().get(this.index).advance(time);
         if (ThreadState.STOP == this.getChildren().get(this.index).getState()) {
            this.index++;
         }
      }

      int actionsCount = this.getActions() == null ? 0 : this.getActions().size();
      if (this.index >= size && this.index < size + actionsCount
         && (size == this.index || this.getActions().get(this.index - size - 1).getState() == ThreadState.STOP) && this.started) {
         this.getActions().get(this.index - size).addProgress(time);
         if (ThreadState.STOP == this.getActions().get(this.index - size).getState()) {
            this.index++;
         }
      }

      // For example, 2 children and 3 actions stop the group when index reaches 5; with no members
      // it stops on the first call.
      if (this.index >= actionsCount + size) {
         this.setState(ThreadState.STOP);
      }
   }

   @Override
   public final void seekTo(int timeRel) {
      int offset = timeRel - this.elapsed;
      this.advance(offset);
   }

   @Override
   public final void restore() {
      this.index = 0;
      this.started = false;
      super.restore();
   }

}
