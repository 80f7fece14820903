/*
 * Holds a type code with a from and a to value; getFromValue and getToValue, with their setters,
 * read and write the same two fields as getFrom and getTo.
 */
package unnamed;

public final class ValueRange {
   private int type = Integer.MIN_VALUE;
   /**
    * Defaults are the int minimum widened to long, so an unset field reads as Integer.MIN_VALUE,
    * not Long.MIN_VALUE.
    */
   private long from = Integer.MIN_VALUE;
   private long to = Integer.MIN_VALUE;
   private long startBound = Integer.MIN_VALUE;
   private long endBound = Integer.MIN_VALUE;

   public final long getFrom() {
      return this.from;
   }

   public final long getTo() {
      return this.to;
   }

   public final int getType() {
      return this.type;
   }

   public final long getFromValue() {
      return this.from;
   }

   public final long getToValue() {
      return this.to;
   }

   public final void setType(int type) {
      this.type = type;
   }

   public final void setFrom(long from) {
      this.from = from;
   }

   public final void setTo(long to) {
      this.to = to;
   }

   public final void setFromValue(long fromValue) {
      this.from = fromValue;
   }

   public final void setToValue(long toValue) {
      this.to = toValue;
   }

}
