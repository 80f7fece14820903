/*
 * Runs its child nodes and actions side by side: getDuration steps all of them and returns the
 * longest step, and advance feeds the same elapsed time to each. The group counts as STOP only
 * when every child and action is STOP. With a trigger list, the group waits in WAIT until the
 * triggers fire. advance moves the members only once canStartAt accepts the elapsed time plus the
 * offset stored at the end of getDuration.
 */
package unnamed;

public final class ParallelGroup extends ControlNode {
   private int elapsed = 0;
   private boolean allDone = true;

   @Override
   public final int getDuration() {
      // Picks one of three modes. If the triggers fire, or there are none, while the group waits,
      // it turns RUNING; with a trigger list that call returns 0 and the members are stepped on
      // later calls, and without one they are stepped at once through stepWhenReady. A group that
      // is neither running nor waiting returns 0. Otherwise, for example on the next call once
      // RUNING, the members are stepped through stepWhenComplete.
      int step = 0;
      boolean stepTiming = true;
      boolean stepAttrs = false;
      boolean stepRaw = false;
      // fireTriggersUpTo is evaluated before the state test, so it may mark triggers fired even
      // when the group is not waiting.
      if ((this.getEffect().getSequence() == null || this.getEffect().getSequence().fireTriggersUpTo(this.elapsed))
         && ThreadState.WAIT == this.getState()) {
         this.setState(ThreadState.RUNING);
         if (this.getEffect().getSequence() != null) {
            stepTiming = false;
            stepRaw = true;
            stepAttrs = false;
         } else {
            stepTiming = true;
            stepRaw = true;
         }
      } else if (ThreadState.RUNING != this.getState()
         && (ThreadState.WAIT != this.getState() || this.getEffect().getSequence() == null
         && !this.getEffect().getSequence().isAllTriggered())) {
         stepTiming = true;
         stepRaw = false;
         stepAttrs = false;
      } else {
         stepTiming = true;
         stepRaw = false;
         stepAttrs = true;
      }

      if (stepRaw && this.getState() != ThreadState.STOP && stepTiming) {
         int newDuration;
         if (this.getChildren() != null && this.getChildren().size() != 0) {
            this.allDone = true;
            newDuration = 0;

            // The step is the largest child duration; for example, children returning 200 and 500
            // give 500.
            for (TimingNode itimingNode : this.getChildren()) {
               int iduration = itimingNode.getDuration();
               newDuration = iduration > newDuration ? iduration : newDuration;
               this.allDone = itimingNode.getState() != ThreadState.STOP ? false : this.allDone;
            }
         } else {
            newDuration = 0;
         }

         if (this.getActions() != null && this.getActions().size() != 0) {
            // With no children, allDone restarts at true so the actions alone decide; with neither
            // children nor actions, allDone keeps its last value.
            this.allDone = this.getChildren() == null || this.getChildren().size() == 0 ? true : this.allDone;

            for (Behavior ibehavior : this.getActions()) {
               int iduration = ibehavior.stepWhenReady();
               newDuration = iduration > newDuration ? iduration : newDuration;
               this.allDone = ibehavior.getState() != ThreadState.STOP ? false : this.allDone;
            }
         }

         this.setState(this.allDone ? ThreadState.STOP : ThreadState.RUNING);
         step = newDuration;
      } else if (stepAttrs) {
         int idur;
         if (this.getChildren() != null && this.getChildren().size() != 0) {
            this.allDone = true;
            idur = 0;

            for (TimingNode itimingNode : this.getChildren()) {
               int iduration = itimingNode.getDuration();
               idur = iduration > idur ? iduration : idur;
               this.allDone = itimingNode.getState() != ThreadState.STOP ? false : this.allDone;
            }
         } else {
            idur = 0;
         }

         if (this.getActions() != null && this.getActions().size() != 0) {
            this.allDone = this.getChildren() == null || this.getChildren().size() == 0 ? true : this.allDone;

            for (Behavior ibehavior : this.getActions()) {
               int iduration = ibehavior.stepWhenComplete();
               idur = iduration > idur ? iduration : idur;
               this.allDone = ibehavior.getState() != ThreadState.STOP ? false : this.allDone;
            }
         }

         this.setState(this.allDone ? ThreadState.STOP : ThreadState.RUNING);
         step = idur;
         // offset added to the elapsed time when the triggers are checked in advance()
         this.count = this.getEffect().getSequence() != null ? this.getEffect().getSequence().getMaxTriggerTime() : 0;
         // For example, a latest trigger at 300 and a parent delay of 100 make advance test
         // canStartAt(elapsed + 400).
         this.count += this.getParent().getDelay();
      }

      return step;
   }

   @Override
   public final void advance(int time) {
      // A negative time, as seekTo passes for an earlier target, lowers elapsed the same way.
      this.elapsed += time;
      boolean start = true;
      if (this.getEffect().getSequence() != null && !this.getEffect().getSequence().canStartAt(this.elapsed + this.count)) {
         start = false;
      } else {
         this.setState(ThreadState.RUNING);
         start = true;
      }

      if (start && this.getState() != ThreadState.STOP) {
         if (this.getChildren() != null && this.getChildren().size() != 0) {
            this.allDone = true;

            for (TimingNode itimingNode : this.getChildren()) {
               itimingNode.advance(time);
               this.allDone = itimingNode.getState() != ThreadState.STOP ? false : this.allDone;
            }
         }

         if (this.getActions() != null && this.getActions().size() != 0) {
            this.allDone = this.getChildren() == null || this.getChildren().size() == 0 ? true : this.allDone;

            for (Behavior ibehavior : this.getActions()) {
               ibehavior.addProgress(time);
               this.allDone = ibehavior.getState() != ThreadState.STOP ? false : this.allDone;
            }
         }

         this.setState(this.allDone ? ThreadState.STOP : ThreadState.RUNING);
      }
   }

   @Override
   public final void seekTo(int timeRel) {
      // Turns an absolute position into a relative step: with elapsed at 300, seekTo(1000)
      // advances by 700 and seekTo(100) by -200.
      int offset = timeRel - this.elapsed;
      this.advance(offset);
   }

   @Override
   public final void restore() {
      this.elapsed = 0;
      this.allDone = true;
      super.restore();
   }

}
