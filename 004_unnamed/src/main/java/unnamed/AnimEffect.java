/*
 * Holds one animation effect's settings: its trigger list, item points, duration, id, kind and
 * effect number. isEffectAllowed checks the kind against a few effect numbers to say whether the
 * effect may run. restore passes a reset down to the trigger list when one is set.
 */
package unnamed;

import java.util.List;

public final class AnimEffect {
   private int id = -1;
   private TriggerList sequence;
   private int duration = 0;
   private int extra = 0;
   private List<FloatPoint> items;
   private boolean enabled = false;

   private AnimationEffect2 kind = AnimationEffect2.UNKNOW;
   private int beginTime = Integer.MIN_VALUE;
   private int effectId = Integer.MIN_VALUE;

   public final TriggerList getSequence() {
      return this.sequence;
   }

   public final List<FloatPoint> getItems() {
      return this.items;
   }

   public final boolean isEnabled() {
      return this.enabled;
   }

   /**
    * Starts at true and turns false only for the listed cases, so a null kind is allowed. The test
    * compares raw numbers, and EffectType numbers repeat across groups. For example, an EXIT
    * effect with number 26 is refused whether it was set from msoEffectBounce or from
    * msoEffectFlashBulb, which are both 26.
    */
   public final boolean isEffectAllowed() {
      boolean result = true;
      if (this.kind != null) {
         switch (this.kind) {
            case EMPH:
               if (this.effectId == EffectType.msoEffectBoldFlash.getValue()
                  || this.effectId == EffectType.msoEffectTeeter.getValue()
                  || this.effectId == EffectType.msoEffectWave.getValue()
                  || this.effectId == EffectType.msoEffectFlashBulb.getValue()
                  ) {
                  result = false;
               }
               break;
            case ENTR:
               if (this.effectId == EffectType.msoEffectFadedSwivel.getValue()
               || this.effectId == EffectType.msoEffectSwivel.getValue()
               ) {
                  result = false;
               }
               break;
            case EXIT:
               if (this.effectId == EffectType.msoEffectFadedSwivel.getValue()
               || this.effectId == EffectType.msoEffectSwivel.getValue()
               || this.effectId == EffectType.msoEffectBounce.getValue()
               ) {
                  result = false;
               }
               break;
            // Media-call and verb kinds are refused whatever the effect number.
            case MEDIACALL:
            case VERB:
               result = false;
               break;
            default:
               break;
         }
      }
      return result;
   }

   public final void setSequence(TriggerList sequence) {
      this.sequence = sequence;
   }

   public final void setKind(AnimationEffect2 kind) {
      this.kind = kind;
   }

   public final void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public final void setBeginTime(int beginTime) {
      this.beginTime = beginTime;
   }

   public final void setEffectId(int effectId) {
      this.effectId = effectId;
   }

   public final int getDuration() {
      return duration;
   }

   public final int getId() {
      return id;
   }

   public final void setItems(List<FloatPoint> items) {
      this.items = items;
   }

   /**
    * Clears the fired flags of the triggers so the effect can be played again; with no trigger
    * list it does nothing.
    */
   public final void restore() {
      if (this.sequence != null) {
         sequence.restore();
      }
   }

   public final void setDuration(int duration) {
      this.duration = duration;
   }

   public final void setId(int id) {
      this.id = id;
   }

}
