/*
 * ReentrantLock whose lock and unlock calls do nothing and never block.
 */
package unnamed;

import java.util.concurrent.locks.ReentrantLock;

public final class NoOpLock extends ReentrantLock {

    @Override
    public final void lock() {
    }

    @Override
    public final void unlock() {
    }

}
