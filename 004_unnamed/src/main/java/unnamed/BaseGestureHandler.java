/*
 * A GestureHandler subclass with no members of its own, so every inherited default stays in force.
 */
package unnamed;

public class BaseGestureHandler extends GestureHandler
{
}
