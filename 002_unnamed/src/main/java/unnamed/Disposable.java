/*
 * Declares one no-argument dispose operation for implementers to supply.
 */
package unnamed;

public abstract interface Disposable
{
  public abstract void dispose();
}
