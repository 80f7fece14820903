/*
 * Lowercases only the text after the last dot of a file name: "Report.DOCX" becomes "Report.docx",
 * while "Report" is returned unchanged.
 */
package unnamed;

public final class ExtensionNormalizer {
    static public String normalizeExtension(String fileName) {
        String prefix = fileName;
        String extension = "";

        int pos = prefix.lastIndexOf("."); // Find the position of the last dot
        if (pos != -1) {
            prefix = prefix.substring(0, pos);
        }

        pos = fileName.lastIndexOf('.');
        int len = fileName.length();
        // A trailing dot leaves extension empty, so "a." is rebuilt as "a.".
        if (pos != -1 && pos != len - 1) {
            extension = fileName.substring(pos + 1, len);
        }

        return pos == -1 ? fileName : prefix + "." + extension.toLowerCase();
    }
}
