/*
 * Fixed set of seven kinds of document part, from the main document to header text boxes.
 */
package unnamed;

public enum DocumentPartType {
    MAIN_DOCUMENT,
    FOOTNOTE_DOCUMENT,
    HEADER_DOCUMENT,
    COMMENT_DOCUMENT,
    ENDNOTE_DOCUMENT,
    TEXTBOX_DOCUMENT,
    HEADERTEXTBOX_DOCUMENT
}
