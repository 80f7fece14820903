/*
 * Abstract base for bitmaps that records placement data (x and y offsets and depth), a cache id
 * that starts at -1, a recycled flag, an owner and a pending owner, and the result of creation.
 * Subclasses supply the size, the native object and recycling. scaled builds a resized copy
 * through the image and canvas helpers. reset puts the bookkeeping fields back to their starting
 * values.
 */
package unnamed;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public abstract class BaseBitmap implements Serializable {
  private Color2 owner;
  private Color2 pendingOwner;
  private float offsetX = 0;
  private float offsetY = 0;
  private float depth = 0;
  private int cacheId = -1;
  private boolean recycled = false;
  public CreateResult createResult = CreateResult.CREATE_OK;

  /**
   * Both serialization hooks are empty, so none of this class's fields are written to or read from
   * the stream.
   */
  private void readObject(ObjectInputStream objectInputStream) {
  }

  private void writeObject(ObjectOutputStream objectOutputStream) {
  }

  public final float getOffsetX() {
    return offsetX;
  }

  public final float getOffsetY() {
    return offsetY;
  }

  public final float getDepth() {
    return depth;
  }

  public final int getCacheId() {
    return cacheId;
  }

  public final boolean isRecycled() {
    return recycled;
  }

  public final Color2 getOwner() {
    return owner;
  }

  public enum CreateResult {
    CREATE_OK,
    OOM,
    CANNOT_FIND_FILE;
  }

  public final void setOffsetX(float offsetX) {
    this.offsetX = offsetX;
  }

  public final void setDepth(float depth) {
    this.depth = depth;
  }

  public final void setOffsetY(float offsetY) {
    this.offsetY = offsetY;
  }

  /**
   * Builds an RGB_565 copy whose sides are the original sides times scale, cut down to whole
   * pixels (100 x 50 at 0.5 gives 50 x 25). It sets the canvas map mode, then draws this bitmap
   * into the new blank one, giving the call the full extent of both bitmaps.
   */
  public final BaseBitmap scaled(float scale) {
    BaseBitmap toReturn = ImageFacade.createBlank((int) ((float) getWidth() * scale), (int)((float) getHeight() * scale), BitmapConfig.RGB_565);
    TextRenderer2 canvas = CanvasFactoryHolder.createCanvas(toReturn);
    canvas.getClipState().setMapMode(MapMode.MAP_PIXELX);
    canvas.drawBitmap(this, 0, 0, toReturn.getWidth(), toReturn.getHeight(), 0, 0, getWidth(), getHeight());
    return toReturn;
  }

  public final void setRecycled(boolean recycled) {
    this.recycled = recycled;
  }

  public abstract Object toNative();

  public abstract int getHeight();

  public abstract int getWidth();

  public final void setCacheId(int cacheId) {
    this.cacheId = cacheId;
  }

  public final void setOwner(Color2 owner) {
    this.owner = owner;
  }

  public final void setPendingOwner(Color2 owner) {
    this.pendingOwner = owner;
  }

  public abstract void recycle();

  /**
   * Returns every field except createResult to its initial value.
   */
  public final void reset() {
    offsetX = 0;
    offsetY = 0;
    depth = 0;
    cacheId = -1;
    recycled = false;
    owner = null;
    pendingOwner = null;
  }

}
