/*
 * One word in a WordIndex: its text, its suggestion list, the positions where it occurs and the
 * links to neighboring nodes. getPosition returns -1 for an out-of-range index instead of
 * throwing; for example, index 3 with two positions returns -1.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Vector;

public final class WordNode {
    String word = null;
    ArrayList<String> wordList;
    Vector<Integer> positions = new Vector<Integer>();
    WordNode next;
    WordNode previous;

    public final String getWord() {
        return this.word;
    }

    public final ArrayList<String> getWordList() {
        return this.wordList;
    }

    public final Vector<Integer> getPositions() {
        return this.positions;
    }

    public final WordNode getNext() {
        return this.next;
    }

    public final int getSize() {
        return this.positions.size();
    }

    public final Integer getPosition(final int index) {
        if (index >= 0 && index < this.positions.size()) {
            return this.positions.elementAt(index);
        } else {
            return -1;
        }
    }
}
