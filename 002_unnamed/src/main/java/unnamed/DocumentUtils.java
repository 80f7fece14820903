/*
 * Static helpers: one adds a hyperlink for a cursor to a HyperlinkList, the other reports whether
 * the document's frame model holds a style node with a given name.
 */
package unnamed;

public final class DocumentUtils {
    public static void dispatchAction(HyperlinkList hyperlinkList, DocumentCursor subCursor, String text, String addressString, String subAddressString) {
        // A null address throws NullPointerException here, before any hyperlink is added.
        addressString.length();
        hyperlinkList.addHyperlink(subCursor, null, addressString, subAddressString, text);
    }

    public static boolean hasStyleNamed(String name, DocumentView document) {
        // If the frame model is missing, it is rebuilt once, and the names are then compared
        // exactly.
        if (document.getFrameModel() == null) {
            document.refreshAll();
        }

        StyleLayer styleLayer = document.getFrameModel();
        int cntStyleModels = styleLayer.size();

        for (int i = 0; i < cntStyleModels; i++) {
            if (name.equals(((StyleLayer.StyleNode) styleLayer.nodeAt(i)).getName())) {
                return true;
            }
        }

        return false;
    }
}
