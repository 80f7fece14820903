package unnamed;

/**
 * The listener an ImageDecoder may be created with for the bitmaps it decodes; the decoder keeps
 * it (BitmapCache and the paragraph writer create theirs without one).
 */
public interface LoaderConfig {
}
