package unnamed;

import java.io.OutputStream;

/**
 * An XML writer that also keeps a picture style part from construction, readable through
 * getPictureStyle until close drops it.
 */
public final class TrackedXmlWriter extends XmlWriter2 {
  private Part pictureStyle;
  static final String TAG = null;

  public TrackedXmlWriter(OutputStream stream, Part metadata) {
    super(stream);
    this.pictureStyle = metadata;
  }

  public final Part getPictureStyle() {
    return this.pictureStyle;
  }

  @Override
  public final void close() {
    super.close();
    this.pictureStyle = null;
  }
}
