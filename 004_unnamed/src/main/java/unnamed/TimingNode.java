/*
 * Contract shared by the group nodes: getDuration steps a node and returns its step, advance and
 * seekTo move its time, and restore resets it for replay.
 */
package unnamed;

public interface TimingNode {

   int getDuration();

   AnimEffect getEffect();

   boolean isComplete();

   ThreadState getState();

   int getDelay();

   void setEffect(AnimEffect effect);

   void addChild(TimingNode node);

   void addLeaf(Behavior leaf);

   void removeChild(TimingNode node);

   void advance(int timeRel);

   void seekTo(int timeRel);

   void rewind();

   ControlNode getChildAt(int index);

   boolean isEmpty();

   void restore();

}
