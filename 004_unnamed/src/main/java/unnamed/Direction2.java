/*
 * The two directions that the transitions' reverse methods toggle between.
 */
package unnamed;

public enum Direction2
{
    forward, backward
}
