/*
 * Reference-counted handle on a BaseBitmap. share creates another handle on the same bitmap and
 * counter and raises the count. Each handle has its own recycled flag, and once it is set
 * getBitmap throws. recycle releases the underlying bitmap only when the counter reads 1, so with
 * the original and one shared handle the count is 2 and neither call recycles it.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class SharedBitmap implements Serializable {
  private BaseBitmap bitmap;
  private AtomicInteger refCount;
  private AtomicBoolean recycledFlag;

  public SharedBitmap(BaseBitmap base) {
    this(base, new AtomicInteger(0));
  }

  private SharedBitmap(BaseBitmap base, AtomicInteger counter) {
    assert base != null;

    bitmap = base;
    refCount = counter;
    recycledFlag = new AtomicBoolean(false);
    refCount.incrementAndGet();
  }

  /**
   * Only the bitmap is stored; a restored handle starts with its own count of 1 and is not marked
   * recycled.
   */
  private void readObject(ObjectInputStream objectInputStream) throws OptionalDataException, ClassNotFoundException, IOException {
    bitmap = (BaseBitmap) objectInputStream.readObject();
    refCount = new AtomicInteger(1);
    recycledFlag = new AtomicBoolean(false);
  }

  private void writeObject(ObjectOutputStream objectOutputStream) throws IOException {
    objectOutputStream.writeObject(bitmap);
  }

  public final BaseBitmap getBitmap() {
    if (recycledFlag.get()) {
      throw new IllegalStateException("Bitmap already recycled.");
    }
    return bitmap;
  }

  public final SharedBitmap share() {
    return new SharedBitmap(bitmap, refCount);
  }

  public final int getHeight() {
    return bitmap.getHeight();
  }

  public final int getWidth() {
    return bitmap.getWidth();
  }

  public final void recycle() {
    if (refCount.get() == 1) {
      bitmap.recycle();
    }
    recycledFlag.set(true);
  }
}
