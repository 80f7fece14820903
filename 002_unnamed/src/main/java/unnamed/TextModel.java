/*
 * Editable text model that ObservableText implements through TextBase's methods, together with the
 * listener it notifies around each edit.
 */
package unnamed;

public interface TextModel {
    interface TextListener {
        /**
         * ObservableText passes the store offset as the second argument.
         */
        void beforeInsert(int offset, int length, int textLength);

        void afterInsert(int offset, int length, int textLength);

        void beforeDelete(int start, int end);

        void afterDelete(int start, int end);
    }

    void copyChars(int start, int end, char[] dest, int destOffset);

    /**
     * TextBase uses the third argument as a start index into text and the fourth as an end index.
     */
    void insertAt(int offset, String text, int storeOffset, int length);

    void appendString(String text, int start, int end);

    void append(char ch);

    void append(char[] chars, int start, int end);

    void insertChar(int offset, char ch);

    TextBuffer getStore();

    TreeNode3 getEndPiece();

    char charAt(int offset);

    int toStoreOffset(int offset);

    void deleteRange(int start, int end);

    int getPieceOffset(int pos);

    TreeNode3 findPiece(int treeStart);

    int length();
}
