package unnamed;

/**
 * The protection family of a file: None for a plain file, Doc for an encrypted Word 97 file and
 * OOXML for an encrypted Office 2007 package stored in a compound document.
 */
public enum FormatFamily {
    None, Doc, OOXML
}
