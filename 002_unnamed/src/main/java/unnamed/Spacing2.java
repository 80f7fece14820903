/*
 * Holds a type code, a start value and a scale that starts at 1.
 */
package unnamed;

public final class Spacing2 {

  public byte type;
  public float start;
  public float scale;

  public Spacing2() {
    this.type = 0;
    this.start = 0;
    this.scale = 1;
  }
}
