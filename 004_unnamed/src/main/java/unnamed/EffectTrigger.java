/*
 * Describes one start condition of an effect: its event type, its time, the id of the thread it
 * waits on, and a fired flag that TriggerList sets and restore clears.
 */
package unnamed;

public final class EffectTrigger {
   private TimingEvent triggerType = TimingEvent.unknow;
   private int triggerTime;
   private boolean triggered = false;
   private int triggerId = Integer.MIN_VALUE;

   public final int getTriggerTime() {
      return this.triggerTime;
   }

   public final TimingEvent getTriggerType() {
      return this.triggerType;
   }

   public final boolean isTriggered() {
      return this.triggered;
   }

   public final int getTriggerId() {
      return this.triggerId;
   }

   public final void setTriggerType(TimingEvent type) {
      this.triggerType = type;
   }

   public final void setTriggered(boolean triggered) {
      this.triggered = triggered;
   }

   public final void setTriggerTime(int time) {
      this.triggerTime = time;
   }

   public final void setTriggerId(int triggerId) {
      this.triggerId = triggerId;
   }

   /**
    * Only the fired flag is reset; type, time and id keep their values.
    */
   public final void restore() {
      this.triggered = false;
   }

}
