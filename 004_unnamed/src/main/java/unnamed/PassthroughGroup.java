/*
 * Forwards elapsed time to its children without waiting on triggers or tracking their completion,
 * and never changes its own state here.
 */
package unnamed;

public final class PassthroughGroup extends ControlNode {
   private int elapsed = 0;

   @Override
   public final int getDuration() {
      // Children are stepped only for their side effects; their durations are discarded and the
      // group reports 0.
      if (this.getChildren() != null && this.getChildren().size() != 0) {
         for (TimingNode itimingNode : this.getChildren())
            itimingNode.getDuration();
      }
      return 0;
   }

   @Override
   public final void advance(int time) {
      this.elapsed += time;
      if (this.getChildren() != null && this.getChildren().size() != 0) {
         for (TimingNode itimingNode : this.getChildren()) {
            itimingNode.advance(time);
         }
      }
   }

   @Override
   public final void seekTo(int timeRel) {
      int offset = timeRel - this.elapsed;
      this.advance(offset);
   }

   @Override
   public final void restore() {
      super.restore();
   }

}
