/*
 * Holds the scanned words: a map from word to node for lookup, plus a circular doubly linked list
 * through a sentinel that keeps the order in which words were first found. When the index is
 * empty, the sentinel links to itself, so getFirst returns the sentinel. The mutex guards both
 * structures; lock and unlock must be paired.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public final class WordIndex {
    Map<String, WordNode> nodes = new HashMap();
    WordNode sentinel;

    ReentrantLock mutex = new ReentrantLock();

    public WordIndex() {
        this.sentinel = new WordNode();
        this.sentinel.next = this.sentinel;
        this.sentinel.previous = this.sentinel;
        this.nodes.clear();
    }

    public final WordNode getFirst() {
        return this.sentinel.next;
    }

    public final WordNode getSentinel() {
        return this.sentinel;
    }

    public final Map<String, WordNode> getNodes() {
        return this.nodes;
    }

    public final void lock() {
        this.mutex.lock();
    }

    public final void unlock() {
        this.mutex.unlock();
    }
}
