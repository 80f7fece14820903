package unnamed;

/**
 * Makes the writing context of a .doc save: the stories of the document laid out one after the
 * other in the character positions of the saved file (see LineLayout).
 */
final class LayoutFactory2 {
  private LayoutFactory2() {
  }

  public static DocumentContext create(WriterDocument document) {
    return new LineLayout(document);
  }
}
