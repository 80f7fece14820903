/*
 * One blocking pause; the implementer decides its length and interrupt handling.
 */
package unnamed;

public interface Waiter
{
    void await();
}
