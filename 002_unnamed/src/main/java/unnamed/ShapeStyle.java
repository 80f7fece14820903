package unnamed;

/**
 * Exposes an item's geometry and style as typed reads and writes on the inherited properties
 * store, each value under its own integer key with a default when it is absent. Some getters
 * depend on others: gravity falls back to the anchor and colour to the blend mode, while the index
 * gates opacity, rotation and the two scales. Bounds live under key 4, and the Old accessors
 * convert between stored bounds and a width/height-swapped form whenever the rotation value is a
 * sideways angle.
 */
public final class ShapeStyle extends PropertyItem implements ItemGeometry {
   @Override
   public final int getGravity() {
      // When key 8 is unset, gravity comes from getAnchor, which reads key 10 with default 1.
      Object value = this.properties.get(8);
      return value == null ? this.getAnchor() : (Integer)value;
   }

   @Override
   public final int getBlendMode() {
      return this.properties.getInt(11, 1);
   }

   @Override
   public final int getColor() {
      // When key 9 is unset, colour comes from getBlendMode, which reads key 11 with default 1.
      Object value = this.properties.get(9);
      return value == null ? this.getBlendMode() : (Integer)value;
   }

   @Override
   public final FixedPoint getOrigin() {
      return (FixedPoint)this.properties.get(12);
   }

   @Override
   public final FixedPoint getPivot() {
      return (FixedPoint)this.properties.get(13);
   }

   @Override
   public final int getLayer() {
      return this.properties.getInt(14, 0);
   }

   @Override
   public final int getPriority() {
      return this.properties.getInt(15, 0);
   }

   @Override
   public final int getStyleId() {
      return this.properties.getInt(16, 1);
   }

   @Override
   public final int getState() {
      return this.properties.getInt(17, 1);
   }

   @Override
   public final FixedPoint getScale() {
      return (FixedPoint)this.properties.get(18);
   }

   @Override
   public final FixedPoint getOffset() {
      return (FixedPoint)this.properties.get(19);
   }

   @Override
   public final float getWidth() {
      return this.properties.getFloat(6, 1.0F);
   }

   @Override
   public final float getHeight() {
      return this.properties.getFloat(7, 1.0F);
   }

   @Override
   public final float getOpacity() {
      // Opacity and scaleX apply only for index 0, 2, 4 or 5, and rotation and scaleY only for
      // index 0, 1 or 2. Any other index returns 0 without reading the store, and with index 0 and
      // key 434 unset this returns 9.0.
      int style = this.getIndex();
      return style != 0 && style != 2 && style != 4 && style != 5 ? 0.0F : this.properties.getFloat(434, 9.0F);
   }

   @Override
   public final float getRotation() {
      int style = this.getIndex();
      return style != 0 && style != 2 && style != 1 ? 0.0F : this.properties.getFloat(436, 0.0F);
   }

   @Override
   public final float getScaleX() {
      int style = this.getIndex();
      return style != 0 && style != 2 && style != 4 && style != 5 ? 0.0F : this.properties.getFloat(435, 9.0F);
   }

   @Override
   public final float getScaleY() {
      int style = this.getIndex();
      return style != 0 && style != 2 && style != 1 ? 0.0F : this.properties.getFloat(437, 0.0F);
   }

   @Override
   public final int getIndex() {
      return this.properties.getInt(430, 0);
   }

   @Override
   public final int getCount() {
      return this.properties.getInt(438, 0);
   }

   @Override
   public final FixedPoint getRotationValue() {
      PropertyStore properties = this.properties;
      // An unset rotation value falls back to Defaults.ORIGIN rather than null, so the Old bounds
      // accessors can always call floatValue on it.
      Object fallback = Defaults.ORIGIN;
      Object value = properties.get(5);
      return (FixedPoint)(value != null ? value : fallback);
   }

   @Override
   public final boolean isVisible() {
      return this.properties.getBoolean(20, true);
   }

