/*
 * Holds one shape's paint rectangle, preset type, position, rotation and text fill in mutable
 * fields. Each setter stores its value and the matching getter returns it unchanged.
 */
package unnamed;

public class ShapeNode3 {

  private FloatRectangle paint;
  /**
   * This stays UNKNOW, the same value fromName gives for unrecognised names, until setShapeType is
   * called. x, y and rotation start at 0.
   */
  private PresetShapeType shapeType = PresetShapeType.UNKNOW;
  private float x = 0;
  private float y = 0;
  private float rotation = 0;
  private Fill text;

  /**
   * Padrão 4000
   */
  private float limit = 4000;

  public final void setPaint(FloatRectangle paint) {
    this.paint = paint;
  }


  public final void setShapeType(PresetShapeType shapeType) {
    this.shapeType = shapeType;
  }

  public LineFormat2 getPath() {
    return null;
  }

  public final PresetShapeType getShapeType() {
    return shapeType;
  }


  public final FloatRectangle getPaint() {
    return paint;
  }

  public final float getX() {
    return x;
  }

  public final float getY() {
    return y;
  }

  public final float getRotation() {
    return rotation;
  }

  public final Fill getText() {
    return text;
  }

  public final void setX(float x) {
    this.x = x;
  }

  public final void setY(float y) {
    this.y = y;
  }

  public final void setRotation(float rotation) {
    this.rotation = rotation;
  }

  public void setPath(LineFormat2 path) {

  }


  public final void setText(Fill text) {
    this.text = text;
  }
}
