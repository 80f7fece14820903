/*
 * Mutable float holder; layoutText takes two of them, for width and height.
 */
package unnamed;

public final class Spacing {
   private float spacing;

   public final float getSpacing() {
      return this.spacing;
   }

   public final void setSpacing(float value) {
      this.spacing = value;
   }
}
