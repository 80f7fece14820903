/*
 * Marker interface that adds no members to those inherited from Status.
 */
package unnamed;

public interface TextObserver extends Status{
}