   @Override
   public final boolean isEnabled() {
      return this.properties.getBoolean(21, true);
   }

   @Override
   public final void setRotationValue(FixedPoint value) {
      // Setting the rotation value leaves the stored bounds alone, but it changes what
      // getBoundsOld returns for the same key 4 rect.
      this.properties.set(5, value);
   }

   public final void setStartCap(FixedPoint value) {
      this.properties.set(12, value);
   }

   public final void setEndCap(FixedPoint value) {
      this.properties.set(13, value);
   }

   @Override
   public final void setGravity(int value) {
      this.properties.setInt(10, value);
   }

   @Override
   public final void setBlendMode(int value) {
      this.properties.setInt(8, value);
   }

   @Override
   public final void setColor(int value) {
      this.properties.setInt(11, value);
   }

   @Override
   public final void setLayer(int value) {
      this.properties.setInt(9, value);
   }

   @Override
   public final void setPriority(int value) {
      this.properties.setInt(14, value);
   }

   @Override
   public final void setStyleId(int value) {
      this.properties.setInt(15, value);
   }

   @Override
   public final void setState(int value) {
      this.properties.setInt(430, value);
   }

   @Override
   public final void setIndex(int value) {
      this.properties.setInt(438, value);
   }

   @Override
   public final void setVisible(boolean value) {
      this.properties.setBoolean(20, value);
   }

   @Override
   public final void setEnabled(boolean value) {
      this.properties.setBoolean(21, value);
   }

   public final void setStartArrow(FixedPoint value) {
      this.properties.set(18, value);
   }

   public final void updateStyleId(int value) {
      this.properties.setInt(16, value);
   }

   public final void updateState(int value) {
      this.properties.setInt(17, value);
   }

   @Override
   public final void dispose() {
      super.dispose();
   }

   public final void setEndArrow(FixedPoint value) {
      this.properties.set(19, value);
   }

   @Override
   public final void setBounds(BoundsRect rect) {
      this.properties.set(4, rect);
   }

   @Override
   public final void setBoundsOld(BoundsRect rect) {
      // The rotation is truncated to int before the sideways test, so 44.9 counts as 44 and is not
      // sideways, while 45 is.
      float rotation = this.getRotationValue().floatValue();
      if (GeometryUtils.isSidewaysAngle((int)rotation)) {
         // At a sideways rotation the rect is stored with width and height swapped about its
         // centre, so a 100×40 rect at rotation 90 is stored as 40×100.
         rect = GeometryUtils.transposeRect(rect);
      }

      this.setBounds(rect);
   }

   @Override
   public final void setWidth(float value) {
      this.properties.setFloat(6, value);
   }

   @Override
   public final void setHeight(float value) {
      this.properties.setFloat(7, value);
   }

   @Override
   public final void setOpacity(float value) {
      this.properties.setFloat(434, value);
   }

   @Override
   public final void setRotation(float value) {
      this.properties.setFloat(436, value);
   }

   @Override
   public final void setScaleX(float value) {
      this.properties.setFloat(435, value);
   }

   @Override
   public final void setScaleY(float value) {
      this.properties.setFloat(437, value);
   }

   @Override
   public final BoundsRect getBounds() {
      return (BoundsRect)this.properties.get(4);
   }

   @Override
   public final BoundsRect getBoundsOld() {
      // When key 4 is unset, getBounds gives null, and that null is returned as is.
      BoundsRect rect = this.getBounds();
      if (rect != null) {
         float rotation = this.getRotationValue().floatValue();
         // This is the same swap as in setBoundsOld, and it undoes itself. A rect written through
         // setBoundsOld therefore reads back here at its original size, up to float rounding, if
         // the rotation is unchanged in between.
         if (GeometryUtils.isSidewaysAngle((int)rotation)) {
            rect = GeometryUtils.transposeRect(rect);
         }
      }

      return rect;
   }

   @Override
   public final int getAnchor() {
      return this.properties.getInt(10, 1);
   }
}
