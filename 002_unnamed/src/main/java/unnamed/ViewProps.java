/*
 * Gives typed access to an Item's property store under fixed integer keys, reading ints, floats,
 * booleans and objects with a default where one applies and writing them back. Key 332 backs both
 * the visibility accessors and isHidden, and key 336 backs the index accessors and getTag.
 * resolvePoint prefers a BoundsRect stored under key 344 over asking the Item.
 */
package unnamed;

public class ViewProps {
    Item view = null;

  public ViewProps(Item view) {
        this.view = view;
    }

  public final Boolean isHidden() {
        // Returns true when the value under 332 is 0, which is also its default, so an item with
        // no visibility set counts as hidden. The result is a boxed Boolean.
        return this.view.getProperties().getInt(332, 0) == 0;
    }

  public final int getVisibility() {
        return this.view.getProperties().getInt(332, 0);
    }

  public final int getAnchor() {
        return this.view.getProperties().getInt(333, 0);
    }

  public final int getOrder() {
        return this.view.getProperties().getInt(334, 0);
    }

  public final int getStyle() {
        return this.view.getProperties().getInt(335, 0);
    }

  public final int getIndex() {
        // Returns -1 when no index is stored, unlike the 0 default of the other int getters.
        return this.view.getProperties().getInt(336, -1);
    }

  public final Integer getTag() {
        // Reads the index key raw: the result is null when unset or after clearIndex, and the cast
        // throws if a non-Integer is stored there.
        return (Integer)this.view.getProperties().get(336);
    }

  public final void clearIndex() {
        // Stores null rather than a number, so getTag then returns null.
        this.view.getProperties().set(336, null);
    }

  public final boolean isEnabled() {
        return this.view.getProperties().getBoolean(337, false);
    }

  public final boolean isChecked() {
        return this.view.getProperties().getBoolean(338, false);
    }

  public final boolean isPressed() {
        return this.view.getProperties().getBoolean(339, false);
    }

  public final int getPriority() {
        return this.view.getProperties().getInt(340, 0);
    }

  public final int getDepth() {
        return this.view.getProperties().getInt(345, 0);
    }

  public final Item getView() {
        return this.view;
    }

  public final void setMarginLeft( float value) {
        this.view.getProperties().setFloat(328, value);
    }

  public final void setMarginRight( float value) {
        this.view.getProperties().setFloat(329, value);
    }

  public final void setMarginTop( float value) {
        this.view.getProperties().setFloat(330, value);
    }

  public final void setMarginBottom( float value) {
        this.view.getProperties().setFloat(331, value);
    }

  public final void setVisibility( int value) {
        this.view.getProperties().setInt(332, value);
    }

  public final void setAnchor( int value) {
        this.view.getProperties().setInt(333, value);
    }
  public final void setOrder( int value) {
        this.view.getProperties().setInt(334, value);
    }

  public final void setStyle( int value) {
        this.view.getProperties().setInt(335, value);
    }

  public final void setIndex( int value) {
        this.view.getProperties().setInt(336, value);
    }

  public final void setPriority( int value) {
        this.view.getProperties().setInt(340, value);
    }

  public final void setDepth( int value) {
        this.view.getProperties().setInt(345, value);
    }

  public final void setEnabled( boolean value) {
        this.view.getProperties().setBoolean(337, value);
    }

  public final void setChecked( boolean value) {
        this.view.getProperties().setBoolean(338, value);
    }

  public final void setPressed( boolean value) {
        this.view.getProperties().setBoolean(339, value);
    }

  public final void setLocked( boolean value) {
        this.view.getProperties().setBoolean(343, value);
    }

  /**
   * Unset vertical margins read 3.62 and unset horizontal margins read 7.22, not 0.
   */
  public final  float getMarginBottom() {
        return this.view.getProperties().getFloat(331, 3.62F);
    }

  public final  float getMarginLeft() {
        return this.view.getProperties().getFloat(328, 7.22F);
    }

  public final  float getMarginRight() {
        return this.view.getProperties().getFloat(329, 7.22F);
    }

  public final  float getMarginTop() {
        return this.view.getProperties().getFloat(330, 3.62F);
    }

  public final BoundsRect resolvePoint(float x, float y) {
        // A stored override is returned whatever x and y are; only when there is none does the
        // Item compute the point.
        BoundsRect override = (BoundsRect)this.view.getProperties().get(344);
        return override == null ? this.view.pointAt( x, y) : override;
    }
}
