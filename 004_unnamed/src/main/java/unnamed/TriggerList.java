/*
 * Holds an effect's triggers in insertion order and answers three timing questions over them.
 * fireTriggersUpTo and isAllTriggered also mark triggers fired, so calling them changes later
 * answers until restore clears the flags.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TriggerList {
   private List<EffectTrigger> triggers = new ArrayList<>();
   private int maxEnd;

   public final int getMaxTriggerTime() {
      int MaxTriggerTime = 0;
      EffectTrigger itrigger;
      // The update clause takes the maximum after each element; starting from 0, an empty list or
      // one with only negative times such as -1 gives 0.
      for (Iterator<EffectTrigger> iterator = this.triggers.iterator(); iterator.hasNext(); MaxTriggerTime = itrigger.getTriggerTime() > MaxTriggerTime ? itrigger.getTriggerTime() : MaxTriggerTime) {
         itrigger = iterator.next();
      }

      return MaxTriggerTime;
   }

   public final boolean isAllTriggered() {
      boolean result = true;
      Iterator<EffectTrigger> iterator = this.triggers.iterator();

      while (iterator.hasNext()) {
         EffectTrigger itrigger = iterator.next();
         // A trigger passes if its type is unknow, or if its time is -1 and it already fired. The
         // loop stops at the first failing trigger, after folding its time into maxEnd.
         if (itrigger.getTriggerType() == TimingEvent.unknow || itrigger.getTriggerTime() == -1 && itrigger.isTriggered()) {
            result = true;
         } else {
            result = false;
         }

         this.maxEnd = itrigger.getTriggerTime() > this.maxEnd ? itrigger.getTriggerTime() : this.maxEnd;
         if (!result) {
            break;
         }

         itrigger.setTriggered(true);
      }

      return result;
   }

   public final void addTrigger(EffectTrigger trigger) {
      this.triggers.add(trigger);
   }

   public final boolean canStartAt(int time) {
      boolean result = true;
      boolean allReady = true;

      // Unknow triggers need a time below the given one and, when their time is -1, a fired flag;
      // one failure keeps allReady false. The first onBegin or onClick trigger returns at once;
      // for example, an onClick at 500 not yet fired gives false for time 600. An empty list gives
      // true.
      for (EffectTrigger itrigger : this.triggers) {
         if (itrigger.getTriggerType() == TimingEvent.unknow) {
            boolean ready = itrigger.getTriggerTime() < time && itrigger.getTriggerType() == TimingEvent.unknow && (itrigger.getTriggerTime() != -1 || itrigger.isTriggered());
            if (!allReady) {
               ready = false;
            }

            allReady = ready;
            continue;
         }

         switch (itrigger.getTriggerType()) {
            case onBegin:
               result = itrigger.getTriggerTime() < time && AnimationThread.stateOf(itrigger.getTriggerId()) != ThreadState.WAIT;
               break;
            case onClick:
               result = itrigger.getTriggerTime() < time && itrigger.isTriggered();
               break;
            default:
               continue;
         }

         // the first begin or click trigger decides on its own
         return result;
      }

      result = allReady;
      return result;
   }

   public final boolean fireTriggersUpTo(int time) {
      boolean result = true;

      for (EffectTrigger itrigger : this.triggers) {
         // Fires unknow triggers at -1 and clicks earlier than time, stopping at the first trigger
         // that does not qualify. An already fired trigger fails, so a repeat call on a non-empty
         // list returns false.
         if (itrigger.getTriggerType() == TimingEvent.unknow && itrigger.getTriggerTime() == -1 && !itrigger.isTriggered()
            || itrigger.getTriggerTime() < time && itrigger.getTriggerType() == TimingEvent.onClick && !itrigger.isTriggered()) {
            result = true;
         } else {
            result = false;
         }

         if (!result) {
            break;
         }

         itrigger.setTriggered(true);
      }

      return result;
   }

   public final void restore() {
      if (this.triggers != null && this.triggers.size() != 0) {
         for (EffectTrigger trigger : this.triggers) {
            trigger.restore();
         }
      }

      this.maxEnd = 0;
   }
}
